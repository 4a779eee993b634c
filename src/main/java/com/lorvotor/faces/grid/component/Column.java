/*
 * Describes one template column of the grid: its header, footer and editor facets are looked up
 * under GridView's facet names, and its flags and text properties are stored on the column. Each
 * getter passes the local field and the value expression of the same name to DataBindingHelper,
 * and the boolean getters also pass a default. saveState and restoreState carry the six fields in
 * a fixed array after the superclass state, and ColumnSelectRow in turn nests that array at its
 * own slot 0.
 */
package com.lorvotor.faces.grid.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * A template column of a grid: its children make each row's cell, its facets the header, the
 * footer and the editor of the column.
 */
public class Column extends UnifiedComponentBase {

	public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.Column";

	/**
	 * Held as a Boolean, not a boolean, so that null can mean never set; each setter stores a
	 * non-null value, so after setReadOnly(false) the field is FALSE rather than null.
	 */
	private Boolean readOnly = null;

	private Boolean resizable = null;

	private Boolean movable = null;

	private String language = null;

	private String country = null;

	private String variant = null;

	public Column() {
		// With a null renderer type no renderer is looked up for a plain column; ColumnSelectRow
		// sets its own type instead.
		setRendererType(null);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public UIComponent getHeader() {
		return getFacet(GridView.FACET_HEADER);
	}

	public UIComponent getFooter() {
		return getFacet(GridView.FACET_FOOTER);
	}

	public UIComponent getEditor() {
		return getFacet(GridView.FACET_EDITOR);
	}

	/** False unless set: the column's cells can be edited. */
	public boolean isReadOnly() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), readOnly, getUnifiedValueExpression("readOnly"), false);
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = Boolean.valueOf(readOnly);
	}

	/** True unless set: the grid's resizableColumns decides. */
	public boolean isResizable() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), resizable, getUnifiedValueExpression("resizable"), true);
	}

	public void setResizable(boolean resizable) {
		this.resizable = Boolean.valueOf(resizable);
	}

	/** True unless set: the grid's movableColumns decides. */
	public boolean isMovable() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), movable, getUnifiedValueExpression("movable"), true);
	}

	public void setMovable(boolean movable) {
		this.movable = Boolean.valueOf(movable);
	}

	public String getLanguage() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), language, getUnifiedValueExpression("language"));
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCountry() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), country, getUnifiedValueExpression("country"));
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getVariant() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), variant, getUnifiedValueExpression("variant"));
	}

	public void setVariant(String variant) {
		this.variant = variant;
	}

	public Object saveState(FacesContext context) {
		// The slot order must match restoreState exactly; a new property needs one more slot in
		// both methods, at the same index.
		Object values[] = new Object[7];
		values[0] = super.saveState(context);
		values[1] = readOnly;
		values[2] = resizable;
		values[3] = movable;
		values[4] = language;
		values[5] = country;
		values[6] = variant;
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		// Slot 0 holds the superclass state and is restored first, before slots 1 to 6 are cast
		// back to their fields.
		super.restoreState(context, values[0]);
		readOnly = (Boolean) values[1];
		resizable = (Boolean) values[2];
		movable = (Boolean) values[3];
		language = (String) values[4];
		country = (String) values[5];
		variant = (String) values[6];
	}
}
