package com.lorvotor.faces.shared.version;

/**
 * A component whose attributes can be bound to value expressions, from JSP tags and Facelets
 * handlers alike.
 */
public interface UnifiedComponent {

	/**
	 * Binds the named attribute to the expression; null removes the binding.
	 */
	void setUnifiedValueExpression(String name, UnifiedValueExpression expression);

	/**
	 * @return the expression bound to the named attribute, or null when there is none
	 */
	UnifiedValueExpression getUnifiedValueExpression(String name);
}
