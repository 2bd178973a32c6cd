package com.allavan.b2c.ui;

import com.allavan.accounts.data.User;
import com.allavan.ui.SessionManager;

import javax.servlet.http.HttpServletRequest;

public class NavigationHelper {

	/**
	 * The base URL of the site of the logged in user's role, else of this request's server.
	 */
	public static String getFullyQualifiedHTTPServletURLByRole(HttpServletRequest request, boolean secure) {
		User user = SessionManager.getUser(request);
		if (user != null) {
			return PagesRequestURLUtil.getBaseURLByRole(user.getRole());
		}
		return PagesRequestURLUtil.getBaseServerURL(request, secure) + request.getContextPath() + "/";
	}
}
