package com.lorvotor.faces.shared.component;

import javax.faces.component.UIComponentBase;

/**
 * A plain component holding template parts of a list (as facets or children), so that they are
 * kept with the view's state and reached by the request processing phases. It renders nothing.
 */
public class TemplateItemsHolder extends UIComponentBase {

	public static final String COMPONENT_FAMILY = "com.lorvotor.faces.shared.TemplateItemsHolder";

	public String getFamily() {
		return COMPONENT_FAMILY;
	}
}
