/*
 * Builds the corporate base URL from the configured HTTP server domain, ending in a slash.
 */
package com.allavan.b2c.ui;

import com.allavan.b2c.util.SystemProperties;

public class CorporateNavigation {
		public static String getFullyQualifiedHTTPServletURL() {
			return PagesRequestURLUtil.getBaseServerURL(SystemProperties.getHttpServerDomain(), true) + "/";
		}
}
