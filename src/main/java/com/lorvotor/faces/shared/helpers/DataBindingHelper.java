package com.lorvotor.faces.shared.helpers;

import com.lorvotor.faces.shared.enumeration.Enumeration;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.faces.context.FacesContext;

/**
 * Gives a component property its value: the local value when set, else the value of the
 * expression bound to the property, else the default.
 */
public final class DataBindingHelper {

	private DataBindingHelper() {
	}

	/**
	 * @return the local value if set, else the bound expression's value, else null
	 */
	public static Object getBoundProperty(FacesContext context, Object localValue, UnifiedValueExpression expression) {
		if (localValue != null)
			return localValue;
		if (expression != null)
			return expression.getValue(context);
		return null;
	}

	public static String getBoundProperty(FacesContext context, String localValue, UnifiedValueExpression expression) {
		Object value = getBoundProperty(context, (Object) localValue, expression);
		return value == null ? null : value.toString();
	}

	public static String getBoundProperty(FacesContext context, String localValue, UnifiedValueExpression expression, String defaultValue) {
		String value = getBoundProperty(context, localValue, expression);
		return value == null ? defaultValue : value;
	}

	public static boolean getBoundProperty(FacesContext context, Boolean localValue, UnifiedValueExpression expression, boolean defaultValue) {
		Object value = getBoundProperty(context, (Object) localValue, expression);
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value == null || value.toString().trim().length() == 0)
			return defaultValue;
		return Boolean.valueOf(value.toString().trim()).booleanValue();
	}

	public static int getBoundProperty(FacesContext context, Integer localValue, UnifiedValueExpression expression, int defaultValue) {
		Object value = getBoundProperty(context, (Object) localValue, expression);
		if (value instanceof Number)
			return ((Number) value).intValue();
		if (value == null || value.toString().trim().length() == 0)
			return defaultValue;
		return Integer.parseInt(value.toString().trim());
	}

	/**
	 * @return the name of the local constant if set, else of the bound expression's value (a
	 *         constant or its name), else of the default
	 */
	public static String getBoundProperty(FacesContext context, Enumeration localValue, UnifiedValueExpression expression, Enumeration defaultValue) {
		Object value = getBoundProperty(context, (Object) localValue, expression);
		if (value instanceof Enumeration)
			return ((Enumeration) value).name();
		if (value == null)
			return defaultValue == null ? null : defaultValue.name();
		return value.toString();
	}
}
