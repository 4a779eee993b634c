package com.lorvotor.faces.shared.version;

import javax.el.ValueExpression;
import javax.faces.webapp.UIComponentELTag;

/**
 * Base of the library's JSP tags.
 */
public abstract class UnifiedComponentTag extends UIComponentELTag {

	/**
	 * @return true when the text holds an expression, #{...} or ${...}
	 */
	public static boolean isValueExpression(String text) {
		return text != null && (text.indexOf("#{") >= 0 || text.indexOf("${") >= 0);
	}

	/**
	 * @return true for a ValueExpression or for text holding an expression
	 */
	public boolean isValueExpression(Object value) {
		return value instanceof ValueExpression || (value instanceof String && isValueExpression((String) value));
	}
}
