/*
 * Handles an HTTP request that regenerates the sitemaps for the country named in the "country"
 * parameter. It runs SitemapManager.initialize and then generateAndStoreSitemapIndex
 * synchronously, and writes "done" or "error" to the response.
 */
package com.allavan.b2c.ui.sitemap;

import com.allavan.b2c.search.page.Country;
import com.allavan.b2c.ui.request.AbstractRequest;
import com.allavan.b2c.ui.request.AbstractRequestInputState;
import com.allavan.b2c.ui.request.AbstractRequestOutputState;
import com.allavan.b2c.util.RequestUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SitemapRequest extends AbstractRequest {
	private static final Logger logger_ = LoggerFactory.getLogger(SitemapRequest.class.getName());

	
	@Override
	public void runLogic(Object input, Object output) throws Exception {
		AbstractRequestInputState inputState = (AbstractRequestInputState)input;
		AbstractRequestOutputState outputState = (AbstractRequestOutputState)output;
		HttpServletResponse response = outputState.getResponse();
		HttpServletRequest request = inputState.getRequest();
		
		generateSitemap(request, response);
	}
	
	public static void generateSitemap(HttpServletRequest request,HttpServletResponse response) throws IOException{
		try{
			// The parameter defaults to an empty string when absent; any exception while resolving
			// the country or generating is logged and answered with "error".
			String countryName = RequestUtil.getStringRequestParameter(request, "country","");
			Country country = Country.valueOf(countryName);
			SitemapManager.initialize(country);
			SitemapManager.generateAndStoreSitemapIndex(country);
			// "done" can be written even when a generator failed, because
			// generateAndStoreSitemapIndex rethrows only DAO and IO failures and SearchPageSitemap
			// logs its own.
			response.getWriter().print("done");
		}catch(Exception e){
			logger_.error("Unable to generate sitemap", e);
			response.getWriter().print("error");
		}
	}

}
