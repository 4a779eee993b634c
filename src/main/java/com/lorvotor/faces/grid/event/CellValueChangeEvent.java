/*
 * Reports an edit to a single grid cell by pairing the cell's Position with its old and new
 * values. It dispatches only to CellValueChangeListener instances.
 */
package com.lorvotor.faces.grid.event;

import com.lorvotor.faces.grid.helpers.Position;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesListener;
import javax.faces.event.ValueChangeEvent;

/**
 * Fired when a cell's value is changed.
 */

public class CellValueChangeEvent extends ValueChangeEvent {

	private static final long serialVersionUID = -1681423528498745724L;

	/**
	 * Kept apart from the value pair, so listeners can read where the change happened.
	 */
	private Position position = null;

	public CellValueChangeEvent(UIComponent component, Position position, Object oldValue, Object newValue) {
		super(component, oldValue, newValue);
		this.position = position;
	}

	public Position getPosition() {
		return this.position;
	}

	public boolean isAppropriateListener(FacesListener facesListener) {
		return (facesListener instanceof CellValueChangeListener);
	}

	public void processListener(FacesListener facesListener) {
		CellValueChangeListener listener = (CellValueChangeListener) facesListener;
		// Routes the event to the listener's processCellEditing callback.
		listener.processCellEditing(this);
	}
}
