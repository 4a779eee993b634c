/*
 * Reports changes to a whole grid row by carrying the row index and a list of changes. It is
 * delivered only to RowValueChangeListener instances.
 */
package com.lorvotor.faces.grid.event;

import java.util.ArrayList;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesListener;
import javax.faces.event.ValueChangeEvent;

/**
 * Fired when a row's value is changed.
 */

public class RowValueChangeEvent extends ValueChangeEvent {

	private static final long serialVersionUID = -1681423528498745724L;

	private int row;

	public RowValueChangeEvent(UIComponent component, int row, ArrayList changes) {
		// The same list is passed as both the old and the new value, so getChanges returns the
		// list given here.
		super(component, changes, changes);
		this.row = row;
	}

	public int getRow() {
		return this.row;
	}

	public ArrayList getChanges() {
		return (ArrayList) getNewValue();
	}

	public boolean isAppropriateListener(FacesListener facesListener) {
		return (facesListener instanceof RowValueChangeListener);
	}

	public void processListener(FacesListener facesListener) {
		RowValueChangeListener listener = (RowValueChangeListener) facesListener;
		listener.processRowEditing(this);
	}
}
