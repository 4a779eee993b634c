package com.lorvotor.faces.shared.version;

import javax.el.ValueExpression;
import javax.faces.component.UIComponentBase;

/**
 * Base of the library's components. Expressions are kept through JSF's own value expression
 * bindings, so the ones set by the JSP tags, the Facelets handlers and Facelets' attribute rules
 * all meet, and they are saved with the component's state by UIComponentBase. Subclasses save
 * their own state after super.saveState, which they put in slot 0.
 */
public abstract class UnifiedComponentBase extends UIComponentBase implements UnifiedComponent {

	public void setUnifiedValueExpression(String name, UnifiedValueExpression expression) {
		setValueExpression(name, expression == null ? null : expression.getValueExpression());
	}

	public UnifiedValueExpression getUnifiedValueExpression(String name) {
		ValueExpression expression = getValueExpression(name);
		return expression == null ? null : new UnifiedValueExpression(expression);
	}
}
