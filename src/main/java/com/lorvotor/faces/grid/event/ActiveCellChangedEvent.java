/*
 * Carries a grid's old and new active cell positions as a value-change event. It delivers itself
 * only to ActiveCellChangedListener instances when the event is broadcast.
 */
package com.lorvotor.faces.grid.event;

import com.lorvotor.faces.grid.helpers.Position;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesListener;
import javax.faces.event.ValueChangeEvent;

/**
 * Fired when active cell is changed.
 */

public class ActiveCellChangedEvent extends ValueChangeEvent {

	private static final long serialVersionUID = 8825846392110175206L;

	public ActiveCellChangedEvent(UIComponent component, Position oldPosition, Position newPosition) {
		super(component, oldPosition, newPosition);
	}

	public Position getPreviousPosition() {
		// The constructor accepts only Position values, so this cast cannot fail; a null old value
		// comes back as null.
		return getOldValue() == null ? null : (Position) getOldValue();
	}

	public Position getCurrentPosition() {
		return getNewValue() == null ? null : (Position) getNewValue();
	}

	/**
	 * The base broadcasting code calls this first and calls processListener only for listeners
	 * that pass, so the cast below is guarded.
	 */
	public boolean isAppropriateListener(FacesListener facesListener) {
		return (facesListener instanceof ActiveCellChangedListener);
	}

	public void processListener(FacesListener facesListener) {
		ActiveCellChangedListener listener = (ActiveCellChangedListener) facesListener;
		listener.processActiveCellChanged(this);
	}
}
