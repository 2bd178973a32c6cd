/*
 * Keeps user-facing messages on the servlet request as attributes. Success, runtime-error and
 * logical-error messages build up in one list per kind, while the info message is a single
 * replaceable string. Static helpers add, clear and read these lists. They also copy the first
 * message of each kind into a string parameter map, and can turn such a map back into attributes,
 * so messages can move as plain parameters. When copying out, error messages take precedence over
 * success messages.
 */
package com.allavan.b2c.util;

import com.allavan.gds.util.StringUtility;

import com.allavan.b2c.ui.util.Attributes;
import com.allavan.b2c.ui.util.Parameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class responsible for passing request parameters, holding them etc
 *
 */
public class RequestAttributesUtility {

	private static final Logger logger_ = LoggerFactory.getLogger(RequestAttributesUtility.class);

	public static void clearMessage(HttpServletRequest request) {
		clear(request, Attributes.SUCCESS_MESSAGE);
	}

	public static void addMessage(HttpServletRequest request, String message) {
		add(request, Attributes.SUCCESS_MESSAGE, message);
	}

	public static void clearErrorMessages(HttpServletRequest request) {
		clear(request, Attributes.RUNTIME_ERROR_MESSAGE);
		clear(request, Attributes.LOGICAL_ERROR_MESSAGE);
	}

	public static void addRuntimeErrorMessage(HttpServletRequest request, String errorMessage) {
		add(request, Attributes.RUNTIME_ERROR_MESSAGE, errorMessage);
	}

	public static void addLogicalErrorMessage(HttpServletRequest request, String message) {
		add(request, Attributes.LOGICAL_ERROR_MESSAGE, message);
	}

	/**
	 * Unlike the list-based kinds, this overwrites any earlier info message and does not skip
	 * blank text.
	 */
	public static void addInfoMessage(HttpServletRequest request, String message) {
		request.setAttribute(Attributes.INFO_MESSAGE.toString(), message);
	}

	public static List<String> getSuccessMessages(HttpServletRequest request) {
		return getMessages(request, Attributes.SUCCESS_MESSAGE);
	}

	public static List<String> getRuntimeErrorMessages(HttpServletRequest request) {
		return getMessages(request, Attributes.RUNTIME_ERROR_MESSAGE);
	}

	public static List<String> getLogicalErrorMessages(HttpServletRequest request) {
		return getMessages(request, Attributes.LOGICAL_ERROR_MESSAGE);
	}

	public static String getInfoMessages(HttpServletRequest request) {
		return (String) request.getAttribute(Attributes.INFO_MESSAGE.toString());
	}

	/**
	 * Returns the live list stored on the request, or null if nothing was added since the last
	 * clear, so callers must null-check, and any change they make alters the stored messages.
	 */
	private static List<String> getMessages(HttpServletRequest request, Attributes attribute) {
		return (List<String>) request.getAttribute(attribute.toString());
	}

	private static void add(HttpServletRequest request, Attributes attribute, String addition) {
		// Null or blank messages are dropped silently, so a stored list only ever holds non-blank
		// text.
		if (StringUtils.isNotBlank(addition)) {
			List<String> messagesList = (List<String>) request.getAttribute(attribute.toString());
			// The first addition of a kind creates the list, and later additions append in call
			// order.
			if (messagesList == null) {
				messagesList = new ArrayList<String>();
			}
			messagesList.add(addition);
			request.setAttribute(attribute.toString(), messagesList);
		}
	}

	private static void clear(HttpServletRequest request, Attributes attribute) {
		// Setting null removes the attribute under the servlet API, so later reads return null
		// rather than an empty list.
		request.setAttribute(attribute.toString(), null);
	}

	/**
	 * Both custom messages are read as single strings rather than lists. A null map is replaced by
	 * a new one, otherwise the given map is filled and returned, and only non-null values
	 * overwrite entries already in it.
	 */
	public static Map<String, String> copyCustomAttrToParamMap(HttpServletRequest request,
			Map<String, String> paramMap) {
		String successMessage = (String) request.getAttribute(Attributes.CUSTOM_SUCCESS_MESSAGE.toString());
		String errorMessage = (String) request.getAttribute(Attributes.CUSTOM_ERROR_MESSAGE.toString());

		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		if (successMessage != null) {
			paramMap.put(Parameters.CUSTOM_SUCCESS_MESSAGE.toString(), successMessage);
		}
		if (errorMessage != null) {
			paramMap.put(Parameters.CUSTOM_ERROR_MESSAGE.toString(), errorMessage);
		}
		return paramMap;
	}

	public static Map<String, String> copyAttrToParamMap(HttpServletRequest request, Map<String, String> paramMap) {
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		// If any error exists, the success message is not copied at all. Example: runtime errors
		// ["A","B"] and success ["S"] give a map holding only the runtime entry "A".
		if (anyErrorMessageSet(request)) {
			List<String> runtimeMessages = getRuntimeErrorMessages(request);
			List<String> logicalMessages = getLogicalErrorMessages(request);
			if (runtimeMessages != null && runtimeMessages.size() > 0) {
				paramMap.put(Parameters.RUNTIME_ERROR_MESSAGE.getParamName(), runtimeMessages.get(0));
			}
			if (logicalMessages != null && logicalMessages.size() > 0) {
				paramMap.put(Parameters.LOGICAL_ERROR_MESSAGE.getParamName(), logicalMessages.get(0));
			}
		} else {
			List<String> successMessages = getSuccessMessages(request);
			if (successMessages != null && successMessages.size() > 0) {
				paramMap.put(Parameters.SUCCESS_MESSAGE.getParamName(), successMessages.get(0));
			}
		}
		return paramMap;
	}

	/**
	 * The map must be non-null. Each value found is appended through the add helpers, so blank
	 * values are skipped and existing messages are kept, not replaced.
	 */
	public static void copyParamMapToAttr(HttpServletRequest request, Map<String, String> paramMap) {
		if (paramMap.get(Parameters.RUNTIME_ERROR_MESSAGE.getParamName()) != null) {
			addRuntimeErrorMessage(request, paramMap.get(Parameters.RUNTIME_ERROR_MESSAGE.getParamName()));
		}
		if (paramMap.get(Parameters.LOGICAL_ERROR_MESSAGE.getParamName()) != null) {
			addLogicalErrorMessage(request, paramMap.get(Parameters.LOGICAL_ERROR_MESSAGE.getParamName()));
		}
		if (paramMap.get(Parameters.SUCCESS_MESSAGE.getParamName()) != null) {
			addMessage(request, paramMap.get(Parameters.SUCCESS_MESSAGE.getParamName()));
		}
	}

	/**
	 * Logical errors are checked before runtime errors, and an empty list counts the same as an
	 * absent one.
	 */
	public static boolean anyErrorMessageSet(HttpServletRequest request) {
		List<String> messages = getLogicalErrorMessages(request);
		if (messages != null && messages.size() > 0) {
			return true;
		}
		messages = getRuntimeErrorMessages(request);
		if (messages != null && messages.size() > 0) {
			return true;
		}
		return false;
	}

  /**
   * For each kind, messages stored as attributes win, and the request parameter is used only when
   * that list is null or empty. Both error kinds go into errorMessages, runtime errors first. The
   * parameter names here come from toString() rather than getParamName().
   */
  public static void copyErrorSuccessMessagesToList(HttpServletRequest request, 
      List<String> messages, List<String> errorMessages) {
    List<String> successMessages = getSuccessMessages(request);
    List<String> runtimeErrorMessages  = getRuntimeErrorMessages(request);
    List<String> logicalErrorMessages = getLogicalErrorMessages(request);
    
    String successParamMessage = request.getParameter(Parameters.SUCCESS_MESSAGE.toString());
    String runtimeParamMessage = request.getParameter(Parameters.RUNTIME_ERROR_MESSAGE.toString());
    String logicalParamMessage = request.getParameter(Parameters.LOGICAL_ERROR_MESSAGE.toString());
    
    if (successMessages != null && !successMessages.isEmpty()) {
      messages.addAll(successMessages);
    } else if (successParamMessage != null) {
      messages.add(successParamMessage);
    }
    
    if (runtimeErrorMessages != null && !runtimeErrorMessages.isEmpty()) {
      errorMessages.addAll(runtimeErrorMessages);
    } else if (runtimeParamMessage != null) {
      errorMessages.add(runtimeParamMessage);
    }
    
    if (logicalErrorMessages != null && !logicalErrorMessages.isEmpty()) {
      errorMessages.addAll(logicalErrorMessages);
    } else if (logicalParamMessage != null) {
      errorMessages.add(logicalParamMessage);
    }
  }

	public static String getLogicalErrorMessage(HttpServletRequest request) {
		return getMessage(request, Attributes.LOGICAL_ERROR_MESSAGE);
	}

	private static String getMessage(HttpServletRequest request, Attributes attribute) {
		Object value = request.getAttribute(attribute.toString());
		// messages added through add() are stored as a list; use the first one
		if (value instanceof List) {
			List<?> list = (List<?>) value;
			return list.isEmpty() ? null : (String) list.get(0);
		}
		return (String) value;
	}

	public static Map<String, String> copyLogicalErrToParamMap(HttpServletRequest request, Map<String, String> paramMap) {
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		// Copies the logical error only when its first message is non-empty; runtime errors are
		// ignored by this method.
		if (anyErrorMessage(request)) {
			String logicalMessage = getLogicalErrorMessage(request);
			if (logicalMessage != null) {
				paramMap.put(Parameters.LOGICAL_ERROR_MESSAGE.getParamName(), logicalMessage);
			}
		}
		return paramMap;
	}

	/**
	 * Looks only at the first logical error message, unlike anyErrorMessageSet, which also counts
	 * runtime errors.
	 */
	public static boolean anyErrorMessage(HttpServletRequest request) {
		String messages = getLogicalErrorMessage(request);
		if (!StringUtility.isNullOrEmpty(messages)) {
			return true;
		}
		return false;
	}
}
