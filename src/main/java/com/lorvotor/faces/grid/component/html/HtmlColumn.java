/*
 * Adds the cell style, style class and sort property to the base grid column. Each getter hands
 * its local value, set by the matching setter, to DataBindingHelper.getBoundProperty together with
 * the value expression bound under the same property name. saveState and restoreState carry the
 * three local values after the superclass state.
 */
package com.lorvotor.faces.grid.component.html;

import com.lorvotor.faces.grid.component.Column;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;

import javax.faces.context.FacesContext;

/** The HTML column: adds the style of its cells and the property it sorts by. */
public class HtmlColumn extends Column {

	/**
	 * The family string getFamily returns for every HtmlColumn.
	 */
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.Column";

	public static String COMPONENT_TYPE = "com.lorvotor.faces.grid.HtmlColumn";

	/** Null: the grid renders the column. */
	public static String RENDERER_TYPE = null;

	private String style = null;

	private String styleClass = null;

	private String sortBy = null;

	public HtmlColumn() {
		setRendererType(RENDERER_TYPE);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public String getStyle() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), style, getUnifiedValueExpression("style"));
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStyleClass() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), styleClass, getUnifiedValueExpression("styleClass"));
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	/** The row property the column sorts by; null: the column is not sortable. */
	public String getSortBy() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), sortBy, getUnifiedValueExpression("sortBy"));
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public Object saveState(FacesContext context) {
		// Slot 0 holds the superclass state and slots 1 to 3 the local values only, never a bound
		// expression's result; restoreState reads the slots in this order, so both methods must
		// change together.
		Object values[] = new Object[4];
		values[0] = super.saveState(context);
		values[1] = style;
		values[2] = styleClass;
		values[3] = sortBy;
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		// The superclass state is restored first, from slot 0, matching the layout saveState
		// wrote.
		super.restoreState(context, values[0]);
		style = (String) values[1];
		styleClass = (String) values[2];
		sortBy = (String) values[3];
	}
}
