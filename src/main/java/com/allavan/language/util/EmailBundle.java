package com.allavan.language.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * E-mail templates by key, from email.properties on the classpath.
 */
public class EmailBundle {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("email");

	/** The template under the key, or null when there is none. */
	public static String getValue(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
