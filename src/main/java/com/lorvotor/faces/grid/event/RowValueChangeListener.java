/*
 * Callback contract for handling row edit events.
 */
package com.lorvotor.faces.grid.event;

import javax.faces.event.FacesListener;

/**
 * Listens to RowValueChange event .
 */

public interface RowValueChangeListener extends FacesListener {
	public void processRowEditing(RowValueChangeEvent event);
}
