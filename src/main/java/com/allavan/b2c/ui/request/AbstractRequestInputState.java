package com.allavan.b2c.ui.request;

import javax.servlet.http.HttpServletRequest;

/**
 * The class which represents the input data of the request to the server.
 */
public class AbstractRequestInputState implements IRequestInputState {

	private HttpServletRequest request = null;

	public AbstractRequestInputState(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletRequest getRequest() {
		return this.request;
	}
}
