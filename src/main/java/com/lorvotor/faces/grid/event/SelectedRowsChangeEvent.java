/*
 * Describes a change in the grid's row selection: a list of per-row selected flags plus whether
 * the select-all box changed and its state. Rows are added one by one before broadcast, and
 * listeners read them back as an array. The event is queued for the invoke application phase and
 * goes only to SelectedRowsChangeListener instances.
 */
package com.lorvotor.faces.grid.event;

import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;

import java.util.ArrayList;

import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;
import javax.faces.event.PhaseId;

public class SelectedRowsChangeEvent extends FacesEvent {

	/**
	 * A non-static inner class, so each change record also holds a reference to the event that
	 * created it.
	 */
	public class SelectedRowChange {
		private RowItem row = null;

		private boolean selected = false;

		public SelectedRowChange(RowItem row, boolean selected) {
			this.row = row;
			this.selected = selected;
		}

		public RowItem getRow() {
			return this.row;
		}

		public boolean isSelected() {
			return this.selected;
		}
	}

	private static final long serialVersionUID = 1L;

	private ArrayList selectedRowsChange = new ArrayList();

	private boolean isSelectAllChanged = false;

	private boolean isSelectAllChecked = false;

	public SelectedRowsChangeEvent(GridView grid, boolean isSelectAllChecked, boolean isSelectAllChanged) {
		super(grid);
		this.isSelectAllChanged = isSelectAllChanged;
		this.isSelectAllChecked = isSelectAllChecked;
	}

	/**
	 * Appends in call order, so listeners see the changes in the order they were added.
	 */
	public void addSelectedRowChange(RowItem row, boolean selected) {
		this.selectedRowsChange.add(new SelectedRowChange(row, selected));
	}

	/**
	 * Fixes delivery to the invoke application phase, so listeners run during that phase.
	 */
	public PhaseId getPhaseId() {
		return PhaseId.INVOKE_APPLICATION;
	}

	/**
	 * toArray copies into a new array, so changing the returned array leaves the event's list as
	 * it was.
	 */
	public SelectedRowChange[] getSelectedRowsChange() {
		return (SelectedRowChange[]) this.selectedRowsChange.toArray(new SelectedRowChange[] {});
	}

	public boolean isAppropriateListener(FacesListener listener) {
		return (listener instanceof SelectedRowsChangeListener);
	}

	public void processListener(FacesListener listener) {
		((SelectedRowsChangeListener) listener).processSelectedRowsChange(this);
	}

	public boolean isSelectAllChanged() {
		return isSelectAllChanged;
	}

	public boolean isSelectAllChecked() {
		return isSelectAllChecked;
	}
}
