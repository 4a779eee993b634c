package com.lorvotor.faces.shared.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * Asks a data list to sort its rows by the given sort expressions (the first is the primary key).
 * The list applies them when the event is broadcast and then calls its sortListener with it.
 */
public class SortEvent extends FacesEvent {

	private static final long serialVersionUID = 1L;

	private final SortExpression[] sortExpressions;

	public SortEvent(UIComponent component, SortExpression[] sortExpressions) {
		super(component);
		this.sortExpressions = sortExpressions;
	}

	/** @return the new sort expressions, in order of precedence */
	public SortExpression[] getSortExpressions() {
		return sortExpressions;
	}

	/** The event goes to the list's sortListener method, not to FacesListeners. */
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	public void processListener(FacesListener listener) {
	}
}
