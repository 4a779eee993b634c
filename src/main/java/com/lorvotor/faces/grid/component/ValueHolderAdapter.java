package com.lorvotor.faces.grid.component;

import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.helpers.Position;
import com.lorvotor.faces.shared.component.DataRepeater;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;

import javax.el.ELException;
import javax.el.ValueExpression;
import javax.faces.application.FacesMessage;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.ValueHolder;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

/**
 * The edit posted for one cell: the text the client sent for the cell's value holder, converted
 * and validated through the column's editor (when it is an EditableValueHolder), then written to
 * the value holder's value binding against the data item of the cell's row.
 */
public class ValueHolderAdapter {

	private final GridEditing gridEditing;

	private final Position position;

	private final ValueHolder valueHolder;

	private final EditableValueHolder editor;

	private String submittedValue = null;

	private Object convertedValue = null;

	private boolean checked = false;

	private boolean valid = false;

	private boolean updated = false;

	public ValueHolderAdapter(GridEditing gridEditing, Position position, ValueHolder valueHolder, EditableValueHolder editor) {
		this.gridEditing = gridEditing;
		this.position = position;
		this.valueHolder = valueHolder;
		this.editor = editor;
	}

	public void setSubmittedValue(String submittedValue) {
		this.submittedValue = submittedValue;
	}

	boolean isChecked() {
		return checked;
	}

	/**
	 * Converts the submitted text (editor's converter, else the cell's, else by the bound type) and
	 * runs the editor's required check and validators; a failure adds a message for the cell.
	 */
	boolean validate(FacesContext context) {
		checked = true;
		UIComponent target = editor instanceof UIComponent ? (UIComponent) editor : (UIComponent) valueHolder;
		Object row = pushRow(context);
		try {
			Class type = getType(context);
			Converter converter = editor != null ? editor.getConverter() : null;
			if (converter == null)
				converter = valueHolder.getConverter();
			String text = submittedValue == null ? "" : submittedValue;
			Object value = text;
			try {
				if (converter != null)
					value = converter.getAsObject(context, target, text);
				else if (type != null && type != String.class && text.trim().length() == 0)
					value = null;
				if (value != null && type != null && type != Object.class && !wrapper(type).isInstance(value))
					value = context.getApplication().getExpressionFactory().coerceToType(value, type);
			} catch (ConverterException e) {
				return invalid(context, e.getFacesMessage(), e.getMessage(), editor instanceof UIInput ? ((UIInput) editor).getConverterMessage() : null);
			} catch (RuntimeException e) {
				// the text can't be coerced to the bound type (an ELException, or what the EL
				// implementation throws for it)
				return invalid(context, null, "Conversion Error: '" + text + "' is not a valid value.", editor instanceof UIInput ? ((UIInput) editor).getConverterMessage() : null);
			}
			if (editor != null) {
				String validatorMessage = editor instanceof UIInput ? ((UIInput) editor).getValidatorMessage() : null;
				boolean empty = value == null || (value instanceof String && ((String) value).length() == 0);
				if (empty && editor.isRequired())
					return invalid(context, null, "Validation Error: Value is required.", editor instanceof UIInput ? ((UIInput) editor).getRequiredMessage() : null);
				if (!empty) {
					Validator[] validators = editor.getValidators();
					for (int i = 0; i < validators.length; i++) {
						try {
							validators[i].validate(context, target, value);
						} catch (ValidatorException e) {
							return invalid(context, e.getFacesMessage(), e.getMessage(), validatorMessage);
						}
					}
					MethodBinding validator = editor.getValidator();
					if (validator != null) {
						try {
							validator.invoke(context, new Object[] { context, target, value });
						} catch (EvaluationException e) {
							Throwable cause = e.getCause();
							if (cause instanceof ValidatorException)
								return invalid(context, ((ValidatorException) cause).getFacesMessage(), cause.getMessage(), validatorMessage);
							throw e;
						}
					}
				}
			}
			convertedValue = value;
			valid = true;
			return true;
		} finally {
			popRow(context, row);
		}
	}

	/**
	 * Writes the valid value to the cell's value binding (and to its local value when it has one)
	 * against the row's data item, once.
	 * 
	 * @return the event of the change, or null when nothing changed
	 */
	CellValueChangeEvent updateModel(FacesContext context) {
		if (!valid || updated)
			return null;
		updated = true;
		Object row = pushRow(context);
		try {
			Object oldValue = valueHolder.getValue();
			if (oldValue == null ? convertedValue == null : oldValue.equals(convertedValue))
				return null;
			ValueExpression expression = ((UIComponent) valueHolder).getValueExpression("value");
			if (expression != null)
				expression.setValue(context.getELContext(), convertedValue);
			if (expression == null || valueHolder.getLocalValue() != null)
				valueHolder.setValue(convertedValue);
			return new CellValueChangeEvent(gridEditing, position, oldValue, convertedValue);
		} catch (ELException e) {
			invalid(context, null, e.getMessage(), null);
			context.renderResponse();
			return null;
		} finally {
			popRow(context, row);
		}
	}

	private boolean invalid(FacesContext context, FacesMessage message, String detail, String customMessage) {
		if (customMessage != null)
			message = new FacesMessage(FacesMessage.SEVERITY_ERROR, customMessage, customMessage);
		else if (message == null)
			message = new FacesMessage(FacesMessage.SEVERITY_ERROR, detail, detail);
		context.addMessage(((UIComponent) valueHolder).getClientId(context), message);
		valid = false;
		return false;
	}

	/** The type of the value holder's binding for the row, else of its local value, or null. */
	private Class getType(FacesContext context) {
		ValueExpression expression = ((UIComponent) valueHolder).getValueExpression("value");
		if (expression != null) {
			try {
				return expression.getType(context.getELContext());
			} catch (ELException e) {
				// no type to be had: the text is kept
			}
		}
		Object local = valueHolder.getLocalValue();
		return local != null ? local.getClass() : null;
	}

	private static Class wrapper(Class type) {
		if (!type.isPrimitive())
			return type;
		if (type == Integer.TYPE)
			return Integer.class;
		if (type == Long.TYPE)
			return Long.class;
		if (type == Double.TYPE)
			return Double.class;
		if (type == Float.TYPE)
			return Float.class;
		if (type == Short.TYPE)
			return Short.class;
		if (type == Byte.TYPE)
			return Byte.class;
		if (type == Boolean.TYPE)
			return Boolean.class;
		if (type == Character.TYPE)
			return Character.class;
		return type;
	}

	/** Binds the row variable of the grid to the data item of the cell's row; returns that item. */
	private Object pushRow(FacesContext context) {
		GridView grid = (GridView) UIComponentHelper.findComponentUpward((UIComponent) valueHolder, GridView.class);
		RowItem row = GridView.getRowItem((UIComponent) valueHolder);
		Object data = row != null ? DataRepeater.getDataRow(row) : null;
		if (grid != null && data != null) {
			DataRepeater.pushDataRow(context, data, grid.getVar());
			return data;
		}
		return null;
	}

	private void popRow(FacesContext context, Object data) {
		if (data != null) {
			GridView grid = (GridView) UIComponentHelper.findComponentUpward((UIComponent) valueHolder, GridView.class);
			DataRepeater.popDataRow(context, grid.getVar());
		}
	}
}
