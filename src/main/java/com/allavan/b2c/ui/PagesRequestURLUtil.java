/*
 * Splits each request path into slash-separated segments kept per thread, and lets callers read
 * them in order with a cursor (pop, peek, seek) or turn them into IAction constants through a
 * static valueOf. parseURL must run on the current thread first; until then the cursor methods
 * return null, 0 or "/". The rest builds URLs: action paths, with the scheme switched when an
 * action requires a secure connection; query strings from maps, JSON or name/value arrays;
 * absolute URLs from relative ones; and redirect targets limited to the site's own host.
 */
package com.allavan.b2c.ui;

import com.allavan.accounts.data.User;
import com.allavan.b2c.ui.action.IAction;
import com.allavan.b2c.ui.util.Parameters;
import com.allavan.gds.util.StringUtility;
import com.allavan.b2c.util.SystemProperties;
import com.allavan.gds.util.ListUtility;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PagesRequestURLUtil {
	private static final Logger						logger_						= LoggerFactory
			.getLogger(PagesRequestURLUtil.class.getName());
	private static final String						HTTP_PROTOCOL				= "http";
	private static final String						HTTPS_PROTOCOL				= "https";

	private static final String						STANDARD_CHAR_ENCODING		= "UTF-8";
	/**
	 * Segments from the last parseURL on this thread; threadCurrentActionsPos_ below is the index
	 * the next popAction reads.
	 */
	private static final ThreadLocal<List<String>>	threadActions_				= new ThreadLocal<List<String>>();

	private static final ThreadLocal<Integer>		threadCurrentActionsPos_	= new ThreadLocal<Integer>();

	/**
	 * With request URI "/ctx/hotels/search/2" and context "/ctx", getRequestUri gives
	 * "hotels/search/2", which is stored as [hotels, search, 2] with the cursor at 0. String.split
	 * drops trailing empty strings, but doubled slashes leave empty segments in between.
	 */
	public static void parseURL(HttpServletRequest request) {
		String reqUri = getRequestUri(request);
		String[] paramsArray = reqUri.split("/");
		List<String> paramList = Arrays.asList(paramsArray);
		threadActions_.set(paramList);
		threadCurrentActionsPos_.set(0);
	}

	/**
	 * Only the upper bound is checked, so idx must not be negative.
	 */
	public static String getActionAtIndex(int idx) {
		List<String> paramList = threadActions_.get();
		if (paramList != null && idx < paramList.size()) {
			return paramList.get(idx);
		}
		return null;
	}

	public static String getRequestedURL() {

		List<String> paramList = threadActions_.get();
		if (paramList != null && !paramList.isEmpty()) {
			// Rebuilds the path with a leading slash from the stored segments, regardless of how
			// far the cursor has moved.
			return "/" + ListUtility.toString(paramList, "/");
		}
		return "/";
	}

	/**
	 * Past the last segment it returns null without moving the cursor, so repeated pops keep
	 * returning null.
	 */
	public static String popAction() {

		Integer currentActionPos = threadCurrentActionsPos_.get();
		if (currentActionPos == null) {
			return null;
		}
		String actionStr = getActionAtIndex(currentActionPos.intValue());
		if (actionStr == null) {
			return null;
		}
		threadCurrentActionsPos_.set(currentActionPos.intValue() + 1);
		return actionStr;
	}

	public static String peekAction() {
		Integer currentActionPos = threadCurrentActionsPos_.get();
		if (currentActionPos == null) {
			return null;
		}
		return getActionAtIndex(currentActionPos.intValue());
	}

	/**
	 * No bounds check: the cursor may move past the end, after which popAction and peekAction
	 * return null.
	 */
	public static void seekAction() {
		Integer currentActionPos = threadCurrentActionsPos_.get();
		if (currentActionPos != null)
			threadCurrentActionsPos_.set(currentActionPos.intValue() + 1);
	}

	/**
	 * At cursor 0 this gives -1, and the next popAction or peekAction then passes a negative index
	 * to getActionAtIndex.
	 */
	public static void seekPreviousAction() {
		Integer currentActionPos = threadCurrentActionsPos_.get();
		if (currentActionPos != null)
			threadCurrentActionsPos_.set(currentActionPos.intValue() - 1);
	}

	public static int getNextPopIndex() {
		Integer currentActionPos = threadCurrentActionsPos_.get();
		if (currentActionPos == null) {
			return 0;
		}
		return currentActionPos.intValue();
	}

	public static <T extends IAction> T getActionAtIndex(Class<T> actionClass, int idx, T defaultAction) {
		String actionStr = getActionAtIndex(idx);
		T action = getAction(actionClass, actionStr);
		return action != null ? action : defaultAction;
	}

	public static <T extends IAction> T popAction(Class<T> actionClass, T defaultAction) {
		String actionStr = popAction();
		T action = getAction(actionClass, actionStr);
		return action != null ? action : defaultAction;
	}

	/**
	 * The segment has its hyphens turned into underscores and is upper-cased, then handed to the
	 * type's static valueOf(String) by reflection; "flight-search" becomes "FLIGHT_SEARCH". Any
	 * exception is swallowed, including a missing valueOf method or a name with no matching
	 * constant, and the result is null, so callers fall back to their default.
	 */
	private static <T extends IAction> T getAction(Class<T> actionClass, String actionStr) {
		if (actionStr == null) {
			return null;
		}
		T action = null;
		try {
			actionStr = preParseAction(actionStr);
			Method method = actionClass.getMethod("valueOf", new Class<?>[] { String.class });
			action = (T) method.invoke(null, new Object[] { actionStr.toUpperCase() });
		} catch (Exception e) {
		}
		return action;
	}

	/**
	 * Strips the context path and then one leading slash: "/ctx/a/b" becomes "a/b". An empty
	 * context path always matches and removes nothing.
	 */
	public static String getRequestUri(HttpServletRequest request) {
		String reqUri = request.getRequestURI();
		String contextPath = request.getContextPath();
		if (reqUri.startsWith(contextPath)) {
			reqUri = reqUri.substring(contextPath.length());
		}
		if (reqUri.startsWith("/")) {
			reqUri = reqUri.substring(1);
		}
		return reqUri;
	}

	/**
	 * Turns an action name into its URL form; preParseAction below does the reverse so the result
	 * can be matched to a constant name.
	 */
	public static String preProcessAction(String actionStr) {
		if (actionStr == null) {
			return actionStr;
		}
		return actionStr.replaceAll("_", "-");
	}

	public static String preParseAction(String actionStr) {
		if (actionStr == null) {
			return actionStr;
		}
		return actionStr.replaceAll("-", "_");
	}

	public static String replaceActionInURL(String url, IAction oldAction, IAction newAction) {
		if (url == null) {
			return null;
		}
		// Replaces every occurrence of the old name, case-sensitively, using getActionName as it
		// is; getActionURL lower-cases names, so a lower-case URL only matches lower-case names.
		return url.replace(preProcessAction(oldAction.getActionName()), preProcessAction(newAction.getActionName()));
	}

	/**
	 * Stops at the first null or blank segment. Because popAction has already advanced by then, a
	 * blank segment from "a//b" is consumed and whatever follows it stays unread.
	 */
	public static String[] getRemainingActions() {
		List<String> actions = new ArrayList<String>();
		String action = null;
		while ((action = StringUtils.trimToNull(popAction())) != null) {
			actions.add(action);
		}
		return actions.toArray(new String[0]);
	}
	
	public static String getActionURL( HttpServletRequest request,IAction... actions) {
		return PagesRequestURLUtil.getActionURL( request, false, actions);
	}
	
	/**
	 * Always produces an absolute https URL from the request's server name, with no port, plus the
	 * context path.
	 */
	public static String getActionURLSecure( HttpServletRequest request,IAction... actions) {
		StringBuffer sbuf = new StringBuffer();
		if (request != null) {
			sbuf.append(getBaseServerURL(request, true));
			sbuf.append(request.getContextPath());
		}
		for ( IAction action : actions) {
			sbuf.append("/").append(PagesRequestURLUtil.preProcessAction( action.getActionName().toLowerCase()));
		}
		if (actions.length == 0)
			sbuf.append("/");
		return sbuf.toString();
	}

	public static String getActionURL( HttpServletRequest request, boolean changeProtocolIfRequired,IAction... actions) {
		StringBuffer sbuf = new StringBuffer();
		if (request != null) {
			boolean isSecureAction = isSecureAction( request, actions);
			if (isSecureAction && !isSecureRequest( request)) {
				sbuf.append(getBaseServerURL(request, true));
			} else if (changeProtocolIfRequired && !isSecureAction && isSecureRequest(request)) {
				sbuf.append(getBaseServerURL(request, false));
			}
			sbuf.append(request.getContextPath());
		}
		for ( IAction action : actions) {
			sbuf.append("/").append(PagesRequestURLUtil.preProcessAction( action.getActionName().toLowerCase()));
		}
		// With no actions the path ends in a slash, e.g. "/ctx/".
		if (actions.length == 0)
			sbuf.append("/");
		return sbuf.toString();
	}
	
	public static String getActionURL( HttpServletRequest request, boolean changeProtocolIfRequired,String[] urlParams,IAction... actions) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append( getActionURL(request, changeProtocolIfRequired, actions));
		if (urlParams != null) {
			// Drops the trailing slash so that no actions plus params ["123"] gives "/ctx/123",
			// not "/ctx//123". Params are appended as given, without URL encoding.
			if (sbuf.toString().endsWith("/"))
				sbuf.deleteCharAt(sbuf.length() - 1);
			for ( String param : urlParams) {
				sbuf.append("/").append(param);
			}
		}
		return sbuf.toString();
	}

	public static String getActionURL( HttpServletRequest request,String[] urlParams,IAction... actions) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append( getActionURL( request, actions));
		if (urlParams != null) {
			if (sbuf.toString().endsWith("/"))
				sbuf.deleteCharAt(sbuf.length() - 1);
			for ( String param : urlParams) {
				sbuf.append("/").append(param);
			}
		}
		return sbuf.toString();
	}

	public static String getActionURLAppendBase( HttpServletRequest request,String baseURL,IAction... actions) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(baseURL).append( getActionURL( request, actions));
		return sbuf.toString();
	}

	public static String getActionURLAppendBase( HttpServletRequest request,String baseURL, String[] urlParams,IAction... actions) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(baseURL).append( getActionURL( request, urlParams, actions));
		return sbuf.toString();
	}

	/**
	 * The scheme comes from the actions and the host from domainName. The inner call gets a null
	 * request, so it adds neither a second base nor a second context path.
	 */
	public static String getActionURL( HttpServletRequest request,String domainName, String[] urlParams,IAction... actions) {
		StringBuffer sbuf = new StringBuffer();
		if (isSecureAction( request, actions)) {
			sbuf.append(getBaseServerURL(domainName, true));
		} else {
			sbuf.append(getBaseServerURL(domainName, false));
		}
		if (request != null)
			sbuf.append(request.getContextPath());
		sbuf.append( getActionURL( null, urlParams, actions));
		return sbuf.toString();
	}

	public static String getBaseServerURL( HttpServletRequest request) {
		return getBaseServerURL( request.getServerName(), isSecureRequest(request));
	}

	protected static String getBaseServerURL( HttpServletRequest request, boolean secure) {
		return getBaseServerURL( request.getServerName(), secure);
	}

	public static String getBaseServerURL( String domainName, boolean secure) {
		StringBuffer sbuf = new StringBuffer();
		if (secure) {
			sbuf.append(HTTPS_PROTOCOL);
		} else {
			sbuf.append(HTTP_PROTOCOL);
		}

		sbuf.append("://").append(domainName);
		return sbuf.toString();
	}

	/**
	 * True only when at least one action requires a secure connection and isSecurityEnabled
	 * agrees, which it always does here.
	 */
	protected static boolean isSecureAction( HttpServletRequest request,IAction... actions) {
		boolean secure = false;
		for ( IAction action : actions) {
			if (action.requireSecureConnection()) {
				secure = true;
				break;
			}
		}
		if (secure)
			secure = isSecurityEnabled(request);
		return secure;
	}

	protected static boolean isSecurityEnabled( HttpServletRequest request) {
		return true;
	}

	/**
	 * Puts the action into the caller's map, so a map passed in is changed.
	 */
	public static String getActionURL( HttpServletRequest request,String url, String actionParam, String actionName,Map<String, String> params) {
		if (params == null)
			params = new HashMap<String, String>();
		params.put(actionParam, actionName);
		return getGETURL(url, params);
	}

	public static String getRedirectURLwithNewAction( HttpServletRequest request,String newAction) {
		String redirectUrl = NavigationHelper.getFullyQualifiedHTTPServletURLByRole(request, true);
		Map<String,String> params = getAllRequestParams( request);
		// Overrides any "action1" value already in the current request's parameters.
		params.put("action1", newAction);
		return getGETURL(redirectUrl, params);
	}

	public static String getGETURL( String url, Map<String,String> params) {
		String result = "";

		result += url;
		// Uses "&" when the URL already has a query: "/a?x=1" with {b: "c d"} gives
		// "/a?x=1&b=c+d". Pair order follows the map's iteration order. The one-argument
		// URLEncoder.encode uses the platform default charset.
		if (params != null && params.size() > 0) {
			result += (url.indexOf('?') < 0 ? "?" : "&");
			for (  String key : params.keySet()) {
				String value = params.get(key);
				result += URLEncoder.encode(key) + "=" + ((value == null) ? "" : URLEncoder.encode(params.get(key))) + "&";
			}
			result = result.substring(0, result.length() - 1); // last &
		}
		return result;
	}
	
	public static String prepareGETURLUsingJSON( HttpServletRequest request,JSONObject params) throws UnsupportedEncodingException{
		// Starts from the path stored by parseURL, so that must have run on this thread; the
		// result is then made absolute by getCompleteSecureURL.
		String result = getRequestedURL();
		
		if(params != null && params.length() > 0){
			result += result.indexOf('?') < 0 ? "?" : "&";
			Iterator<?> keys = params.keys();
			while(keys.hasNext()){
				String param = (String)keys.next();
				String paramValue = params.optString(param);
				result += URLEncoder.encode(param, STANDARD_CHAR_ENCODING)+"="+((paramValue==null)? "" : URLEncoder.encode(paramValue, STANDARD_CHAR_ENCODING))+ "&";	
			}
			result = result.substring(0, result.length() - 1); // last &
		}
		return getCompleteSecureURL(request, result);
	}

	public static String prepareGETURL( String domain, String servlet, Map<String, String> params) {
		String url = domain + "/" + servlet;
		return getGETURL(url, params);
	}

	// params are alternating name/value pairs; on a null name the plain url is returned
	public static String getGetURL( String url, Object... params) {
		StringBuilder resultUrl = new StringBuilder(url);
		// An odd number of params is ignored and the URL comes back unchanged. ("/p", "a", 1, "b",
		// null) gives "/p?a=1&b=", because a null value becomes empty.
		if (params != null && params.length > 0 && (params.length % 2 == 0)) {
			resultUrl.append(url.indexOf('?') < 0 ? "?" : "&");
			boolean isParamName = true;
			try {
				for (  Object param : params) {
					if (isParamName) {
						if (param == null) {
							throw new Exception("Null param name!!");
						}
						resultUrl.append(URLEncoder.encode(param.toString(), STANDARD_CHAR_ENCODING)).append("=");
					} else {
						resultUrl.append(
								(param == null) ? "" : URLEncoder.encode(param.toString(), STANDARD_CHAR_ENCODING))
								.append("&");
					}
					isParamName = !isParamName;
				}
				// Removes the "&" left after the last value.
				resultUrl.deleteCharAt(resultUrl.length() - 1);
			} catch (Exception e) {
				logger_.error("Exception occurred while forming GetUrl-: ", e);
				return url;
			}
		}
		return resultUrl.toString();
	}

	/**
	 * Same encoding as getGETURL but without a URL; a null or empty map gives "".
	 */
	public static String serializeParams( Map<String, String> params) {
		String result = "";
		if (params != null && params.size() > 0) {
			for (  String key : params.keySet()) {
				String value = params.get(key);
				result += URLEncoder.encode(key) + "=" + ((value == null) ? "" : URLEncoder.encode(params.get(key)))
						+ "&";
			}
			result = result.substring(0, result.length() - 1); // last &
		}
		return result;
	}

	public static String getCompleteURL( HttpServletRequest request,String url) {
		// The check looks for a scheme anywhere in the string, not only at its start. Relative
		// URLs always get an http base, taken from the request's server name or, when there is no
		// request, from the configured domain.
		if (!url.contains(HTTP_PROTOCOL + "://") && !url.contains(HTTPS_PROTOCOL + "://")) {
			StringBuffer sbuf = new StringBuffer();
			if(request == null) {
				sbuf.append( getBaseServerURL(SystemProperties.getHttpServerDomain(), false));
			} else {
				sbuf.append( getBaseServerURL(request, false));				
			}
			sbuf.append( url);
			return sbuf.toString();
		}
		return url;
	}

	/**
	 * The request is not used; relative URLs always get the configured domain over http.
	 */
	public static String getCompleteOriginalURL( HttpServletRequest request,String url) {
		if(url.contains(HTTP_PROTOCOL + "://") || url.contains(HTTPS_PROTOCOL + "://")){
			return url;
		}else{
			StringBuffer sbuf = new StringBuffer();
			sbuf.append( getBaseServerURL(SystemProperties.getHttpServerDomain(), false));
			sbuf.append( url);
			return sbuf.toString();
		}
	}

	/**
	 * The scheme comes from isSecurityEnabled, which returns true here, so relative URLs get an
	 * https base.
	 */
	public static String getCompleteSecureURL( HttpServletRequest request,String url) {
		if (!url.contains( HTTPS_PROTOCOL + "://") && !url.contains( HTTP_PROTOCOL + "://")) {
			StringBuffer sbuf = new StringBuffer();
			if(request == null){
				sbuf.append(getBaseServerURL( SystemProperties.getHttpServerDomain(), isSecurityEnabled( request)));
			}else{
				sbuf.append(getBaseServerURL( request, isSecurityEnabled( request)));
			}
			sbuf.append( url);
			return sbuf.toString();
		}
		return url;
	}

	/**
	 * Joins the segments stored by parseURL. The first one is skipped if it equals the context
	 * path; a context path is either empty or starts with "/", so this can only match an empty
	 * segment. A request for "/" under a root context leaves no segments, and the result is
	 * "index".
	 */
	public static String getTrackingString( HttpServletRequest request) {
		StringBuffer trackStr = new StringBuffer();
		List<String> urlActions = threadActions_.get();
		if (urlActions != null) {
			int startIdx = 0;
			if (urlActions.size() > 0 && urlActions.get(0).equalsIgnoreCase(request.getContextPath())) {
				startIdx = 1;
			}

			for (int i = startIdx; i < urlActions.size(); i++) {
				trackStr.append(urlActions.get(i));
				if (i < urlActions.size() - 1) {
					trackStr.append("/");
				}
			}
		}

		if (trackStr.length() == 0) {
			trackStr.append("index");
		}
		return trackStr.toString();
	}

	/**
	 * getParameter returns only the first value of a repeated parameter, so any other values are
	 * lost.
	 */
	public static Map<String,String> getAllRequestParams( HttpServletRequest request) {
		Map<String,String> params = new HashMap<String, String>();
		Enumeration<String> paramNames = request.getParameterNames();
		while (paramNames.hasMoreElements()) {
			String paramName =  paramNames.nextElement();
			String paramValue = request.getParameter(paramName);
			if (paramValue != null) {
				params.put(paramName, paramValue);
			}
		}
		return params;
	}

	/**
	 * Rebuilds the current path with all request parameters as an absolute http URL.
	 */
	public static String getCompleteRequestedURL( HttpServletRequest request) {
		String requestedURL = getGETURL(getRequestedURL(), getAllRequestParams( request));
		return getCompleteURL( request, requestedURL);
	}

	public static boolean isSecureRequest( HttpServletRequest request) {
		String scheme = request.getScheme();
		if (scheme.equalsIgnoreCase(HTTPS_PROTOCOL)) {
			return true;
		}
		return false;
	}

	/**
	 * Writes the continue URL and page name into the caller's map, overwriting existing entries.
	 */
	public static Map<String,String> getContinueParams( String continueURL, String continuePageName, Map<String,String> paramMap) {
		if (paramMap == null)
			paramMap = new HashMap<String, String>();
		paramMap.put(Parameters.CONTINUE_URL.getParamName(), continueURL);
		paramMap.put(Parameters.CONTINUE_PAGE_NAME.getParamName(), continuePageName);
		return paramMap;
	}

	public static long getIdFromURL( HttpServletRequest request) {
		return getIdFromURL( request, true);
	}

	/**
	 * With seekPrevious, it steps back once and pops again, re-reading the segment last popped and
	 * leaving the cursor where it was: after "hotel" and "12345" are popped (cursor 2), it
	 * re-reads "12345" and the cursor ends at 2. Without it, the next segment is consumed.
	 */
	public static long getIdFromURL( HttpServletRequest request, boolean seekPrevious) {
		String idStr = null;
		if (seekPrevious) {
			seekPreviousAction();
			idStr = popAction();
		} else {
			idStr = popAction();
		}
		return StringUtility.getIdFromURL(idStr);
	}

	/**
	 * Sets only the status and headers; it writes no body. encodeRedirectURL may add session
	 * information to the target.
	 */
	public static void do301Redirect( HttpServletRequest request, HttpServletResponse response,String redirectURL) {
		response.setStatus(HttpServletResponse.SC_MOVED_PERMANENTLY);
		response.setHeader("Location", response.encodeRedirectURL(redirectURL));
		response.setHeader("Connection", "close");
	}

	/**
	 * Tries the Referer header first, then the redirect parameter, and otherwise returns the
	 * default; each is used only if isSiteURL accepts it.
	 */
	public static String getRedirectURLBasedOnReferer( HttpServletRequest request,String defaultURL) {
		String refererString = request.getHeader("referer");

		if (StringUtils.isNotBlank(refererString) && isSiteURL(request, refererString)) {
			return refererString;
		}

		String redirectUrl = request.getParameter(Parameters.REDIRECT_URL.getParamName());

		if (StringUtils.isNotBlank(redirectUrl) && isSiteURL(request, redirectUrl)) {
			return redirectUrl;
		}

		return defaultURL;
	}

	/**
	 * Relative references with no scheme and no authority, such as "/account", are accepted.
	 * "//other.host/x" has an authority but no scheme and is rejected, as is any scheme other than
	 * http or https. Absolute URLs pass only when the host matches the request's server name or
	 * the configured domain, ignoring case. Unparseable input gives false.
	 */
	private static boolean isSiteURL(HttpServletRequest request, String url) {
		try {
			URI uri = new URI(url.trim());
			String scheme = uri.getScheme();
			if (scheme == null && uri.getRawAuthority() == null) {
				return true;
			}
			if (scheme == null
					|| !(scheme.equalsIgnoreCase(HTTP_PROTOCOL) || scheme.equalsIgnoreCase(HTTPS_PROTOCOL))) {
				return false;
			}
			String host = uri.getHost();
			if (host == null) {
				return false;
			}
			return host.equalsIgnoreCase(request.getServerName())
					|| host.equalsIgnoreCase(SystemProperties.getHttpServerDomain());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/**
	 * Consumes one segment even when it is not valid; a blank, non-numeric, zero or negative value
	 * gives defaultPageNum.
	 */
	public static int getPageNumberFromURL( int defaultPageNum) {
		int pageNumber = defaultPageNum;
		try {
			String pageNumStr = StringUtils.trimToNull(popAction());
			if (pageNumStr != null) {
				pageNumber = Integer.parseInt(pageNumStr);
				if (pageNumber <= 0)
					pageNumber = defaultPageNum;
			}
		} catch (NumberFormatException e) {

		}
		return pageNumber;
	}

	/**
	 * A null or empty role gets the default https host. Reseller and corporate roles get their own
	 * fixed hosts. Any other role gets null.
	 */
	public static String getBaseURLByRole( String role) {
		String baseURL = null;
		if (!com.allavan.gds.util.StringUtility.isNullOrEmpty(role)) {
			if (role.equalsIgnoreCase(User.ROLE_RESELLER)) {
				baseURL = getBaseServerURL("www.resellers.example", true) + "/";
			} else if (role.equalsIgnoreCase(User.ROLE_CORPORATE_USER)) {
				baseURL = getBaseServerURL("corp.bookings.example", true) + "/";
			} 
		} else {
			baseURL = getBaseServerURL("www.bookings.example", true) + "/";
		}
		return baseURL;
	}
	
	public static String getBaseURLByRequest( HttpServletRequest request) {
		// Checked in this order; the first matching site type wins, and when none matches the
		// result is an empty string.
		if( SystemProperties.isCorporateWebsite()) {
			return CorporateNavigation.getFullyQualifiedHTTPServletURL();
		} else if( SystemProperties.isAdminWebsite()) {
			return B2cCallcenterNavigation.getFullyQualifiedCallcenterHTTPServletURL();
		}else if( SystemProperties.isViaworldWebSite( request)) {
			return ResellerNavigation.getFullyQualifiedHTTPServletURL();
		}
		return "";
	}
	public static String getCompleteRequestURL(HttpServletRequest request){
		// getRequestURL returns a new buffer holding the scheme, host, port and path, so appending
		// the query string here is safe.
		StringBuffer reqURL = request.getRequestURL();
		if(StringUtils.isNotBlank(request.getQueryString())){
			reqURL.append("?").append(request.getQueryString());
		}
		return reqURL.toString();
	}
}
