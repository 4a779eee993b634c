package com.lorvotor.faces.grid.component;

import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import java.util.List;

import javax.faces.context.FacesContext;

/**
 * One row of a grid: its children are the row's cells. Rendered and decoded by RowRenderer.
 */
public class RowItem extends UnifiedComponentBase {

	public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.RowItem";

	public static String RENDERER_TYPE = "com.lorvotor.faces.grid.RowItemRenderer";

	private boolean selected = false;

	private boolean expanded = false;

	public RowItem() {
		setRendererType(RENDERER_TYPE);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/** The cells of the row, in model column order. */
	public List getCells() {
		return getChildren();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** True while the row's master-detail content is shown. */
	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public Object saveState(FacesContext context) {
		Object values[] = new Object[3];
		values[0] = super.saveState(context);
		values[1] = Boolean.valueOf(selected);
		values[2] = Boolean.valueOf(expanded);
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		selected = ((Boolean) values[1]).booleanValue();
		expanded = ((Boolean) values[2]).booleanValue();
	}
}
