package com.allavan.b2c.util;

import com.allavan.b2c.data.Resources;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;

/**
 * A class with utility methods for reading and setting browser cookies.
 *
 */
public class CookieUtility {
  private static final Category s_logger = Category.getInstance(CookieUtility.class);

  // The default cookie max age to be used if a cookie age is not provided.
  // In this value the cookie shall expire in approx 30 years
  public static final int DEFAULT_MAX_COOKIE_AGE = 946080000;

  /**
   * 180 days: 180 * 86400 = 15552000 seconds.
   */
  public static final int DEFAULT_SIX_MONTH_COOKIE_AGE = 15552000;

  // In this value the cookie shall expire in approx 1 month
  public static final int DEFAULT_ONE_MONTH_COOKIE_AGE = 2592000;

  // In this value the cookie shall expire in approx 2 weeks
  public static final int DEFAULT_FORTNIGHT_COOKIE_AGE = 1209600;

  // In this value the cookie shall expire in approx 1 day
  public static final int DEFAULT_1DAY_COOKIE_AGE = 86400;

  // In this value the cookie shall exipre in browser session.
  public static final int BROWSER_SESSION_COOKIE_AGE = -1;
  
  // A max age of 0 makes the browser delete the cookie.
  public static final int BROWSER_END_SESSION_AGE = 0;

  // Delimiter for storing multiple values in cookies.
  public static final String COOKIE_DELIM = "$";

  /**
   * "$" is a regex end anchor on its own, so it is wrapped in a character class to make split
   * match the literal dollar sign.
   */
  public static final String COOKIE_DELIM_REGEX = "[" + COOKIE_DELIM + "]";

  // The server's domain name
  private static String s_domainName = ".travelportal.example";

  //TL domain name
  private static String s_tlDomainName = ".travelportal.example";

  /**
   * initialze this cookie utility class with the appropriate server domain name. This is for setting
   * cookie by using the api setCookieValue(response, name, value).
   */
  public static void initialize() throws Exception {
    s_logger.info("Initializing Server's Domain Name.");
    s_domainName = SystemProperties.getB2CCookieDomainName();
    s_tlDomainName = SystemProperties.getB2CTopLevelCookieDomainName();
    s_logger.info("Initialized Cookie Utility with Domain Name to: " + s_domainName + ":" + s_tlDomainName);
  }

  /**
   * Reads the value of a cookie of the specified name from the HttpServletRequest given.
   * @param request the HttpServletRequest to fetch the cookies from.
   * @param name the name of the cookie that is to be fetched.
   * @return the value of the cookie. null to indicate that there is no cookie with the given name.
   */
  public static String getCookieValue(HttpServletRequest request, String name) {
    return getCookieValue(request, name, false);
  }

  /**
   * Reads the value of a cookie of the specified name from the HttpServletRequest given.
   * @param request the HttpServletRequest to fetch the cookies from.
   * @param name the name of the cookie that is to be fetched.
   * @param useDomain whether the cookie's domain, where the request gives one, should also be matched before returning.
   * @return the value of the cookie. null to indicate that there is no cookie with the given name.
   */
  public static String getCookieValue(HttpServletRequest request, String name, boolean useDomain) {
    return getCookieValue(request.getCookies(), name, useDomain);
  }

  /**
   * Sets the cookie value of a cookie with given name. Default cookie age of 30 years is used. This
   * relies on the servers domain set in initialize.
   *
   * @param response HttpServletResponse in which the cookie is to be set.
   * @param name the name of the cookie.
   * @param value the value of the cookie.
   */
  public static void setCookieValue(HttpServletResponse response, String name, String value) {
    // Uses s_domainName directly, so DEFAULT_DOMAIN_NAME_ENABLED is not consulted here.
    setCookieValue(response, name, value, DEFAULT_MAX_COOKIE_AGE, s_domainName, false);
  }

  /**
   * Sets the cookie value of a cookie with given name.
   *
   * @param response HttpServletResponse in which the cookie is to be set.
   * @param name the name of the cookie.
   * @param value the value of the cookie.
   * @param maxAge the max age of the cookie. Note: if this value negative, the cookie expires when
   *        the client browser is closed.
   */
  public static void setCookieValue(HttpServletResponse response, String name, String value, int maxAge) {
    // Like the three-argument form, this skips DEFAULT_DOMAIN_NAME_ENABLED and always uses
    // s_domainName.
    setCookieValue(response, name, value, maxAge, s_domainName, false);
  }

  public static void setCookieValue(HttpServletResponse response, String name, String value, int maxAge,
      boolean useTopLevelDomain) {
    setCookieValue(response, name, value, maxAge, getDomainForCookie(useTopLevelDomain), false);
  }

  /**
   * Names match case-insensitively, and the first matching cookie wins. With useDomain, a cookie
   * with no domain also matches. Request cookies usually carry only a name and a value, so this is
   * the common case.
   */
  private static String getCookieValue(Cookie[] cookies, String name, boolean useDomain) {
    if (cookies == null) {
      return null;
    }
    for (int i = 0; i < cookies.length; i++) {
      if (name.equalsIgnoreCase(cookies[i].getName())) {

        if (useDomain) {
          String domainForCookie = getDomainForCookie(false);
          if (cookies[i].getDomain() == null || domainForCookie.equalsIgnoreCase(cookies[i].getDomain())) {
            return cookies[i].getValue();
          }
        } else {
          return cookies[i].getValue();
        }
      }
    }
    return null;
  }

  public static void deleteCookie(HttpServletResponse response, String name, boolean useTopLevelDomain) {
    // A max age of 0 deletes the cookie only when the domain and path "/" match those it was set
    // with, so useTopLevelDomain must match the original setter.
    setCookieValue(response, name, "", 0, getDomainForCookie(useTopLevelDomain), false);
  }

  /**
   * When DEFAULT_DOMAIN_NAME_ENABLED is on, this returns "". setCookieValue then sets no domain,
   * so the browser scopes the cookie to the exact host.
   */
  private static String getDomainForCookie(boolean useTopLevelDomain) {
    if (Resources.getBoolean("DEFAULT_DOMAIN_NAME_ENABLED", false)) {
      return "";
    }
    return useTopLevelDomain ? s_tlDomainName : s_domainName;
  }

  /**
   * Sets the cookie value of a cookie with given name.
   *
   * @param response HttpServletResponse in which the cookie is to be set.
   * @param name the name of the cookie.
   * @param value the value of the cookie.
   * @param maxAge the max age of the cookie. Note: if this value negative, the cookie expires when
   *        the client browser is closed.
   * @param domainName to set the hostname, related to which the cookie will be set.
   */
  public static void setCookieValue(HttpServletResponse response, String name, String value, int maxAge,
      String domainName, boolean isHttpOnly) {
    Cookie cookie = new Cookie(name, value);
    cookie.setMaxAge(maxAge);
    // Domains containing "localhost" are not set on the cookie, so local runs get host-only
    // cookies.
    if (domainName != null && !"".equals(domainName) && !domainName.contains("localhost")) {
      cookie.setDomain(domainName);
    }
    // Path "/" makes the cookie visible to every path on the site. Deleting it needs the same
    // path.
    cookie.setPath("/");
    cookie.setHttpOnly(isHttpOnly);
    response.addCookie(cookie);
  }

  /**
   * gets the values stored in a cookie as an array of string. Note : the function depends on the
   * COOKIE_DELIM constant in this class containing the delimiter with which the multiple values are
   * separated.
   *
   * @param request HttpServletRequest from which the cookie values are to be got.
   * @param cookieNames the name of the cookies to be retrieved.
   * @return an array of string with the values in the cookie. Null is returned if the cookie
   *         doesn't exist.
   */
  public static String[] getCookieValues(HttpServletRequest request, String cookieNames) {
    return getCookieValues(request, cookieNames, false);
  }

  /**
   * gets the values stored in a cookie as an array of string. Note : the function depends on the
   * COOKIE_DELIM constant in this class containing the delimiter with which the multiple values are
   * separated.
   *
   * @param request HttpServletRequest from which the cookie values are to be got.
   * @param cookieNames the name of the cookies to be retrieved.
   * @param useDomain whether the cookie's domain, where the request gives one, should also be matched.
   * @return an array of string with the values in the cookie. Null is returned if the cookie
   *         doesn't exist.
   */
  public static String[] getCookieValues(HttpServletRequest request, String cookieNames, boolean useDomain) {
    String cookieValues = getCookieValue(request, cookieNames, useDomain);
    if (cookieValues == null) {
      return null;
    }
    // For example, "a$ b$$c" gives ["a", "b", null, "c"]. Values are trimmed, blank values become
    // null, and trailing empty values are dropped by split.
    String vals[] = cookieValues.split(COOKIE_DELIM_REGEX);
    for (int i = 0; i < vals.length; i++) {
      if (vals[i] != null) {
        vals[i] = vals[i].trim();
        if ("".equals(vals[i])) {
          vals[i] = null;
        }
      }
    }
    return vals;
  }

  public static void setCookieValueHttpOnly(HttpServletResponse response, String name, String value,
      int maxAge) {
    // Always scoped to the top-level domain.
    setCookieValue(response, name, value, maxAge, getDomainForCookie(true), true);
  }
}
