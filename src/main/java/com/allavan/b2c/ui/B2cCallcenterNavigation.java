/*
 * Builds the call center base URL from the configured HTTP server domain, ending in a slash.
 */
package com.allavan.b2c.ui;

import com.allavan.b2c.util.SystemProperties;

public class B2cCallcenterNavigation {
		public static String getFullyQualifiedCallcenterHTTPServletURL() {
			return PagesRequestURLUtil.getBaseServerURL(SystemProperties.getHttpServerDomain(), true) + "/";
		}
}
