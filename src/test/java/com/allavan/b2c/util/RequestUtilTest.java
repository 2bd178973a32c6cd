/*
 * Checks RequestUtil's boolean parameter lookup with a default, its match against its own address
 * list, and CookieUtility's cookie lookup, using a dynamic-proxy request that answers getParameter
 * from a map and getCookies from an array.
 */
package com.allavan.b2c.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class RequestUtilTest {

	/** A request that answers only its parameters and cookies. */
	private static HttpServletRequest request(Map<String, String> params, Cookie... cookies) {
		// Every other method returns null, so only methods with object return types may be called;
		// a primitive return would throw NullPointerException.
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getParameter") ? params.get(args[0])
						: method.getName().equals("getCookies") ? cookies : null);
	}

	@Test
	public void explicitFalseParameterWinsOverTrueDefault() {
		assertFalse(RequestUtil.getBooleanRequestParameterOrAttribute(request(Map.of("b", "false")), "b", true));
		// With the parameter absent, the default true is returned.
		assertTrue(RequestUtil.getBooleanRequestParameterOrAttribute(request(Map.of()), "b", true));
	}

	@Test
	public void ownAddressListMatchesWholeAddressesOnly() {
		assertTrue(RequestUtil.isViaIpAddress("127.0.0.1"));
		// A prefix of a listed address must not match.
		assertFalse(RequestUtil.isViaIpAddress("127.0.0"));
	}

	@Test
	public void cookieIsFoundWithDomainMatching() {
		assertEquals("v1", CookieUtility.getCookieValue(request(Map.of(), new Cookie("portal", "v1")), "portal", true));
	}
}
