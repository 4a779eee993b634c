package com.lorvotor.faces.shared.helpers;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

/**
 * Component tree utilities.
 */
public final class UIComponentHelper {

	private UIComponentHelper() {
	}

	/**
	 * @return the component itself or its nearest ancestor that is an instance of the class, or
	 *         null
	 */
	public static UIComponent findComponentUpward(UIComponent component, Class type) {
		UIComponent c = component;
		while (c != null && !type.isInstance(c))
			c = c.getParent();
		return c;
	}

	/**
	 * Puts the facet under the name; a null facet removes it.
	 */
	public static void setFacet(UIComponent parent, String name, UIComponent facet) {
		if (facet == null)
			parent.getFacets().remove(name);
		else
			parent.getFacets().put(name, facet);
	}

	/**
	 * @return the text of the values held by the component and its rendered descendants, in
	 *         order (converted as they are displayed), or null when the component is null or
	 *         holds no value
	 */
	public static String getChildrenValue(UIComponent component) {
		if (component == null)
			return null;
		StringBuffer text = new StringBuffer();
		boolean found = appendValues(FacesContext.getCurrentInstance(), component, text);
		return found ? text.toString() : null;
	}

	private static boolean appendValues(FacesContext context, UIComponent component, StringBuffer text) {
		boolean found = false;
		if (component instanceof ValueHolder) {
			ValueHolder holder = (ValueHolder) component;
			Object value = holder.getValue();
			if (value != null) {
				Converter converter = holder.getConverter();
				if (converter == null && context != null)
					converter = context.getApplication().createConverter(value.getClass());
				text.append(converter != null && context != null ? converter.getAsString(context, component, value) : value.toString());
				found = true;
			}
		}
		for (Iterator kids = component.getChildren().iterator(); kids.hasNext();) {
			UIComponent kid = (UIComponent) kids.next();
			if (kid.isRendered() && appendValues(context, kid, text))
				found = true;
		}
		return found;
	}

	/**
	 * @return how many components of the list are rendered
	 */
	public static int getHowManyRenderedComponent(List components) {
		int count = 0;
		if (components != null) {
			for (Iterator i = components.iterator(); i.hasNext();) {
				UIComponent c = (UIComponent) i.next();
				if (c.isRendered())
					count++;
			}
		}
		return count;
	}

	/**
	 * @return how many rendered components of the list have a rendered facet of the name
	 */
	public static int getHowManyRenderedFacetCount(List components, String facetName) {
		int count = 0;
		if (components != null) {
			for (Iterator i = components.iterator(); i.hasNext();) {
				UIComponent c = (UIComponent) i.next();
				if (c.isRendered()) {
					UIComponent facet = c.getFacet(facetName);
					if (facet != null && facet.isRendered())
						count++;
				}
			}
		}
		return count;
	}

	/**
	 * Encodes a rendered component and its children; the children are rendered here when the
	 * component does not render them itself (for example when it has no renderer).
	 */
	public static void renderComponent(FacesContext context, UIComponent component) throws IOException {
		if (component == null || !component.isRendered())
			return;
		component.encodeBegin(context);
		if (component.getRendersChildren()) {
			component.encodeChildren(context);
		} else {
			for (Iterator kids = component.getChildren().iterator(); kids.hasNext();)
				renderComponent(context, (UIComponent) kids.next());
		}
		component.encodeEnd(context);
	}

	/**
	 * @return the named attribute (or property) of the component as text, or null when unset
	 */
	public static String getAttributeAsString(UIComponent component, String name) {
		Object value = component.getAttributes().get(name);
		return value == null ? null : value.toString();
	}
}
