package com.lorvotor.faces.shared.helpers;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A named message bundle. A missing bundle gives an empty one, so loading a class holding a
 * bundle never fails.
 */
public class Bundle {

	private final ResourceBundle resources;

	private Bundle(ResourceBundle resources) {
		this.resources = resources;
	}

	public static Bundle getBundle(String name, ClassLoader loader) {
		ResourceBundle resources = null;
		try {
			resources = ResourceBundle.getBundle(name, Locale.getDefault(), loader);
		} catch (MissingResourceException e) {
			// left empty
		}
		return new Bundle(resources);
	}
}
