package com.lorvotor.faces.shared.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * Carries the column filters a data list is to show its rows by. The grid applies them to the
 * list when the event is broadcast and then calls its filter listener with it.
 */
public class FilterEvent extends FacesEvent {

	private static final long serialVersionUID = 1L;

	private final Filter[] newColumnFilters;

	public FilterEvent(UIComponent component, Filter[] newColumnFilters) {
		super(component);
		this.newColumnFilters = newColumnFilters;
	}

	/** @return all the column filters the rows are to pass */
	public Filter[] getNewColumnFilters() {
		return newColumnFilters;
	}

	/** The event goes to the filter listener method, not to FacesListeners. */
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	public void processListener(FacesListener listener) {
	}
}
