package com.allavan.ui;

import com.allavan.accounts.data.User;

import javax.servlet.http.HttpServletRequest;

public class SessionManager {
	
	public static User getUser(HttpServletRequest request){
		return null;
	}
	
	public static final String getCurrentUserCurrency(HttpServletRequest request){
		return null;
	}
}
