package com.lorvotor.faces.shared.component;

import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import javax.faces.context.FacesContext;

/**
 * Base of the pagers of a data list (a facet of the list). The list's renderer hands the pager
 * the start of the client handler its page links call (script text ending with a comma, after
 * which the pager writes the page index, a second argument and the code that posts the page
 * change) and the name of the script function called back once the answer is loaded.
 */
public abstract class Pager extends UnifiedComponentBase {

	public static final String COMPONENT_FAMILY = "com.lorvotor.faces.shared.Pager";

	private String clientEventHandler = null;

	private String callBack = null;

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public String getClientEventHandler() {
		return clientEventHandler;
	}

	public void setClientEventHandler(String clientEventHandler) {
		this.clientEventHandler = clientEventHandler;
	}

	public String getCallBack() {
		return callBack;
	}

	public void setCallBack(String callBack) {
		this.callBack = callBack;
	}

	public Object saveState(FacesContext context) {
		Object values[] = new Object[3];
		values[0] = super.saveState(context);
		values[1] = clientEventHandler;
		values[2] = callBack;
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		clientEventHandler = (String) values[1];
		callBack = (String) values[2];
	}
}
