package com.lorvotor.faces.grid.component;

import com.lorvotor.faces.shared.version.UnifiedComponentBase;

/**
 * One cell of a row: a plain container of the column's content (attributes style and styleClass,
 * facet masterDetail), rendered by the row.
 */
public class Cell extends UnifiedComponentBase {

	public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.Cell";

	public Cell() {
		setRendererType(null);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}
}
