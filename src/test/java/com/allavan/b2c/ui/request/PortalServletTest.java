/*
 * Runs the portal servlet, its initializer and the two captcha image servlets in an embedded Jetty
 * on a free port, alongside HelperServlet, and drives them with a JDK HttpClient. The client keeps
 * cookies, so the requests of one test share an HTTP session, which the captcha checks and the
 * redirect message rely on. Tests cover dispatch by path or action1, captcha answers, a message
 * surviving a redirect, banned IP ranges and cookies.
 */
package com.allavan.b2c.ui.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allavan.b2c.data.Resources;
import com.allavan.b2c.ui.PagesRequestURLUtil;
import com.allavan.b2c.ui.util.EncryptionHelper;
import com.allavan.b2c.ui.util.NumeralCaptchaManager;
import com.allavan.b2c.util.CookieUtility;
import com.allavan.b2c.util.RequestAttributesUtility;
import com.octo.captcha.module.servlet.image.SimpleImageCaptchaServlet;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The portal as web.xml joins it, in an embedded Jetty, plus a servlet that uses the request helpers. */
public class PortalServletTest {

	private static Server server;
	private static String base;
	/**
	 * JUnit 4 creates a new instance for each test, so each test gets its own client, cookie store
	 * and therefore session.
	 */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	/** Answer of the session's captcha (read back, as no one can read the image here), and the helpers' jobs. */
	public static class HelperServlet extends HttpServlet {
		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			// getPathInfo is the part after /test, such as /answer or /msg; any other path falls
			// through to the cookie branches.
			String job = req.getPathInfo();
			if (job.equals("/answer")) {
				// The test passes a captcha servlet's class name as key and reads back the session
				// attribute stored under it, which holds the expected answer.
				resp.getWriter().print(req.getSession().getAttribute(req.getParameter("key")));
			} else if (job.equals("/msg") && req.getParameter("go") != null) {
				RequestAttributesUtility.addMessage(req, "saved");
				// The message added to the request is copied into a parameter map and carried in
				// the redirect URL, because request attributes are gone once the client follows
				// the redirect.
				resp.sendRedirect(PagesRequestURLUtil.getGETURL(req.getRequestURI(), RequestAttributesUtility.copyAttrToParamMap(req, null)));
			} else if (job.equals("/msg")) {
				// On the followed redirect the parameters are copied back into attributes, so
				// getSuccessMessages finds the message again.
				RequestAttributesUtility.copyParamMapToAttr(req, PagesRequestURLUtil.getAllRequestParams(req));
				resp.getWriter().print(RequestAttributesUtility.getSuccessMessages(req));
			} else if (req.getParameter("set") != null) {
				CookieUtility.setCookieValue(resp, "portalTest", req.getParameter("set"));
			} else {
				resp.getWriter().print(CookieUtility.getCookieValue(req, "portalTest"));
			}
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets Jetty choose a free port; base reads the real one from the connector once
		// the server has started.
		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addEventListener(new PortalInitializer());
		context.addServlet(PortalServlet.class, "/");
		context.addServlet(SimpleImageCaptchaServlet.class, "/jcaptcha.jpg");
		context.addServlet(NumeralCaptchaManager.class, "/jnumcaptcha.jpg");
		context.addServlet(HelperServlet.class, "/test/*");
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private HttpResponse<String> get(String path, String... headers) throws Exception {
		// Absolute URLs, such as a redirect's Location, are used as given; paths are appended to
		// base.
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(path.startsWith("http") ? path : base + path));
		if (headers.length > 0) {
			// headers takes names and values in turn, for example X-FORWARDED-FOR followed by the
			// address.
			request.headers(headers);
		}
		return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	public void dispatchesSitemapsByPathOrAction1And404ForAnUnknownAction() throws Exception {
		// The captcha action answers false for a wrong answer whether it is chosen by path or by
		// action1. A path naming no action, and the bare root, both give 404.
		assertEquals("false", get("/captcha?jcaptcha=abc").body());
		assertEquals("false", get("/anything?action1=CAPTCHA").body());
		assertEquals(404, get("/no-such-action").statusCode());
		assertEquals(404, get("/").statusCode());
		assertTrue(get("/sitemap_index.xml").headers().firstValue("Content-Type").get().startsWith("text/xml"));
	}

	@Test
	public void captchaRightThenWrongAnswerInOneSession() throws Exception {
		HttpResponse<String> image = get("/jcaptcha.jpg");
		assertEquals("image/jpeg", image.headers().firstValue("Content-Type").get());
		String answer = get("/test/answer?key=" + SimpleImageCaptchaServlet.class.getName()).body();
		// The right answer returns its encrypted form. Sending it again in the same session
		// returns false, so each answer is accepted once.
		assertEquals(EncryptionHelper.encrypt(answer), get("/captcha?jcaptcha=" + answer).body());
		assertEquals("false", get("/captcha?jcaptcha=" + answer).body());

		get("/jnumcaptcha.jpg");
		answer = get("/test/answer?key=" + NumeralCaptchaManager.class.getName()).body();
		// Prefixing 1 makes the numeral answer wrong. A fresh image is then fetched, and its
		// answer read anew, before the right attempt.
		assertEquals("false", get("/captcha?image=jnumcaptcha&jcaptcha=1" + answer).body());
		get("/jnumcaptcha.jpg");
		answer = get("/test/answer?key=" + NumeralCaptchaManager.class.getName()).body();
		assertEquals(EncryptionHelper.encrypt(answer), get("/captcha?image=jnumcaptcha&jcaptcha=" + answer).body());
	}

	@Test
	public void messageSurvivesARedirect() throws Exception {
		HttpResponse<String> redirect = get("/test/msg?go=1");
		assertEquals(302, redirect.statusCode());
		assertEquals("[saved]", get(redirect.headers().firstValue("Location").get()).body());
	}

	@Test
	public void bannedIpIsRefused() throws Exception {
		// The banned range is a regular expression matched against the forwarded address; \d+
		// accepts any last octet.
		Resources.updateResource(Resources.BANNEDIP_RANGE, "10\\.9\\.8\\.\\d+", "test");
		try {
			assertEquals(403, get("/captcha", "X-FORWARDED-FOR", "10.9.8.7").statusCode());
			assertEquals(200, get("/captcha", "X-FORWARDED-FOR", "10.9.7.7").statusCode());
			// When two addresses are forwarded, the banned one among them is enough for a 403.
			assertEquals(403, get("/captcha", "X-FORWARDED-FOR", "10.9.7.7, 10.9.8.7").statusCode());
		} finally {
			// Clearing the range keeps the ban from reaching requests of other tests.
			Resources.updateResource(Resources.BANNEDIP_RANGE, "", "test");
		}
	}

	@Test
	public void cookieSetThenRead() throws Exception {
		get("/test/cookie?set=v42");
		assertEquals("v42", get("/test/cookie").body());
	}
}
