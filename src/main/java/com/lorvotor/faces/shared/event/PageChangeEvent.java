package com.lorvotor.faces.shared.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * Moves a data list to another page. The list takes the new page index when the event is
 * broadcast and then calls its pageChangeListener with it.
 */
public class PageChangeEvent extends FacesEvent {

	private static final long serialVersionUID = 1L;

	private final int newPageIndex;

	public PageChangeEvent(UIComponent component, int newPageIndex) {
		super(component);
		this.newPageIndex = newPageIndex;
	}

	/** @return the zero-based index of the new page */
	public int getNewPageIndex() {
		return newPageIndex;
	}

	/** The event goes to the list's pageChangeListener method, not to FacesListeners. */
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	public void processListener(FacesListener listener) {
	}
}
