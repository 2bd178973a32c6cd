/*
 * Handles each portal request in one pass. Requests from blocked IPs get 403, and XML sitemap
 * requests are served directly. For any other request, the action name picks a request class from
 * ClassSet, a new instance of it runs against input and output state, and the output's attributes
 * are copied onto the request before a redirect or a forward is chosen. Once an action has been
 * dispatched, the finally block always commits and closes the thread's Hibernate connections and
 * frees its Redis access objects.
 */
package com.allavan.b2c.ui.request;

import com.allavan.accounts.util.RedisUtil;
import com.allavan.b2c.ui.ClassSet;
import com.allavan.b2c.ui.PagesRequestURLUtil;
import com.allavan.b2c.ui.sitemap.XMLSitemapGenerator;
import com.allavan.b2c.ui.util.Attributes;
import com.allavan.b2c.util.BotAgents;
import com.allavan.b2c.util.RequestUtil;
import com.pelvevan.database.util.HibernateUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The portal's dispatcher: runs the request class of the action (parameter <code>action1</code>,
 * else the first path segment) and acts on its output state.
 */
public class PortalServlet extends HttpServlet {

	private static final Logger s_logger = LoggerFactory.getLogger(PortalServlet.class);

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		if (RequestUtil.isFraudlentIP(request)) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		if (XMLSitemapGenerator.isXMLSitemapRequest(request)) {
			try {
				XMLSitemapGenerator.handleSitemapXMLRequest(getServletContext(), request, response);
			} catch (Exception e) {
				s_logger.error("Error in serving " + request.getRequestURI(), e);
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			return;
		}
		BotAgents.setBotAgent(request);
		PagesRequestURLUtil.parseURL(request);
		// The action1 parameter wins. Without it, the action popped from the parsed URL path is
		// the default, so parseURL must run first.
		String action = RequestUtil.getStringRequestParameter(request, "action1", PagesRequestURLUtil.popAction());
		// The name is upper-cased after preParseAction, because ClassSet keys such as SITEMAP are
		// upper case. An unknown name yields null and a 404.
		Class<? extends AbstractRequest> requestClass = ClassSet.getRequestClass(PagesRequestURLUtil.preParseAction(action).toUpperCase());
		if (requestClass == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		try {
			AbstractRequestOutputState output = new AbstractRequestOutputState(response);
			requestClass.getDeclaredConstructor().newInstance().runLogic(new AbstractRequestInputState(request), output);
			for (Map.Entry<String, Object> attribute : output.getAttributeMap().entrySet()) {
				request.setAttribute(attribute.getKey(), attribute.getValue());
			}
			// For both targets, a non-empty key takes precedence over the server URL.
			String redirect = output.getRedirectKey().isEmpty() ? output.getRedirectServerUrl() : output.getRedirectKey();
			String forward = output.getJspKey().isEmpty() ? output.getForwardServerUrl() : output.getJspKey();
			// The redirect is checked first. When neither a redirect nor a forward applies,
			// nothing more is written here.
			if (output.isServletRedirection() && !redirect.isEmpty()) {
				Map<String, String> params = new LinkedHashMap<String, String>();
				for (AbstractRequest.ResponseRedirectParam param : output.getResponseParameterList()) {
					params.put(param.paramName, param.paramValue);
				}
				response.sendRedirect(PagesRequestURLUtil.getGETURL(redirect, params));
			} else if ((output.isJspForwarding() || output.isJspForwardingAsAJAX()) && !forward.isEmpty()) {
				if (output.isJspForwardingAsAJAX()) {
					request.setAttribute(Attributes.AJAX_PARAM_MAP.toString(), output.getParamsMap());
				}
				request.getRequestDispatcher(forward + output.getForwardParamString()).forward(request, response);
			}
		} catch (Exception e) {
			s_logger.error("Error in action " + action, e);
			// Once the action has committed output, no error status can be sent, so the error is
			// only logged.
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		} finally {
			HibernateUtil.commitAllCloseConnections("Error in committing action " + action);
			RedisUtil.freeCacheAccessObjects();
		}
	}
}
