package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlGridEditing;
import com.lorvotor.faces.shared.helpers.Bundle;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

/**
 *
 * JSP tag class for GridEditing component
 * 
 */
public class GridEditingTag extends UnifiedComponentTag {

	public String getComponentType() {
		return HtmlGridEditing.COMPONENT_TYPE;
	}

	public String getRendererType() {
		return HtmlGridEditing.RENDERER_TYPE;
	}

	/**
	 * Each field holds the ValueExpression passed by its setter, or null when the attribute is
	 * absent from the page.
	 */
	private Object cellValueChangeListener;
	private Object editMode;
	private Object enableOnActive;
	private Object enableOnF2;
	private Object enableOnKeyPress;
	private Object enableOnMouseClick;
	private Object rowValueChangeListener;
	private Object updateMode;

	/**
	 * Method to release any resources allocated by this tag. This method is
	 * called by the container
	 */
	public void release() {

		// Base state is cleared first, then each attribute is reset to null, so no attribute value
		// outlives this use of the tag.
		super.release();
		cellValueChangeListener = null;
		editMode = null;
		enableOnActive = null;
		enableOnF2 = null;
		enableOnKeyPress = null;
		enableOnMouseClick = null;
		rowValueChangeListener = null;
		updateMode = null;
	}

	/**
	 * Corresponding attribute setter method on HtmlGridEditing
	 * @param newValue the value to assign to cellValueChangeListener on HtmlGridEditing
	 */
	public void setCellValueChangeListener(ValueExpression newValue) {
	   
	    this.cellValueChangeListener = newValue;
	}

	/**
	 * Corresponding attribute setter method on HtmlGridEditing
	 * @param newValue the value to assign to editMode on HtmlGridEditing
	 */
	public void setEditMode(ValueExpression newValue) {
	   
	    this.editMode = newValue;
	}

	/**
	 * Corresponding attribute setter method on HtmlGridEditing
	 * @param newValue the value to assign to enableOnActive on HtmlGridEditing
	 */
	public void setEnableOnActive(ValueExpression newValue) {
	   
	    this.enableOnActive = newValue;
	}

	/**
	 * Corresponding attribute setter method on HtmlGridEditing
	 * @param newValue the value to assign to enableOnF2 on HtmlGridEditing
	 */
	public void setEnableOnF2(ValueExpression newValue) {
	   
	    this.enableOnF2 = newValue;
	}

	/**
	 * Corresponding attribute setter method on HtmlGridEditing
	 * @param newValue the value to assign to enableOnKeyPress on HtmlGridEditing
	 */
	public void setEnableOnKeyPress(ValueExpression newValue) {
	   
	    this.enableOnKeyPress = newValue;
	}

	/**
	 * Corresponding attribute setter method on HtmlGridEditing
	 * @param newValue the value to assign to enableOnMouseClick on HtmlGridEditing
	 */
	public void setEnableOnMouseClick(ValueExpression newValue) {
	   
	    this.enableOnMouseClick = newValue;
	}

	/**
	 * Corresponding attribute setter method on HtmlGridEditing
	 * @param newValue the value to assign to rowValueChangeListener on HtmlGridEditing
	 */
	public void setRowValueChangeListener(ValueExpression newValue) {
	   
	    this.rowValueChangeListener = newValue;
	}

	/**
	 * Corresponding attribute setter method on HtmlGridEditing
	 * @param newValue the value to assign to updateMode on HtmlGridEditing
	 */
	public void setUpdateMode(ValueExpression newValue) {
	   
	    this.updateMode = newValue;
	}

	/**
	 * Method to set the properties of the component
	 * @param component Component object we created earlier
	 */
	protected void setProperties(UIComponent component) {

		// Base properties are applied before the grid editing attributes. Every attribute left
		// null keeps the component's own default.
		super.setProperties(component);
		HtmlGridEditing targetComponent = (HtmlGridEditing)component;

		boolean gotError = false;
		if (!gotError && cellValueChangeListener != null) {
			// literal values are ignored; only expressions become listeners
			if (isValueExpression(cellValueChangeListener)) {
				// The listener expression must accept exactly one CellValueChangeEvent argument,
				// the signature in argsCellValueChangeListener.
				UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(getFacesContext(), cellValueChangeListener, argsCellValueChangeListener);
				targetComponent.setCellValueChangeListener(expr);
			}
		}

		if (!gotError && editMode != null) {
			// editMode keeps any expression, literal or not, under its property name for the
			// component to evaluate. Only a plain string goes to setEditMode.
			if (isValueExpression(editMode)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), editMode);
				targetComponent.setUnifiedValueExpression("editMode", expr);
			} else {
				targetComponent.setEditMode((String)editMode);
			}
		}

		if (!gotError && enableOnActive != null) {
			if (isValueExpression(enableOnActive)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), enableOnActive);
				// A literal expression such as "true" is stored as a plain Boolean, not as an
				// expression. Boolean.valueOf gives true only for "true" in any letter case, so
				// "yes" or "1" become false.
				if (!expr.isLiteral())
				{
					targetComponent.setUnifiedValueExpression("enableOnActive",  expr);
				} else {
					targetComponent.setEnableOnActive(Boolean.valueOf(expr.getExpressionString()));
				}
			} else {
				targetComponent.setEnableOnActive(Boolean.valueOf((String)enableOnActive));
			}
		}

		if (!gotError && enableOnF2 != null) {
			if (isValueExpression(enableOnF2)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), enableOnF2);
				if (!expr.isLiteral())
				{
					targetComponent.setUnifiedValueExpression("enableOnF2",  expr);
				} else {
					targetComponent.setEnableOnF2(Boolean.valueOf(expr.getExpressionString()));
				}
			} else {
				targetComponent.setEnableOnF2(Boolean.valueOf((String)enableOnF2));
			}
		}

		if (enableOnKeyPress != null) {
			if (isValueExpression(enableOnKeyPress)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), enableOnKeyPress);
				if (!expr.isLiteral())
				{
					targetComponent.setUnifiedValueExpression("enableOnKeyPress",  expr);
				} else {
					targetComponent.setEnableOnKeyPress(Boolean.valueOf(expr.getExpressionString()));
				}
			} else {
				targetComponent.setEnableOnKeyPress(Boolean.valueOf((String)enableOnKeyPress));
			}
		}

		if (!gotError && enableOnMouseClick != null) {
			if (isValueExpression(enableOnMouseClick)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), enableOnMouseClick);
				// Like editMode, enableOnMouseClick stores any expression unchanged, and its plain
				// form is passed on as a string, not a Boolean.
				targetComponent.setUnifiedValueExpression("enableOnMouseClick", expr);
			} else {
				targetComponent.setEnableOnMouseClick((String)enableOnMouseClick);
			}
		}

		if (!gotError && rowValueChangeListener != null) {
			// literal values are ignored; only expressions become listeners
			if (isValueExpression(rowValueChangeListener)) {
				UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(getFacesContext(), rowValueChangeListener, argsRowValueChangeListener);
				targetComponent.setRowValueChangeListener(expr);
			}
		}
		
		// If no value is assigned to the updateMode attribute, then its default value is
		// the same as the editMode.
		Object updateMode = this.updateMode;
		if(updateMode == null) {
			// When updateMode is not given it takes editMode's value, expression or literal, and
			// is then applied exactly like an explicit updateMode. Only this local copy takes it,
			// so a reused tag does not keep an earlier editMode as its updateMode.
			updateMode = editMode;
		}
		
		if (!gotError && updateMode != null) {
			if (isValueExpression(updateMode)) {
				
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), updateMode);
				targetComponent.setUnifiedValueExpression("updateMode", expr);
			} else {
				targetComponent.setUpdateMode((String)updateMode);
			}
		}


	}
	
	static Class cellValueChangeEventClass;

	/**
	 * Static initializers run in textual order, so cellValueChangeEventClass is still null here.
	 * The event class is therefore loaded once, while this tag class initializes.
	 */
	private static final Class[] argsCellValueChangeListener =
		new Class[] { cellValueChangeEventClass == null
			? cellValueChangeEventClass = classForName("com.lorvotor.faces.grid.event.CellValueChangeEvent") :
			cellValueChangeEventClass };

	static Class rowValueChangeEventClass;

	private static final Class[] argsRowValueChangeListener =
		new Class[] { rowValueChangeEventClass == null
			? rowValueChangeEventClass = classForName("com.lorvotor.faces.grid.event.RowValueChangeEvent") :
			rowValueChangeEventClass };

	static Class gridEditingTagClass;

	/**
	 * Messages are resolved through the class loader that loaded this tag class.
	 */
	private static Bundle bundle = Bundle.getBundle(
	    "com.lorvotor.faces.grid.Messages",
	    (gridEditingTagClass == null ? gridEditingTagClass = classForName("com.lorvotor.faces.grid.taglib.html.GridEditingTag") : gridEditingTagClass).getClassLoader());

	private static final String ERROR_HANDLING_ROW_VALUE_CHANGE = "com.lorvotor.faces.grid.ERROR_HANDLING_ROW_VALUE_CHANGE";
	private static final String ERROR_HANDLING_CELL_VALUE_CHANGE = "com.lorvotor.faces.grid.ERROR_HANDLING_CELL_VALUE_CHANGE";
	private static final String ERROR_HANDLING_EDIT_MODE_INCORRECT_COMBINATION = "com.lorvotor.faces.grid.ERROR_HANDLING_EDIT_MODE_INCORRECT_COMBINATION";

	private static final String DEFAULT_TAG_NAME = "gridEditing";

	/**
	 * Rethrows a missing class as NoClassDefFoundError with the original cause attached. Being an
	 * unchecked error, it can be thrown from static initializers, where it makes this tag class
	 * fail to initialize.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
