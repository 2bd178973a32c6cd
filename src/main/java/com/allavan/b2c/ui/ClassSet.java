package com.allavan.b2c.ui;

import com.allavan.b2c.ui.request.AbstractRequest;
import com.allavan.b2c.ui.sitemap.SitemapRequest;
import com.allavan.b2c.util.CaptchaHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each action name to the request class that runs it.
 */
public class ClassSet {

	private static final Map<String, Class<? extends AbstractRequest>> s_requestClasses = new HashMap<String, Class<? extends AbstractRequest>>();

	public static void initialize() {
		s_requestClasses.put("CAPTCHA", CaptchaHandler.class);
		s_requestClasses.put("SITEMAP", SitemapRequest.class);
	}

	/**
	 * @return the request class of the action, null when there is none.
	 */
	public static Class<? extends AbstractRequest> getRequestClass(String actionName) {
		return actionName == null ? null : s_requestClasses.get(actionName);
	}
}
