/*
 * Keeps inline CSS declarations keyed by the lower-cased property name, so lookups ignore case;
 * the map keeps first-set order, a new value keeps its key's place, and toString writes the pairs
 * in that order.
 */
package com.lorvotor.faces.shared.component.html;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Inline CSS declarations, kept in order by property name.
 */
public class Style {

	private final Map attributes = new LinkedHashMap();

	public String getAttribute(String name) {
		return (String) attributes.get(name.toLowerCase());
	}

	/**
	 * Sets a property; a null value removes it.
	 */
	public void setAttribute(String name, String value) {
		// Removing on null keeps toString from ever writing a "name:null" pair.
		if (value == null)
			attributes.remove(name.toLowerCase());
		else
			attributes.put(name.toLowerCase(), value);
	}

	public String getLeft() {
		return getAttribute("left");
	}

	public void setLeft(String left) {
		setAttribute("left", left);
	}

	public String getTop() {
		return getAttribute("top");
	}

	public void setTop(String top) {
		setAttribute("top", top);
	}

	public String getHeight() {
		return getAttribute("height");
	}

	public void setHeight(String height) {
		setAttribute("height", height);
	}

	public String getWidth() {
		return getAttribute("width");
	}

	public void setWidth(String width) {
		setAttribute("width", width);
	}

	/**
	 * @return the declarations as name:value pairs separated by semicolons
	 */
	public String toString() {
		StringBuffer result = new StringBuffer();
		for (Iterator i = attributes.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			// The separator goes before every pair but the first: width "10px" then top "0" gives
			// "width:10px;top:0", with no trailing semicolon.
			if (result.length() > 0)
				result.append(';');
			result.append(e.getKey()).append(':').append(e.getValue());
		}
		return result.toString();
	}
}
