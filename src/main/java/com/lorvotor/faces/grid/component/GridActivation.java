package com.lorvotor.faces.grid.component;

import com.lorvotor.faces.grid.event.ActiveCellChangedEvent;
import com.lorvotor.faces.grid.helpers.Position;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;

import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;

/**
 * The cell activation behaviour of a grid: keeps the active cell (row and model column) across
 * postbacks and tells the activeCellChangedListener when a posted position changes it.
 */
public abstract class GridActivation extends UnifiedComponentBase {

	private Position activeCellPosition = null;

	private UnifiedMethodExpression activeCellChangedListener = null;

	public abstract String getActiveCellStyleClass();

	public abstract String getActiveColumnStyleClass();

	public abstract String getActiveRowStyleClass();

	public abstract void setActiveCellStyleClass(String cssClass);

	public abstract void setActiveColumnStyleClass(String cssClass);

	public abstract void setActiveRowStyleClass(String cssClass);

	/**
	 * Takes the position posted by the client: it becomes the active cell, and when it differs from
	 * the previous one an ActiveCellChangedEvent (previous, current) is queued.
	 */
	public void setSubmittedPosition(Position position) {
		if (position != null) {
			Position previous = activeCellPosition;
			activeCellPosition = position;
			if (!position.equals(previous))
				queueEvent(new ActiveCellChangedEvent(this, previous, position));
		}
	}

	/** The active cell, or null when none. */
	public Position getActiveCellPosition() {
		return activeCellPosition;
	}

	public void setActiveCellChangedListener(UnifiedMethodExpression listener) {
		this.activeCellChangedListener = listener;
	}

	public void broadcast(FacesEvent event) throws AbortProcessingException {
		super.broadcast(event);
		if (event instanceof ActiveCellChangedEvent && activeCellChangedListener != null)
			activeCellChangedListener.invoke(getFacesContext(), new Object[] { event });
	}

	public Object saveState(FacesContext context) {
		Object values[] = new Object[3];
		values[0] = super.saveState(context);
		values[1] = activeCellPosition;
		values[2] = saveAttachedState(context, activeCellChangedListener);
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		activeCellPosition = (Position) values[1];
		activeCellChangedListener = (UnifiedMethodExpression) restoreAttachedState(context, values[2]);
	}
}
