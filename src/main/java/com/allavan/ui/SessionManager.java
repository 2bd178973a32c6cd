/*
 * Reads the logged-in user from the HTTP session, without ever creating a session.
 */
package com.allavan.ui;

import com.allavan.accounts.data.User;
import com.allavan.b2c.ui.util.Attributes;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SessionManager {
	
	public static User getUser(HttpServletRequest request){
		// Passing false gives null rather than a new session, so a request with no session gets a
		// null user.
		HttpSession session = request.getSession(false);
		return session == null ? null : (User) session.getAttribute(Attributes.CUSTOMER_USER.toString());
	}
	
	public static final String getCurrentUserCurrency(HttpServletRequest request){
		return null;
	}
}
