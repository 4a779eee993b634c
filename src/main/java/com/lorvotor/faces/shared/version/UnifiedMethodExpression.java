package com.lorvotor.faces.shared.version;

import java.io.Serializable;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;

/**
 * Wraps a method expression, such as a listener attribute. Serializable, so a component saves it
 * with saveAttachedState.
 */
public class UnifiedMethodExpression implements Serializable {

	private static final long serialVersionUID = 1L;

	private final MethodExpression expression;

	public UnifiedMethodExpression(MethodExpression expression) {
		this.expression = expression;
	}

	public MethodExpression getMethodExpression() {
		return expression;
	}

	/**
	 * Calls the method with the given arguments and returns its result.
	 */
	public Object invoke(FacesContext context, Object[] params) {
		return expression.invoke(context.getELContext(), params);
	}
}
