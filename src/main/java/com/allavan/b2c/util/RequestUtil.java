/*
 * Reads typed values out of a servlet request's parameters and attributes, returning a
 * caller-supplied default when a value is absent, blank or fails to parse. Parameter readers first
 * apply trimToNull, so whitespace-only input counts as missing. Most ...OrAttribute variants try
 * the attribute before the parameter; the JSON ones try the parameter first. Other helpers derive
 * client details from headers, keep a per-request set of included static files, convert parameters
 * to and from Gson or org.json structures, and match addresses against configured lists.
 */
package com.allavan.b2c.util;

import com.allavan.gds.util.StringUtility;

import com.allavan.b2c.constants.ViaProductType;
import com.allavan.b2c.data.Resources;
import com.allavan.b2c.ui.staticfile.StaticFile;
import com.allavan.b2c.ui.util.Attributes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestUtil
{
	private static Logger s_logger = LoggerFactory.getLogger(RequestUtil.class);
	private static final String PROXY_ADDRESSES = "127\\..*|10\\..*|192\\.168\\..*|172\\.(1[6-9]|2\\d|3[01])\\..*|\\[?(0:0:0:0:0:0:0:1|::1)\\]?";

	public static <T extends Enum<T>> T getEnumRequestParameter(HttpServletRequest request, String paramName, Class<T> c, T defaultVal)
	{
		String paramValue = StringUtils.trimToNull(request.getParameter(paramName));
		if (paramValue != null)
		{
			try
			{
				// Enum.valueOf needs the exact constant name, so "abc" for a constant ABC falls to
				// the default rather than throwing.
				return Enum.valueOf(c, paramValue);
			}
			catch (IllegalArgumentException e)
			{
				return defaultVal;
			}
		}
		return defaultVal;
	}

	public static <T extends Enum<T>> T getEnumRequestAttribute(HttpServletRequest request, String paramName, Class<T> c, T defaultVal)
	{
		String paramValue = null;
		if (request.getAttribute(paramName) != null)
		{
			// Any attribute object is turned into text by toString and then matched by constant
			// name.
			paramValue = StringUtils.trimToNull(request.getAttribute(paramName).toString());
		}
		if (paramValue != null)
		{
			try
			{
				return Enum.valueOf(c, paramValue);
			}
			catch (IllegalArgumentException e)
			{
				return defaultVal;
			}
		}
		return defaultVal;
	}

	public static <T extends Enum<T>> T getEnumRequestParameterOrAttribute(HttpServletRequest request, String paramName, Class<T> c, T defaultVal)
	{
		// Passing null as the default makes a null result mean "attribute missing or unmatched",
		// so only then is the parameter read, and it supplies defaultVal.
		T value = getEnumRequestAttribute(request, paramName, c, null);
		if (value != null)
			return value;
		return getEnumRequestParameter(request, paramName, c, defaultVal);
	}

	public static String getStringRequestParameter(HttpServletRequest request, String paramName, String defaultVal)
	{
		String paramValue = StringUtils.trimToNull(request.getParameter(paramName));
		if (paramValue != null)
		{
			return paramValue;
		}
		return defaultVal;
	}

	public static String getStringRequestAttribute(HttpServletRequest request, String paramName, String defaultVal)
	{
		String paramValue = null;
		if (request.getAttribute(paramName) != null)
		{
			paramValue = StringUtils.trimToNull(request.getAttribute(paramName).toString());
		}
		if (paramValue != null)
		{
			return paramValue;
		}
		return defaultVal;
	}

	// to make sure a static file is not included twice.
	@SuppressWarnings("unchecked")
	public static Boolean isStaticFileAlreadyIncluded(HttpServletRequest request, StaticFile fileName)
	{
		// The set exists only after includeStaticFileInSet has run for this request, so before the
		// first include this returns false.
		Set<StaticFile> includeFileSet = (Set<StaticFile>) request.getAttribute(Attributes.FILEINCLUDESET.name());
		return (includeFileSet != null && includeFileSet.contains(fileName));
	}

	@SuppressWarnings("unchecked")
	public static void includeStaticFileInSet(HttpServletRequest request, StaticFile fileName)
	{
		Set<StaticFile> includeFileSet = (Set<StaticFile>) request.getAttribute(Attributes.FILEINCLUDESET.name());
		// Created on first use and stored in the request, so the set lives for this request only
		// and later adds change the stored set in place.
		if (includeFileSet == null)
		{
			includeFileSet = new HashSet<StaticFile>();
			request.setAttribute(Attributes.FILEINCLUDESET.name(), includeFileSet);
		}
		includeFileSet.add(fileName);
	}

	public static List<String> getMultiStringRequestParameter(HttpServletRequest request, String paramName)
	{
		String[] values = request.getParameterValues(paramName);
		List<String> retList = new ArrayList<String>();
		if (values != null)
		{
			for (String value : values)
			{
				// Blank entries are dropped, and the result is an empty list, never null, when the
				// parameter is absent.
				value = StringUtils.trimToNull(value);
				if (value != null)
					retList.add(value);
			}
		}
		return retList;
	}

	public static List<Long> getMultiLongRequestParameter(HttpServletRequest request, String paramName)
	{
		List<String> values = getMultiStringRequestParameter(request, paramName);
		List<Long> retList = new ArrayList<Long>();
		for (String value : values)
		{
			// isNumeric accepts digits only, so "-5" and "1.5" are skipped; a digit string beyond
			// the long range passes this check and parseLong then throws, since nothing catches
			// it.
			if (StringUtils.isNumeric(value))
			{
				retList.add(Long.parseLong(value));
			}
		}
		return retList;
	}

	public static List<Integer> getMultiIntegerRequestParameter(HttpServletRequest request, String paramName)
	{
		List<String> values = getMultiStringRequestParameter(request, paramName);
		List<Integer> retList = new ArrayList<Integer>();
		for (String value : values)
		{
			// Same digit-only filter; "3000000000" passes it and parseInt throws
			// NumberFormatException.
			if (StringUtils.isNumeric(value))
			{
				retList.add(Integer.parseInt(value));
			}
		}
		return retList;
	}

	public static String getHtmlStringRequestParameter(HttpServletRequest request, String paramName, String defaultVal)
	{
		String paramValue = StringUtils.trimToNull(request.getParameter(paramName));
		if (paramValue != null)
		{
			// Three StringUtility steps run in this order, the last filtering against
			// TAGS_TO_BE_FILTERED_FOR_JWYSIWYG; only a null after them falls back to the default,
			// while an empty result is returned as is.
			paramValue = StringUtility.removeMSWordMetaHtml(paramValue);
			paramValue = StringUtility.replaceMSWordCharacters(paramValue);
			paramValue = StringUtility.filterHtml(paramValue, StringUtility.TAGS_TO_BE_FILTERED_FOR_JWYSIWYG);
		}
		if (paramValue == null)
		{
			return defaultVal;
		}
		return paramValue;
	}

	public static Character getCharacterRequestParameter(HttpServletRequest request, String paramName, Character defaultVal)
	{
		String paramValue = StringUtils.trimToNull(request.getParameter(paramName));
		if (StringUtils.isNotBlank(paramValue))
		{
			// Only the first character counts, so "yes" gives 'y'.
			return paramValue.charAt(0);
		}
		return defaultVal;
	}

	public static Character getCharacterRequestParameterOrAttribute(HttpServletRequest request, String paramName, Character defaultValue)
	{
		String reqAttr = null;
		if (Objects.nonNull(request.getAttribute(paramName)))
		{
			// The attribute text is not trimmed, so an attribute " Y" gives a space character.
			reqAttr = request.getAttribute(paramName).toString(); // Obj to String
		}
		if (StringUtils.isNotBlank(reqAttr))
		{
			return reqAttr.charAt(0);
		}
		return getCharacterRequestParameter(request, paramName, defaultValue);
	}

	public static Long getLongRequestParameter(HttpServletRequest request, String paramName, Long defaultVal)
	{
		String paramValue = StringUtils.trimToNull(request.getParameter(paramName));
		if (paramValue != null)
		{
			try
			{
				// Any parse failure, such as "12abc", yields the default.
				return Long.parseLong(paramValue);
			}
			catch (Exception e)
			{
				return defaultVal;
			}
		}
		return defaultVal;
	}

	public static Integer getIntegerRequestParameter(HttpServletRequest request, String paramName, Integer defaultVal)
	{
		String paramValue = StringUtils.trimToNull(request.getParameter(paramName));
		if (paramValue != null)
		{
			try
			{
				return Integer.parseInt(paramValue);
			}
			catch (Exception e)
			{
				return defaultVal;
			}
		}
		return defaultVal;
	}

	public static Double getDoubleRequestParameter(HttpServletRequest request, String paramName, Double defaultVal)
	{
		String paramValue = StringUtils.trimToNull(request.getParameter(paramName));
		if (paramValue != null)
		{
			try
			{
				return Double.parseDouble(paramValue);
			}
			catch (Exception e)
			{
				return defaultVal;
			}
		}
		return defaultVal;
	}

	public static boolean getBooleanRequestParameter(HttpServletRequest request, String paramName, boolean defaultVal)
	{
		String paramValue = StringUtils.trimToNull(request.getParameter(paramName));
		if (paramValue != null)
		{
			try
			{
				// parseBoolean never throws: only "true" in any case gives true, while "yes" or
				// "1" give false, not the default; the default applies only when the value is
				// absent or blank.
				return Boolean.parseBoolean(paramValue);
			}
			catch (Exception e)
			{
				return defaultVal;
			}
		}

		return defaultVal;
	}

	public static Date getDateRequestParameter(HttpServletRequest request, String paramName, DateFormat sdf, Date defaultVal)
	{
		String paramValue = StringUtils.trimToNull(request.getParameter(paramName));
		if (paramValue != null)
		{
			try
			{
				// Any parse failure returns defaultVal, which may itself be null.
				return sdf.parse(paramValue);
			}
			catch (Exception e)
			{
				return defaultVal;
			}
		}
		return defaultVal;
	}

	public static Calendar getCalendarRequestParameter(HttpServletRequest request, String paramName, DateFormat sdf, Date defaultVal)
	{
		Calendar calendar = Calendar.getInstance();
		Date date = getDateRequestParameter(request, paramName, sdf, defaultVal);
		// Null only when parsing failed and defaultVal was null; otherwise the date is set on a
		// Calendar in the default zone and locale.
		if (date == null)
			return null;
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * This function returns the IP address of hosted request. [To get client's IP address, set the header to
	 * X-FORWARDED-FOR; it is read only from a proxy on a loopback or private address, and its last address, the
	 * one that proxy added, is taken]
	 */
	public static String getRemoteAddr(HttpServletRequest request)
	{
		String remoteAddr = "";
		if (!StringUtility.isNullOrEmpty(request.getHeader("X-FORWARDED-FOR")) && request.getRemoteAddr().matches(PROXY_ADDRESSES))
		{
			remoteAddr = request.getHeader("X-FORWARDED-FOR");
			// For "a, b, c" the text after the last comma, "c", is taken and trimmed.
			int idx = remoteAddr.lastIndexOf(',');
			if (idx > -1)
			{
				remoteAddr = remoteAddr.substring(idx + 1).trim();
				return remoteAddr;
			}
			// A single-entry header is returned without trimming.
			return remoteAddr;
		}
		else
		{
			remoteAddr = request.getRemoteAddr();
			return remoteAddr;
		}
	}

	/**
	 * This function returns Protocol of client. [To get client Protocol, set the header to x-forwarded-proto]
	 */
	public static String getProtocol(HttpServletRequest request)
	{
		String protocol = request.getScheme();
		if (!StringUtility.isNullOrEmpty(request.getHeader("x-forwarded-proto")))
		{
			// Any non-empty x-forwarded-proto replaces the scheme, without the peer-address check
			// that getRemoteAddr applies.
			protocol = request.getHeader("x-forwarded-proto");
		}
		return protocol;
	}

	public static String getRemoteHost(HttpServletRequest request, boolean withport)
	{
		// Outside the two named environments the container's remote host is returned unchanged and
		// withport has no effect.
		if (!SystemProperties.getCurrentEnvironment().equals("viacom")
				&& !SystemProperties.getCurrentEnvironment().equals("deals"))
		{
			return request.getRemoteHost();
		}
		String remoteHost = "";
		if (!StringUtility.isNullOrEmpty(request.getHeader("X-HOST")))
		{
			remoteHost = request.getHeader("X-HOST");
		}
		else
		{
			remoteHost = request.getRemoteHost();
		}

		if (remoteHost == null)
		{
			remoteHost = "";
		}

		if (!withport)
		{
			// Cuts at the first colon, so "host:8080" becomes "host".
			return remoteHost.split(":")[0];
		}

		return remoteHost;
	}

	public static String getRemoteHost(HttpServletRequest request)
	{
		return getRemoteHost(request, false);
	}

	public static String getRemotePort(HttpServletRequest request)
	{
		// Only this one environment takes the port from the host text; all others return the
		// container's remote port as a string.
		if (!SystemProperties.getCurrentEnvironment().equals("viacom"))
		{
			return "" + request.getRemotePort();
		}

		String[] args = getRemoteHost(request, true).split(":");
		// "host:8443" gives "8443"; with no colon the port is assumed to be "80".
		return (args.length > 1 ? args[1] : "80");
	}

	public static boolean isHttpsConnection(HttpServletRequest request)
	{
		return request.isSecure();
	}

	public static Double getDoubleRequestAttribute(HttpServletRequest request, String paramName, Double defaultVal)
	{
		if (request.getAttribute(paramName) != null)
		{
			// The cast does not catch anything, so an attribute of any other type throws
			// ClassCastException.
			Double paramValue = (Double)request.getAttribute(paramName);
			if (paramValue != null)
			{
				return paramValue;
			}
		}
		return defaultVal;
	}

	public static Double getDoubleRequestParameterOrAttribute(HttpServletRequest request, String paramName, Double defaultValue)
	{

		// A present attribute is used exclusively; the parameter is read only when no attribute is
		// set.
		if (request.getAttribute(paramName) != null)
		{
			return getDoubleRequestAttribute(request, paramName, defaultValue);
		}

		return RequestUtil.getDoubleRequestParameter(request, paramName, defaultValue);
	}

	public static String getStringRequestParameterOrAttribute(HttpServletRequest request, String paramName, String defaultValue)
	{
		// A blank attribute falls through to the parameter.
		String reqAttrStr = getStringRequestAttribute(request, paramName, null);
		if (StringUtils.isNotBlank(reqAttrStr))

			return reqAttrStr;
		return RequestUtil.getStringRequestParameter(request, paramName, defaultValue);
	}

	public static int getIntegerRequestParameterOrAttribute(HttpServletRequest request, String paramName, int defaultValue)
	{
		// -1 marks "no attribute", so a missing attribute, a non-Integer attribute or an Integer
		// attribute equal to -1 all fall through to the parameter.
		int value = getIntegerRequestAttribute(request, paramName, -1);
		if (value != -1)
		{
			return value;
		}
		return RequestUtil.getIntegerRequestParameter(request, paramName, defaultValue);
	}

	public static void setProductFlow(HttpServletRequest request, ViaProductType productFlow)
	{
		request.setAttribute(Attributes.PRODUCT_FLOW.toString(), productFlow);
	}

	public static ViaProductType getProductFlow(HttpServletRequest request)
	{
		// Null if setProductFlow was never called for this request.
		return (ViaProductType)request.getAttribute(Attributes.PRODUCT_FLOW.toString());
	}

	public static boolean isViaIpAddress(String ipAddress)
	{
		// The configured list is split on both comma and space characters, and entries are
		// compared by exact string equality, not as patterns; a blank address is false.
		return StringUtils.isNotBlank(ipAddress) ? Arrays.asList(StringUtils.split(Resources.getValue("VIA_IP_ADDRESSESS_LIST"), ", ")).contains(ipAddress) : false;
	}

	public static Long getLongRequestAttribute(HttpServletRequest request, String paramName, Long defaultVal)
	{
		if (request.getAttribute(paramName) != null)
		{
			try
			{
				// A Long attribute is returned directly; if the cast fails, a String attribute is
				// parsed instead, and anything else, such as an Integer, ends in the default.
				return (Long)request.getAttribute(paramName);
			}
			catch (Exception e)
			{
				try
				{
					return Long.parseLong((String)request.getAttribute(paramName));
				}
				catch (Exception e1)
				{
					return defaultVal;
				}
			}

		}
		return defaultVal;
	}

	public static Long getLongRequestParameterOrAttribute(HttpServletRequest request, String paramName, Long defaultValue)
	{
		Long paramVal = getLongRequestAttribute(request, paramName, null);
		if (paramVal != null)
			return paramVal;
		return getLongRequestParameter(request, paramName, defaultValue);
	}

	public static Boolean getBooleanRequestAttribute(HttpServletRequest request, String paramName, Boolean defaultValue)
	{
		if (request.getAttribute(paramName) != null)
		{
			try
			{
				// Accepts a Boolean attribute or a String such as "TRUE"; an attribute of any
				// other type gives the default.
				return (Boolean)request.getAttribute(paramName);
			}
			catch (Exception e)
			{
				try
				{
					return Boolean.parseBoolean((String)request.getAttribute(paramName));
				}
				catch (Exception e1)
				{
					return defaultValue;
				}
			}

		}
		return defaultValue;
	}

	public static String getGsonStringRequestParamMap(HttpServletRequest request)
	{
		return getGsonStringRequestParamMap(request.getParameterMap());
	}

	public static String getGsonStringRequestParamMap(Map paramMap)
	{
		// Parameter-map values are String arrays, so the JSON maps each name to an array, which
		// getParameterMapFromGson reads back.
		return new Gson().toJson(paramMap);
	}

	public static Map<String, String[]> getParameterMapFromGson(String paramMap)
	{
		// The anonymous TypeToken subclass keeps the generic Map type, which Gson needs to build
		// String arrays as values.
		Type type = new TypeToken<Map<String, String[]>>()
		{}.getType();
		return new Gson().fromJson(paramMap, type);
	}

	public static Map<String, String> getMapFromGson(String paramMap)
	{
		Type type = new TypeToken<Map<String, String>>()
		{}.getType();
		return new Gson().fromJson(paramMap, type);
	}

	public static boolean isFraudlentIP(HttpServletRequest request)
	{
		boolean isFraudlentIP = false;

		String bannedIps = Resources.getCleanValue(Resources.BANNEDIP_RANGE, "");

		if (!StringUtility.isNullOrEmpty(bannedIps))
		{
			// Each comma-separated entry is a regex matched against the whole address from
			// getRemoteAddr; tokens are not trimmed, so a space after a comma becomes part of the
			// pattern.
			String[] tokens = bannedIps.split(",");

			for (String str : tokens)
			{
				if (getRemoteAddr(request).matches(str))
				{
					// Stops at the first matching pattern after logging the address.
					isFraudlentIP = true;
					s_logger.error("FraudlentIP detected, Ip is " + getRemoteAddr(request));
					return isFraudlentIP;
				}
			}
		}
		return isFraudlentIP;
	}

	public static Character getCharacterRequestAttribute(HttpServletRequest request, String paramName, Character defaultVal)
	{
		Object paramValue = request.getAttribute(paramName);
		if (paramValue != null)
		{
			try
			{
				// An empty toString makes charAt throw, and that is caught and turned into the
				// default; the text is not trimmed.
				return paramValue.toString().charAt(0);
			}
			catch (Exception e)
			{
				return defaultVal;
			}
		}
		return defaultVal;
	}

	public static Boolean getBooleanRequestParameterWithNullSupport(HttpServletRequest request, String paramName, Boolean defaultVal)
	{
		String paramValue = StringUtils.trimToNull(request.getParameter(paramName));
		if (paramValue != null)
		{
			try
			{
				// Same parsing rules as getBooleanRequestParameter, but the boxed default allows
				// null to mean "not given".
				return Boolean.parseBoolean(paramValue);
			}
			catch (Exception e)
			{
				return defaultVal;
			}
		}

		return defaultVal;
	}

	public static Boolean getBooleanRequestAttribute(HttpServletRequest request, String paramName, boolean defaultVal)
	{
		String paramValue = null;
		if (request.getAttribute(paramName) != null)
		{
			// Unlike the Boolean-default overload, any attribute type is accepted through its
			// trimmed toString; callers passing a primitive boolean reach this overload.
			paramValue = StringUtils.trimToNull(request.getAttribute(paramName).toString());

		}

		if (paramValue != null)
		{
			return Boolean.parseBoolean(paramValue);
		}

		return defaultVal;
	}

	public static Integer getIntegerRequestAttribute(HttpServletRequest request, String paramName, Integer defaultVal)
	{
		if (request.getAttribute(paramName) != null)
		{
			try
			{
				// Only an Integer attribute is accepted; a String "5" gives the default, unlike
				// the Long reader.
				return (Integer)request.getAttribute(paramName);
			}
			catch (Exception e)
			{
				return defaultVal;
			}

		}
		return defaultVal;
	}

	public static String getBrowser(HttpServletRequest req)
	{
		if (req.getHeader("User-Agent") == null)
		{
			return "unknown";
		}
		// Checks run in this order on the lowercased agent and the first hit wins, so an agent
		// containing both "safari" and "opera" reports "safari"; a "+" counts as a robot only when
		// no browser word appears.
		if (req.getHeader("User-Agent").toLowerCase().indexOf("msie") > -1)
		{
			return "msie";
		}
		else if (req.getHeader("User-Agent").toLowerCase().indexOf("firefox") > -1)
		{
			return "firefox";
		}
		else if (req.getHeader("User-Agent").toLowerCase().indexOf("safari") > -1)
		{
			return "safari";
		}
		else if (req.getHeader("User-Agent").toLowerCase().indexOf("opera") > -1)
		{
			return "opera";
		}
		else if (req.getHeader("User-Agent").toLowerCase().indexOf("blackberry") > -1)
		{
			return "blackberry";
		}
		else if (req.getHeader("User-Agent").toLowerCase().indexOf("+") > -1)
		{
			return "robot";
		}
		else
		{
			return "unknown";
		}
	}

	public static boolean isBrowser(HttpServletRequest request) {
		// True only for the five named browser families.
		return !getBrowser(request).equalsIgnoreCase("unknown") && !getBrowser(request).equalsIgnoreCase("robot");
		
	}
	
	public static JSONObject getJsonRequestParameterorAttribute(HttpServletRequest request, String paramName, JSONObject defaultVal)
	{
		// The parameter is tried before the attribute; if both are blank, or the text is not a
		// JSON object, defaultVal is returned.
		String rules = getStringRequestParameter(request, paramName, "");
		if (StringUtils.isBlank(rules))
		{
			rules = getStringRequestAttribute(request, paramName, "");
			if (StringUtils.isBlank(rules))
				return defaultVal;
		}
		try
		{
			return new JSONObject(rules);
		}
		catch (JSONException e)
		{
			return defaultVal;
		}
	}

	public static JSONObject getJsonRequestParameter(HttpServletRequest request, String paramName, JSONObject defaultVal)
	{
		String rules = getStringRequestParameter(request, paramName, "");
		if (StringUtils.isBlank(rules))
		{
			return defaultVal;
		}
		try
		{
			return new JSONObject(rules);
		}
		catch (JSONException e)
		{
			return defaultVal;
		}
	}

	public static JSONObject getJsonRequestAttribute(HttpServletRequest request, String paramName, JSONObject defaultVal)
	{
		String rules = getStringRequestAttribute(request, paramName, "");
		if (StringUtils.isBlank(rules))
		{
			return defaultVal;
		}
		try
		{
			return new JSONObject(rules);
		}
		catch (JSONException e)
		{
			return defaultVal;
		}
	}

	public static JSONObject convertIntoJson(HttpServletRequest request)
	{
		JSONObject obj = new JSONObject();
		Enumeration<String> iter = request.getParameterNames();
		while (iter.hasMoreElements())
		{
			String paramName = iter.nextElement();
			try
			{
				// Only the first value of each name is used; objects are detected on the raw value
				// and arrays on the trimmed one, so leading spaces are accepted before "[" but not
				// before "{".
				if (request.getParameter(paramName).startsWith("{"))
				{
					obj.put(paramName, new JSONObject(request.getParameter(paramName)));
				}
				else if (getStringRequestParameter(request, paramName, "").startsWith("["))
				{
					obj.put(paramName, new JSONArray(getStringRequestParameter(request, paramName, null)));
				}
				else
				{
					obj.put(paramName, request.getParameter(paramName));
				}

			}
			catch (Exception ex)
			{
				// A value that fails to parse is logged and left out, and the loop continues with
				// the next name.
				s_logger.error("Exception while parsing parameter: " + paramName, ex);
			}
		}
		return obj;
	}

	public static JSONArray getJsonArrayRequestParameterorAttribute(HttpServletRequest request, String paramName, JSONArray defaultVal)
	{
		// Same order as the object variant: parameter first, then attribute, default on blank or
		// invalid JSON.
		String rules = getStringRequestParameter(request, paramName, "");
		if (StringUtils.isBlank(rules))
		{
			rules = getStringRequestAttribute(request, paramName, "");
			if (StringUtils.isBlank(rules))
				return defaultVal;
		}
		try
		{
			return new JSONArray(rules);
		}
		catch (JSONException e)
		{
			return defaultVal;
		}
	}

	public static boolean getBooleanRequestParameterOrAttribute(HttpServletRequest request, String paramName, boolean defaultValue)
	{
		// A parameter "true" wins; otherwise the attribute decides, defaulting to the parameter
		// value. Parameter "false" with a true attribute gives true, and with both absent the
		// result is defaultValue.
		return (RequestUtil.getBooleanRequestParameter(request, paramName, false) || RequestUtil.getBooleanRequestAttribute(request, paramName,
				RequestUtil.getBooleanRequestParameter(request, paramName, defaultValue)));

	}

	public static String getRequestPayload(HttpServletRequest request, String defaultValue)
	{
		try
		{
			// Lines are joined without separators, so "a\nb" becomes "ab"; any failure to read is
			// logged and gives defaultValue.
			return request.getReader().lines().reduce("", (accumulator, actual) -> accumulator + actual);
		}
		catch (Exception e)
		{
			s_logger.error("Error while getting the request payload: ", e);
			return defaultValue;
		}
	}

	public static boolean isValidEmail(String email)
	{
		if (StringUtils.isBlank(email))
			return false;
		Pattern pattern = Pattern.compile("[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}");
		Matcher matcher = pattern.matcher(email.toUpperCase());
		return matcher.matches();
	}

	public static String getEmailRequestParameterOrAttribute(HttpServletRequest request, String paramName, String defaultValue)
	{
		String paramValue = getStringRequestParameterOrAttribute(request, paramName, defaultValue);
		return (StringUtils.isNotBlank(paramValue) && paramValue.equals(defaultValue)) ? defaultValue : (isValidEmail(paramValue)) ? paramValue.toLowerCase() : defaultValue;
	}

}
