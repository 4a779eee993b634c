package com.lorvotor.faces.shared.version;

import java.io.Serializable;

import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

/**
 * Wraps a value expression (see UnificationHelper to create one).
 */
public class UnifiedValueExpression implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ValueExpression expression;

	public UnifiedValueExpression(ValueExpression expression) {
		this.expression = expression;
	}

	public ValueExpression getValueExpression() {
		return expression;
	}

	/**
	 * @return true when the expression is plain text without #{} or ${}
	 */
	public boolean isLiteral() {
		return expression.isLiteralText();
	}

	public String getExpressionString() {
		return expression.getExpressionString();
	}

	/**
	 * Evaluates the expression in the given context.
	 */
	public Object getValue(FacesContext context) {
		return expression.getValue(context.getELContext());
	}
}
