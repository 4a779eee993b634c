package com.lorvotor.faces.grid.component.html;

import com.lorvotor.faces.grid.component.GridEditing;

/** The editing settings of an HTML grid; the grid renders them. */
public class HtmlGridEditing extends GridEditing {

	public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.GridEditing";

	public static String COMPONENT_TYPE = "com.lorvotor.faces.grid.HtmlGridEditing";

	public static String RENDERER_TYPE = null;

	public HtmlGridEditing() {
		setRendererType(RENDERER_TYPE);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}
}
