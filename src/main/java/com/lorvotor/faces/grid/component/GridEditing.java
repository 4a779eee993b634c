package com.lorvotor.faces.grid.component;

import com.lorvotor.faces.grid.enumeration.Range;
import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.grid.helpers.Position;
import com.lorvotor.faces.shared.enumeration.MouseClick;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;

/**
 * The cell editing behaviour of a grid. The cell edits posted by the client are registered here
 * (one ValueHolderAdapter per cell position); in the validation phase they are converted and
 * validated through the column's editor, in the update phase the model is updated and a
 * CellValueChangeEvent is queued per changed cell (and, in row update mode, a RowValueChangeEvent
 * per changed row). When immediate, validate (called at decode) also updates the model.
 */
public class GridEditing extends UnifiedComponentBase {

	public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.GridEditing";

	private String editMode = null;

	private String updateMode = null;

	private String enableOnMouseClick = null;

	private Boolean enableOnF2 = null;

	private Boolean enableOnActive = null;

	private Boolean enableOnKeyPress = null;

	private Boolean immediate = null;

	private UnifiedMethodExpression cellValueChangeListener = null;

	private UnifiedMethodExpression rowValueChangeListener = null;

	/** The edits of this request by position; not part of the state. */
	private transient Map valueHolders = new LinkedHashMap();

	/** True once an edit of this request failed: no edit of the request reaches the model. */
	private transient boolean failed = false;

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/** The Range name (cell or row) of what the client edits at once; cell unless set. */
	public String getEditMode() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), editMode, getUnifiedValueExpression("editMode"), Range.CELL.name());
	}

	public void setEditMode(String editMode) {
		this.editMode = editMode;
	}

	/** The Range name (cell or row) of what an update covers; the edit mode unless set. */
	public String getUpdateMode() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), updateMode, getUnifiedValueExpression("updateMode"), getEditMode());
	}

	public void setUpdateMode(String updateMode) {
		this.updateMode = updateMode;
	}

	/** The MouseClick name of the click that starts editing; MouseClick.DEFAULT unless set. */
	public String getEnableOnMouseClick() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), enableOnMouseClick, getUnifiedValueExpression("enableOnMouseClick"), MouseClick.DEFAULT.name());
	}

	public void setEnableOnMouseClick(String enableOnMouseClick) {
		this.enableOnMouseClick = enableOnMouseClick;
	}

	public boolean isEnableOnF2() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), enableOnF2, getUnifiedValueExpression("enableOnF2"), true);
	}

	public void setEnableOnF2(boolean enableOnF2) {
		this.enableOnF2 = Boolean.valueOf(enableOnF2);
	}

	public boolean isEnableOnActive() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), enableOnActive, getUnifiedValueExpression("enableOnActive"), false);
	}

	public void setEnableOnActive(boolean enableOnActive) {
		this.enableOnActive = Boolean.valueOf(enableOnActive);
	}

	public boolean isEnableOnKeyPress() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), enableOnKeyPress, getUnifiedValueExpression("enableOnKeyPress"), true);
	}

	public void setEnableOnKeyPress(boolean enableOnKeyPress) {
		this.enableOnKeyPress = Boolean.valueOf(enableOnKeyPress);
	}

	/** When true the edits are validated and applied while the request is decoded. */
	public boolean isImmediate() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), immediate, getUnifiedValueExpression("immediate"), false);
	}

	public void setImmediate(boolean immediate) {
		this.immediate = Boolean.valueOf(immediate);
	}

	public void setCellValueChangeListener(UnifiedMethodExpression listener) {
		this.cellValueChangeListener = listener;
	}

	public void setRowValueChangeListener(UnifiedMethodExpression listener) {
		this.rowValueChangeListener = listener;
	}

	/** Registers the posted edit of the cell; a later edit of the same cell replaces it. */
	public void addValueHolder(Position position, ValueHolderAdapter valueHolder) {
		valueHolders.put(position, valueHolder);
	}

	/**
	 * Converts and validates the edits not checked yet; a failure adds a message and skips the
	 * rest of the lifecycle. When immediate, the valid edits then update the model. May run more
	 * than once in a request: each edit is checked and applied once.
	 */
	public void validate(FacesContext context) {
		for (Iterator i = valueHolders.values().iterator(); i.hasNext();) {
			ValueHolderAdapter adapter = (ValueHolderAdapter) i.next();
			if (!adapter.isChecked() && !adapter.validate(context))
				failed = true;
		}
		if (failed)
			context.renderResponse();
		else if (isImmediate())
			updateModel(context);
	}

	public void processValidators(FacesContext context) {
		if (!isRendered())
			return;
		super.processValidators(context);
		validate(context);
	}

	public void processUpdates(FacesContext context) {
		if (!isRendered())
			return;
		super.processUpdates(context);
		updateModel(context);
	}

	private void updateModel(FacesContext context) {
		if (failed)
			return;
		Map rows = new LinkedHashMap();
		for (Iterator i = valueHolders.values().iterator(); i.hasNext();) {
			ValueHolderAdapter adapter = (ValueHolderAdapter) i.next();
			CellValueChangeEvent event = adapter.updateModel(context);
			if (event != null) {
				queueEvent(event);
				Integer row = new Integer(event.getPosition().getRow());
				ArrayList changes = (ArrayList) rows.get(row);
				if (changes == null) {
					changes = new ArrayList();
					rows.put(row, changes);
				}
				changes.add(event);
			}
		}
		if (Range.ROW.name().equalsIgnoreCase(getUpdateMode())) {
			for (Iterator i = rows.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				queueEvent(new RowValueChangeEvent(this, ((Integer) entry.getKey()).intValue(), (ArrayList) entry.getValue()));
			}
		}
	}

	public void broadcast(FacesEvent event) throws AbortProcessingException {
		super.broadcast(event);
		if (event instanceof CellValueChangeEvent && cellValueChangeListener != null)
			cellValueChangeListener.invoke(getFacesContext(), new Object[] { event });
		if (event instanceof RowValueChangeEvent && rowValueChangeListener != null)
			rowValueChangeListener.invoke(getFacesContext(), new Object[] { event });
	}

	public Object saveState(FacesContext context) {
		Object values[] = new Object[10];
		values[0] = super.saveState(context);
		values[1] = editMode;
		values[2] = updateMode;
		values[3] = enableOnMouseClick;
		values[4] = enableOnF2;
		values[5] = enableOnActive;
		values[6] = enableOnKeyPress;
		values[7] = immediate;
		values[8] = saveAttachedState(context, cellValueChangeListener);
		values[9] = saveAttachedState(context, rowValueChangeListener);
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		editMode = (String) values[1];
		updateMode = (String) values[2];
		enableOnMouseClick = (String) values[3];
		enableOnF2 = (Boolean) values[4];
		enableOnActive = (Boolean) values[5];
		enableOnKeyPress = (Boolean) values[6];
		immediate = (Boolean) values[7];
		cellValueChangeListener = (UnifiedMethodExpression) restoreAttachedState(context, values[8]);
		rowValueChangeListener = (UnifiedMethodExpression) restoreAttachedState(context, values[9]);
	}
}
