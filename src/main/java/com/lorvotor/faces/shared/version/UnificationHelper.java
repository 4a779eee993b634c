/*
 * Wraps what tag handlers hold into UnifiedValueExpression and UnifiedMethodExpression, building a
 * new expression through the application's ExpressionFactory only from text or from a
 * ValueExpression given for a method. It also converts method expressions to and from the older
 * MethodBinding API through two private adapters. Each converter first unwraps its own adapter, so
 * converting back and forth returns the object first wrapped instead of nesting wrappers. The
 * adapters translate each API's not-found and evaluation exceptions into the other's.
 */
package com.lorvotor.faces.shared.version;

import java.io.Serializable;

import javax.el.ELContext;
import javax.el.ELException;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.el.MethodInfo;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.el.MethodNotFoundException;

/**
 * Creates the unified expressions from what the JSP tags and the Facelets handlers hold: an
 * expression object or the attribute's text.
 */
public final class UnificationHelper {

	private UnificationHelper() {
	}

	/**
	 * @param value a UnifiedValueExpression, a ValueExpression or the expression's text
	 * @return the wrapped expression, or null for null
	 */
	public static UnifiedValueExpression createUnifiedValueExpression(FacesContext context, Object value) {
		if (value == null)
			return null;
		if (value instanceof UnifiedValueExpression)
			return (UnifiedValueExpression) value;
		// A ValueExpression is wrapped as it is, not parsed again.
		if (value instanceof ValueExpression)
			return new UnifiedValueExpression((ValueExpression) value);
		ExpressionFactory factory = context.getApplication().getExpressionFactory();
		// Text is parsed with Object.class as expected type, so its value is not coerced; parsing
		// uses the context's ELContext, so the context must not be null here.
		return new UnifiedValueExpression(factory.createValueExpression(context.getELContext(), value.toString(), Object.class));
	}

	/**
	 * @param value a UnifiedMethodExpression, a MethodExpression, or a ValueExpression or text
	 *            naming the method, such as #{bean.listener}
	 * @param params the parameter types of the method
	 * @return the wrapped expression, or null for null
	 */
	public static UnifiedMethodExpression createUnifiedMethodExpression(FacesContext context, Object value, Class[] params) {
		if (value == null)
			return null;
		if (value instanceof UnifiedMethodExpression)
			return (UnifiedMethodExpression) value;
		if (value instanceof MethodExpression)
			return new UnifiedMethodExpression((MethodExpression) value);
		// EL cannot call a value expression as a method, so its text is parsed again as a method
		// expression; for example a ValueExpression #{bean.listener} becomes a method expression
		// on bean.listener taking the params types.
		String text = value instanceof ValueExpression ? ((ValueExpression) value).getExpressionString() : value.toString();
		ExpressionFactory factory = context.getApplication().getExpressionFactory();
		return new UnifiedMethodExpression(factory.createMethodExpression(context.getELContext(), text, Object.class, params));
	}

	/**
	 * Binds the named attribute of any component; a null expression removes the binding.
	 */
	public static void setUnifiedValueExpression(UIComponent component, String name, UnifiedValueExpression expression) {
		// A UnifiedComponent keeps the wrapper itself; any other component gets the underlying
		// ValueExpression, and null clears the binding.
		if (component instanceof UnifiedComponent) {
			((UnifiedComponent) component).setUnifiedValueExpression(name, expression);
		} else {
			component.setValueExpression(name, expression == null ? null : expression.getValueExpression());
		}
	}

	public static MethodBinding convertToMethodBinding(FacesContext context, UnifiedMethodExpression expression) {
		if (expression == null)
			return null;
		MethodExpression me = expression.getMethodExpression();
		// Unwrapping here means a binding passed through convertToMethodExpression comes back as
		// the same binding.
		if (me instanceof BindingMethodExpression)
			return ((BindingMethodExpression) me).binding;
		return new ExpressionMethodBinding(expression);
	}

	public static UnifiedMethodExpression convertToMethodExpression(FacesContext context, MethodBinding binding) {
		if (binding == null)
			return null;
		if (binding instanceof ExpressionMethodBinding)
			return ((ExpressionMethodBinding) binding).expression;
		return new UnifiedMethodExpression(new BindingMethodExpression(binding));
	}

	/** A MethodBinding calling a method expression. */
	private static class ExpressionMethodBinding extends MethodBinding implements Serializable {

		private static final long serialVersionUID = 1L;

		private final UnifiedMethodExpression expression;

		ExpressionMethodBinding(UnifiedMethodExpression expression) {
			this.expression = expression;
		}

		public Object invoke(FacesContext context, Object[] params) throws EvaluationException, MethodNotFoundException {
			try {
				return expression.invoke(context, params);
			} catch (javax.el.MethodNotFoundException e) {
				throw new MethodNotFoundException(e);
			} catch (ELException e) {
				// The cause is passed on so the caller sees the listener's own exception rather
				// than the EL wrapper.
				throw new EvaluationException(e.getCause() != null ? e.getCause() : e);
			}
		}

		public Class getType(FacesContext context) throws MethodNotFoundException {
			try {
				return expression.getMethodExpression().getMethodInfo(context.getELContext()).getReturnType();
			} catch (javax.el.MethodNotFoundException e) {
				throw new MethodNotFoundException(e);
			}
		}

		public String getExpressionString() {
			return expression.getMethodExpression().getExpressionString();
		}
	}

	/** A MethodExpression calling a MethodBinding. */
	private static class BindingMethodExpression extends MethodExpression {

		private static final long serialVersionUID = 1L;

		private final MethodBinding binding;

		BindingMethodExpression(MethodBinding binding) {
			this.binding = binding;
		}

		public MethodInfo getMethodInfo(ELContext context) {
			// Only the return type is known; name and parameter types stay null, and the binding
			// is asked through the thread's current FacesContext, not the ELContext given.
			return new MethodInfo(null, binding.getType(FacesContext.getCurrentInstance()), null);
		}

		public Object invoke(ELContext context, Object[] params) {
			try {
				return binding.invoke(FacesContext.getCurrentInstance(), params);
			} catch (MethodNotFoundException e) {
				throw new javax.el.MethodNotFoundException(e);
			} catch (EvaluationException e) {
				throw new ELException(e.getCause() != null ? e.getCause() : e);
			}
		}

		public String getExpressionString() {
			return binding.getExpressionString();
		}

		public boolean isLiteralText() {
			// The binding always calls a method, so the expression is never literal text.
			return false;
		}

		public boolean equals(Object obj) {
			// Two adapters are equal when they wrap equal bindings, matching hashCode below.
			return obj instanceof BindingMethodExpression && ((BindingMethodExpression) obj).binding.equals(binding);
		}

		public int hashCode() {
			return binding.hashCode();
		}
	}
}
