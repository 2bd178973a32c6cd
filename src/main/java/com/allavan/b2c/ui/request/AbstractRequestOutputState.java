package com.allavan.b2c.ui.request;

import com.allavan.b2c.ui.MessageObject;
import com.allavan.b2c.ui.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The class which represents the output data of the request from the server. This class should be
 * subclassed when actual output state objects are to be set in the requests.
 */
public class AbstractRequestOutputState implements IRequestOutput {

	/**
	 * An attribute map to store the attributes required for the jsp from the request.
	 */
	private Map<String, Object> attributeMap = null;
	/**
	 * Stores the parameters which are to be sent in an ajax call. 
	 */
	private Map<String, String> paramsMap = null;
	/**
	 * The list of ResponseRedirectParam objects. Adds a ResponseRedirectParam object to the list
	 * of parameters for the response redirection.
	 */
	private List<AbstractRequest.ResponseRedirectParam> responseParameterList = null;
	/**
	 * The jsp name that is used to forward the request when jspForwowarding flag is set.
	 */
	private String jspKey = "";
	/**
	 * The action url that is used to redirect the request when the sendRedirect flag is set.
	 */
	private String redirectKey = "";
	/**
	 * The URL of the server address. The Portal servlet request must be redirected to this URL whether it is a local or relative address.
	 * Its effect on Portal servlet redirection is overriden by <code>redirectKey</code>
	 */
	private String redirectServerUrl = "";
	/**
	 * The URL of the server address. The Portal servlet request must be forwarded to this URL whether it is a local or relative address.
	 * Its effect on Portal jsp forwarding is overriden by <code>jspKey</code>
	 */
	private String forwardServerUrl = "";
	/**
	 * The message object.
	 */
	private MessageObject messageObject = new MessageObject();
	
	/**
	 * The flag to check whether the servlet should forward the request to the jsp.
	 */
	private boolean isJspForwarding = false;
	/**
	 * The flag to check whether the servlet should redirect the request.
	 */
	private boolean isServletRedirection = false;
	/**
	 * Response of the request
	 */
	private HttpServletResponse response = null;
	/**
	 * Param string to be attached while forwarding
	 */
	private String forwardParamString = "";
	/**
	 * The flag to check whether the servlet should forward the request to the jsp as an ajax call.
	 */
	private boolean isJspForwardingAsAJAX = false;

	/**
	 * Default constructor.
	 */
	public AbstractRequestOutputState() {
	}


	/**
	 * Constructor initializing the request's response. 
	 * @param response the request's response.
	 */
	public AbstractRequestOutputState(HttpServletResponse response) {
		// The response is kept as given. With the default constructor it stays null until
		// setResponse is called.
		this.response = response;
	}

	/**
	 * Gets the map of all the attributes to be set for the jsp.
	 * @return HashMap containing the attributes.
	 */
	public Map<String, Object> getAttributeMap() { 
		// The map is created on first access, so this getter never returns null and callers may
		// put entries straight in. setAttributeMap(null) only makes the next call start an empty
		// map.
		if(this.attributeMap == null) {
			this.attributeMap = new HashMap<String, Object>();
		}
		return this.attributeMap;
	}

	/**
	 * Sets attributes for the jsp.
	 * @param attributeMap containing the attributes.
	 */
	public void setAttributeMap(Map<String, Object> attributeMap) {
		// Stores the caller's map itself, so later changes made through either reference are
		// shared.
		this.attributeMap = attributeMap;
	}

	/**
	 * Gets the HashMap of the parameters to be returned in an ajax call.
	 * @return the map containing parameters to be returned in an ajax call.
	 */
	public Map<String, String> getParamsMap() {
		// Unlike the attribute map, nothing is created lazily here. The value is null until
		// setParamsMap or setAjaxParamMap supplies a map.
		return this.paramsMap;
	}

	/**
	 * Sets the parameters to be returned in an ajax call.
	 * @param paramsMap containing the parameters to be sent in an ajax call.
	 */
	public void setParamsMap(Map<String, String> paramsMap) {
		this.paramsMap = paramsMap;
	}

	/**
	 * Sets the parameter map to be sent to the AJAX call. 
	 */
	public void setAjaxParamMap(HttpServletRequest request) {
		// This is a raw cast of the request attribute. It is null when the attribute is absent,
		// and values that are not Strings only fail when they are later read as String.
		paramsMap = (Map)request.getAttribute(Attributes.AJAX_PARAM_MAP.toString());
	}


	/**
	 * List of ResponseRedirectParams to be sent to the response.
	 * @return List of ResponseRedirectParams.
	 */
	public List<AbstractRequest.ResponseRedirectParam> getResponseParameterList() {
		// Same lazy creation as the attribute map, so this getter never returns null.
		if(this.responseParameterList == null) {
			this.responseParameterList = new ArrayList<AbstractRequest.ResponseRedirectParam>();
		}
		return this.responseParameterList;
	}

	/**
	 * Sets the list of ResponseRedirectParam objects used as parameters for the response redirection.
	 * @param responseParameterList list of response parameters.
	 * @see AbstractRequest.ResponseRedirectParam
	 */
	public void setResponseParameterList(
			List<AbstractRequest.ResponseRedirectParam> responseParameterList) {
		this.responseParameterList = responseParameterList;
	}

	/**
	 * The jsp name used to forward the request when jspForwowarding flag is set.
	 * @return jsp name used to forward the request.
	 */
	public String getJspKey() {
		return this.jspKey;
	}

	/**
	 * Sets the jsp name for jsp forwarding. This jsp name is used by the controller 
	 * servlet to forward the request.
	 * @param jspKey jsp name used to forward the request.
	 */
	public void setJspKey(String jspKey) {
		// Null is accepted and stored as is. The field starts as "" rather than null.
		this.jspKey = jspKey;
	}

	/**
	 * The action url that is used to redirect the request when the sendRedirect flag is set.
	 * @return actionKey used to redirect the request.
	 */
	public String getRedirectKey() {
		return this.redirectKey;
	}

	/**
	 * Sets the actionKey used to redirect the request. 
	 * @param redirectKey actionKey used to redirect the request.
	 */
	public void setRedirectKey(String redirectKey ) {
		this.redirectKey = redirectKey;
	}
	
	/**
	 * Returns the trimmed redirectServerUrl, or an empty string if it is not set.
	 * @return redirectServerUrl
	 * @see #setRedirectServerUrl(String)
	 */
	public String getRedirectServerUrl() {
		// Null maps to "" and surrounding whitespace is removed, e.g. " /home " becomes "/home".
		// getForwardServerUrl does neither.
		if (redirectServerUrl == null) {
			return "";
		}
		else {
			return redirectServerUrl.trim();
		}
	}
	
	/**
	 * The servlet redirection url. When set, the servlet must redirect to this url. 
	 * When this is set along with redirectKey, setting this has no effect on the servlet redirection
	 * @param redirectServerUrl servlet document url for servlet redirection.
	 */
	public void setRedirectServerUrl( String redirectServerUrl ) {
		this.redirectServerUrl = redirectServerUrl;
	}

	/**
	 * Returns the forwardServerUrl.
	 * @return forwardServerUrl
	 * @see #setForwardServerUrl(String)
	 */
	public String getForwardServerUrl() {
		// Returned as stored: untrimmed, and null if a caller set null.
		return forwardServerUrl;
	}
	
	/**
	 * The servlet forwarding url. When set, the servlet must forward the request to this url. 
	 * When this is set along with jspKey, setting this has no effect on the servlet forwarding
	 * @param forwardServerUrl url for servlet forwarding.
	 */
	public void setForwardServerUrl(String forwardServerUrl) {
		this.forwardServerUrl = forwardServerUrl;
	}

	/**
	 * Return message object.
	 * @return message object.
	 */
	public MessageObject getMessageObject() {
		// Starts as a new MessageObject, so it is non-null unless a caller sets null.
		return messageObject;
	}

	/**
	 * Sets the message object.
	 * @param messageObject the message object.
	 */
	public void setMessageObject(MessageObject messageObject) {
		this.messageObject = messageObject;
	}

	/**
	 * Checks whether the servlet should forward the request to the jsp.
	 * @return true if the servlet should forward jps, false if it should not.
	 */
	public boolean isJspForwarding() {
		return this.isJspForwarding;
	}

	/**
	 * Sets the jsp forwarding property for the servlet to forward the request
	 * to the required jsp.
	 * @param isJspForwarding true if it should forward else false.
	 */
	public void setJspForwarding(boolean isJspForwarding) {
		// AbstractRequest.runLogic sets this to true together with servlet redirection.
		this.isJspForwarding = isJspForwarding;
	}

	/**
	 * Checks whether the jsp is to be set in an ajax call so that a decision may be 
	 * taken accordingly.
	 * @return true if the jsp or forwardKey is to be sent in ajax call.
	 */
	public boolean isJspForwardingAsAJAX() {
		return this.isJspForwardingAsAJAX;
	}

	/**
	 * Sets whether the jsp or forward url has to be sent in an ajax call or not.
	 * @param isJspForwardingAsAJAX boolean to set the jsp forwarding for AJAX call.
	 */
	public void setJspForwardingAsAJAX(boolean isJspForwardingAsAJAX) {
		this.isJspForwardingAsAJAX = isJspForwardingAsAJAX;
	}

	/**
	 * Checks whether a request should be redirected.
	 * @return true if the request is to be redirected, else false.
	 */
	public boolean isServletRedirection() {
		return this.isServletRedirection;
	}

	/**
	 * Sets the redirection property of the request. 
	 * @param isServletRedirection true if the request is to be redirected.
	 */
	public void setServletRedirection(boolean isServletRedirection) {
		// AbstractRequest.runLogic also sets this to true. Both flags default to false.
		this.isServletRedirection = isServletRedirection;
	}

	/**
	 * The response of the request.
	 * @return the response of the request
	 */
	public HttpServletResponse getResponse() {
		return this.response;
	}

	/**
	 * Sets the response of the request.
	 * @param response response of the request.
	 */
	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}
	
	/**
	 * Gets the parameter string to be attached while forwarding.
	 * @return the parameter string to be attached.
	 */
	public String getForwardParamString() {
		return this.forwardParamString;
	}
	
	/**
	 * Setter for forward param string.
	 * @param forwardParamString the param string to be forwarded.
	 */
	public void setForwardParamString(String forwardParamString) {
		this.forwardParamString = forwardParamString;
	}
}
