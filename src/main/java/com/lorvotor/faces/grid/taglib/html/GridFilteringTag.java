/*
 * Holds the values a JSP container sets on a grid-filtering tag and copies them onto an
 * HtmlGridFiltering in setProperties, after the base class has applied its own properties. The two
 * Boolean attributes are bound as value expressions unless the expression is literal, in which
 * case its text is parsed into a Boolean. The string attributes are bound as expressions or cast
 * and set directly. filterChangedListener becomes a method expression taking one FilterEvent, and
 * only when it is an expression. release clears every field so a reused tag instance starts with
 * nothing set.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlGridFiltering;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

/**

 * JSP tag class for GridFiltering component

 * 

 */
public class GridFilteringTag extends UnifiedComponentTag {

	public String getComponentType() {
		return HtmlGridFiltering.COMPONENT_TYPE;
	}

	public String getRendererType() {
		return HtmlGridFiltering.RENDERER_TYPE;
	}

		/**
		 * Fields are typed Object: the setters store ValueExpressions, but setProperties also
		 * accepts a plain String by casting. A null field means the attribute was not set and is
		 * skipped.
		 */
		private Object filterChangedListener;
	
		private Object enabled;
	
		private Object customFilteringEnabled;
	
		private Object icon;
	
		private Object appliedIcon;
	
		private Object filterPositionRendered;
	
		private Object style;
	
		private Object styleClass;
	
	

		/**
	 * Method to release any resources allocated by this tag. This method is
	 * called by the container
	 */
	public void release() {

		// The base class is released first; then every attribute field is nulled so values from
		// the last use of this tag do not reach the next component.
		super.release();

		// Reset all component properties to null.
		filterChangedListener = null;
		enabled = null;
		customFilteringEnabled = null;
		icon = null;
		appliedIcon = null;
		filterPositionRendered = null;
		style = null;
		styleClass = null;
	}

	// Define the setters for all the attributes.

	public void setFilterChangedListener(ValueExpression newValue) {
			this.filterChangedListener = newValue;
	}

	public void setEnabled(ValueExpression newValue) {
			this.enabled = newValue;
	}

	public void setCustomFilteringEnabled(ValueExpression newValue) {
			this.customFilteringEnabled = newValue;
	}

	public void setIcon(ValueExpression newValue) {
			this.icon = newValue;
	}

	public void setAppliedIcon(ValueExpression newValue) {
			this.appliedIcon = newValue;
	}

	public void setFilterPositionRendered(ValueExpression newValue) {
			this.filterPositionRendered = newValue;
	}

	public void setStyle(ValueExpression newValue) {
			this.style = newValue;
	}

	public void setStyleClass(ValueExpression newValue) {
			this.styleClass = newValue;
	}


	/**

	 * Method to set the properties of the component

	 * 

	 * @param component

	 *            Component object we created earlier

	 */
	protected void setProperties(UIComponent component) {
		super.setProperties(component);
		HtmlGridFiltering targetComponent = (HtmlGridFiltering) component;
		// Reused for each attribute; it holds only the expression built for the attribute being
		// handled.
		UnifiedValueExpression expr;
		boolean gotError = false;

		if (enabled != null) {
			if (isValueExpression(enabled)) {
				expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), enabled);
				
				// A literal expression is stored as a fixed Boolean from its text: "true" in any
				// case gives true, while "yes" or "1" gives false.
				if (!expr.isLiteral()) {
					targetComponent.setUnifiedValueExpression("enabled", expr);
					
				} else {
					targetComponent.setEnabled(Boolean.valueOf(expr.getExpressionString()));	
				}
					
			} else
			{
				// new Boolean(String) is true only for "true" ignoring case, matching the parsing
				// in the literal branch above.
				targetComponent
						.setEnabled(new Boolean((String) enabled));
			}
				
		}

		if (customFilteringEnabled != null) {
			if (isValueExpression(customFilteringEnabled)) {
				expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), customFilteringEnabled);

				if (!expr.isLiteral()) {

					targetComponent.setUnifiedValueExpression("customFilteringEnabled", expr);
				}

				else {
					
					targetComponent.setCustomFilteringEnabled(Boolean.valueOf(expr.getExpressionString()));
				}
				
			} else
			{
				targetComponent
						.setCustomFilteringEnabled(new Boolean((String) customFilteringEnabled));
			}
				
		}

		if (icon != null) {
			if (isValueExpression(icon)) {
				expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), icon);
				// Unlike enabled and customFilteringEnabled, string attributes are bound as
				// expressions even when the expression is literal.
				targetComponent.setUnifiedValueExpression("icon", expr);
			} else
			{
				targetComponent
						.setIcon((String) icon);
			}
				
		}

		if (appliedIcon != null) {
			if (isValueExpression(appliedIcon)) {
				expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), appliedIcon);
				targetComponent.setUnifiedValueExpression("appliedIcon", expr);
			} else
			{
				targetComponent
						.setAppliedIcon((String) appliedIcon);
			}
				
		}

		if (filterPositionRendered != null) {
			if (isValueExpression(filterPositionRendered)) {
				expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), filterPositionRendered);
				targetComponent.setUnifiedValueExpression("filterPositionRendered", expr);
			} else
			{
				targetComponent
						.setFilterPositionRendered((String) filterPositionRendered);
			}
				
		}

		if (!gotError && filterChangedListener != null) {
			// literal values are ignored; only expressions become listeners
			if (isValueExpression(filterChangedListener)) {

				// The filter listener must take one FilterEvent argument, as given by
				// argsFilterChangedListener. It is installed through setFilterListener.
				UnifiedMethodExpression filterListener = UnificationHelper
						.createUnifiedMethodExpression(getFacesContext(),
								filterChangedListener,
								argsFilterChangedListener);
				// The listener is installed through setFilterListener; a filterChangedListener
				// that is not an expression leaves the component's listener unchanged.
				targetComponent.setFilterListener(filterListener);
			}
		}
	
		if (style != null) {
			if (isValueExpression(style)) {
				expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), style);
				targetComponent.setUnifiedValueExpression("style", expr);
			} else
			{
				targetComponent
						.setStyle((String) style);
			}
				
		}
	
		if (styleClass != null) {
			if (isValueExpression(styleClass)) {
				expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), styleClass);
				targetComponent.setUnifiedValueExpression("styleClass", expr);
			} else
			{
				targetComponent
						.setStyleClass((String) styleClass);
			}
				
		}
	
	}



	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError with the original as its cause.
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

	// Default name of the tag.
	private static final String DEFAULT_TAG_NAME = "gridFiltering";

	/**
	 * Still null when the static initializer below runs, so FilterEvent is loaded right then; if
	 * that class is missing, loading GridFilteringTag fails with the NoClassDefFoundError from
	 * classForName.
	 */
	static Class filterEventClass;

	/** Define the argument types for method expressions. */
	private static final Class[] argsFilterChangedListener =
			new Class[] { filterEventClass == null
				? filterEventClass = classForName("com.lorvotor.faces.shared.event.FilterEvent") :
				filterEventClass };
	}
