package com.lorvotor.faces.shared.helpers.css;

import com.lorvotor.faces.shared.component.html.Style;

/**
 * Converts between inline CSS text and Style.
 */
public final class CssStyleHelper {

	private CssStyleHelper() {
	}

	/**
	 * Parses declarations such as "width:200px; height:100px"; null gives an empty style.
	 */
	public static Style fromString(String css) {
		Style style = new Style();
		if (css != null) {
			String[] declarations = css.split(";");
			for (int i = 0; i < declarations.length; i++) {
				int colon = declarations[i].indexOf(':');
				if (colon > 0) {
					String name = declarations[i].substring(0, colon).trim();
					String value = declarations[i].substring(colon + 1).trim();
					if (name.length() > 0 && value.length() > 0)
						style.setAttribute(name, value);
				}
			}
		}
		return style;
	}

	public static String toString(Style style) {
		return style == null ? null : style.toString();
	}
}
