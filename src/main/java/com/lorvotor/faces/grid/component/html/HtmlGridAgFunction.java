/*
 * Adds the span style and style class to the base aggregate function. Each getter passes its local
 * value and the expression bound under its name to DataBindingHelper.getBoundProperty, and the
 * state methods carry both values after the superclass state.
 */
package com.lorvotor.faces.grid.component.html;

import com.lorvotor.faces.grid.component.GridAgFunction;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;

import javax.faces.context.FacesContext;

/** The HTML aggregate function: adds the style of its span. Rendered by AgFunctionRenderer. */
public class HtmlGridAgFunction extends GridAgFunction {

	public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.GridAgFunction";

	public static String COMPONENT_TYPE = "com.lorvotor.faces.grid.HtmlGridAgFunction";

	/**
	 * The renderer this component is set to in the constructor.
	 */
	public static String RENDERER_TYPE = "com.lorvotor.faces.grid.GridAgFunctionRenderer";

	private String style = null;

	private String styleClass = null;

	public HtmlGridAgFunction() {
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

	public Object saveState(FacesContext context) {
		// Slot 0 is the superclass state, and slots 1 and 2 are style and styleClass; restoreState
		// depends on this order.
		Object values[] = new Object[3];
		values[0] = super.saveState(context);
		values[1] = style;
		values[2] = styleClass;
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		// The superclass state comes back first, from slot 0, matching saveState's layout.
		super.restoreState(context, values[0]);
		style = (String) values[1];
		styleClass = (String) values[2];
	}
}
