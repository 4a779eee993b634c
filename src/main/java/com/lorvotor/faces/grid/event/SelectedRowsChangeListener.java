/*
 * Callback contract that receives row selection change events.
 */
package com.lorvotor.faces.grid.event;

import javax.faces.event.FacesListener;

public interface SelectedRowsChangeListener extends FacesListener {
	public void processSelectedRowsChange(SelectedRowsChangeEvent event);
}
