/*
 * Checks how PagesRequestURLUtil builds base and action URLs. It covers a user's role, a secure
 * action requested from a plain-HTTP request on another domain, and an absolute URL passed in.
 * Requests and actions are dynamic proxies that answer from a map by method name.
 */
package com.allavan.b2c.ui;

import static org.junit.Assert.assertEquals;

import com.allavan.accounts.data.User;
import com.allavan.b2c.ui.action.IAction;

import java.lang.reflect.Proxy;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class PagesRequestURLUtilRoleTest {

	@Test
	public void baseUrlFollowsTheUsersRole() {
		User reseller = new User();
		reseller.m_role = User.ROLE_RESELLER;
		User corporate = new User();
		corporate.m_role = User.ROLE_CORPORATE_USER;
		assertEquals("https://www.resellers.example/", PagesRequestURLUtil.getBaseURLByRole(reseller.getRole()));
		assertEquals("https://corp.bookings.example/", PagesRequestURLUtil.getBaseURLByRole(corporate.getRole()));
		// A new User with no role set gets the default base URL.
		assertEquals("https://www.bookings.example/", PagesRequestURLUtil.getBaseURLByRole(new User().getRole()));
	}

	private static <T> T answering(Class<T> type, Map<String, Object> answers) {
		// Every interface method returns the map entry for its name, or null when there is none. A
		// method with a primitive return type and no entry fails on unboxing, so every such method
		// the code calls needs an entry.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> answers.get(method.getName())));
	}

	@Test
	public void secureActionOnAnotherDomainFromAPlainRequestHasOneBase() {
		HttpServletRequest plain = answering(HttpServletRequest.class, Map.of("getScheme", "http", "getContextPath", "", "getServerName", "www.bookings.example"));
		IAction payment = answering(IAction.class, Map.of("getActionName", "PAYMENT", "requireSecureConnection", true));
		// The request is plain http but the action requires a secure connection. The URL therefore
		// uses https and the given domain, then the action name in lower case, then the parameter
		// as a path segment.
		assertEquals("https://in.orbita.example/payment/42", PagesRequestURLUtil.getActionURL(plain, "in.orbita.example", new String[] { "42" }, payment));
	}

	@Test
	public void absoluteSecureUrlIsKeptAsItIs() {
		// With a null request, an absolute https URL is expected back unchanged.
		assertEquals("https://in.orbita.example/hotels", PagesRequestURLUtil.getCompleteOriginalURL(null, "https://in.orbita.example/hotels"));
	}
}
