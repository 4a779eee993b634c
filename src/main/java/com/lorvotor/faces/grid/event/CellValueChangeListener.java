/*
 * Callback contract invoked with each cell edit event.
 */
package com.lorvotor.faces.grid.event;

import javax.faces.event.FacesListener;

/**
 * Listens for CellValueChange event.
 */

public interface CellValueChangeListener extends FacesListener {
	public void processCellEditing(CellValueChangeEvent event);
}
