package com.lorvotor.faces.shared.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;

/**
 * Base of a component naming client-side handlers for events. Property id i holds the handler for
 * event name i (names added in order by addNames; id 0 is this class's Initialize event). A handler
 * is the local value, else the value expression bound under the event name with a lower-case first
 * letter (e.g. "initialize").
 */
public abstract class ClientEventsBase extends UnifiedComponentBase {

	/** This class's own event count: Initialize. */
	protected static int NumberOfProperties = 1;

	private static final int InitializeID = 0;

	private final List names = new ArrayList();

	private Object[] properties;

	public ClientEventsBase() {
		addNames(new String[] { "Initialize" });
	}

	/** The number of property ids; subclasses adding events return their larger count. */
	protected int getNumberOfProperties() {
		return NumberOfProperties;
	}

	/** Appends event names: the next name gets the next property id. */
	protected void addNames(String[] eventNames) {
		for (int i = 0; i < eventNames.length; i++) {
			names.add(eventNames[i]);
		}
	}

	/** The local value of the property id (null when unset). */
	protected Object getProperty(int id) {
		return properties == null ? null : properties[id];
	}

	protected void setProperty(int id, String value) {
		if (properties == null) {
			properties = new Object[getNumberOfProperties()];
		}
		properties[id] = value;
	}

	public void setInitialize(String initialize) {
		setProperty(InitializeID, initialize);
	}

	/**
	 * The events that have a handler, as script array entries: ['EventName','handler'],... (for
	 * ig.grid.initGrid).
	 */
	public String getEventsAsList() {
		return getEventsAsList(false);
	}

	/**
	 * Writes the same entries for code inside a double-quoted script string
	 * (ig.registerOnloadCallback("...")): single quotes only, escapes doubled.
	 */
	public void encodeClientEvents(FacesContext context) throws IOException {
		context.getResponseWriter().write(getEventsAsList(true));
	}

	public Object saveState(FacesContext context) {
		Object[] values = new Object[2];
		values[0] = super.saveState(context);
		values[1] = properties;
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		properties = (Object[]) values[1];
	}

	private String getEventsAsList(boolean nested) {
		StringBuffer sb = new StringBuffer();
		FacesContext context = getFacesContext();
		for (int id = 0; id < names.size(); id++) {
			String name = (String) names.get(id);
			String attribute = Character.toLowerCase(name.charAt(0)) + name.substring(1);
			Object handler = DataBindingHelper.getBoundProperty(context, getProperty(id),
				getUnifiedValueExpression(attribute));
			if (handler != null && handler.toString().length() > 0) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append("['").append(escape(name, nested)).append("','").append(escape(handler.toString(), nested))
					.append("']");
			}
		}
		return sb.toString();
	}

	/**
	 * Any character but ASCII letters, digits, '_', '$' and '.' as a unicode escape (its backslash
	 * doubled when nested in a script string).
	 */
	private static String escape(String text, boolean nested) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '$'
				|| c == '.') {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append(nested ? "\\\\u" : "\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
}
