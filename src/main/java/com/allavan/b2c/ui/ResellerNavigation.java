/*
 * Supplies the reseller servlet URL, which here is always empty.
 */
package com.allavan.b2c.ui;

public class ResellerNavigation {
		public static String getFullyQualifiedHTTPServletURL() {
			return "";
		}
}
