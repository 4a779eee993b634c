/*
 * Callback contract for code that reacts to the grid's active cell moving.
 */
package com.lorvotor.faces.grid.event;

import javax.faces.event.FacesListener;

/**
 * Listens for ActiveCellChanged event.
 */

public interface ActiveCellChangedListener extends FacesListener {
	public void processActiveCellChanged(ActiveCellChangedEvent event);
}
