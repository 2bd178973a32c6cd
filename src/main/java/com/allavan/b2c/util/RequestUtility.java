/*
 * Builds org.json objects from a servlet request's form parameters, its body, or both. Both paths
 * share putRequestPostParamsToJSON, so a parameter overwrites a body key of the same name.
 */
package com.allavan.b2c.util;

import java.io.BufferedReader;
import java.util.Map;

import javax.servlet.ServletRequest;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestUtility
{

	private static Logger s_logger = LoggerFactory.getLogger(RequestUtility.class);

	public static JSONObject getRequestPostParamsToJSON(ServletRequest req)
	{
		JSONObject jsonObj = new JSONObject();
		putRequestPostParamsToJSON(req, jsonObj);
		return jsonObj;
	}

	public static JSONObject getRequestBodyDataTOJSON(ServletRequest req, boolean isPostParamReqd)
	{
		StringBuffer sbuf = new StringBuffer();
		JSONObject json = null;

		try (BufferedReader reader = req.getReader())
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				sbuf.append(line);
			}

			// Lines are joined without separators; a body that cannot be read or is not a JSON
			// object is logged and replaced by an empty object.
			json = new JSONObject(sbuf.toString());

		}
		catch (Exception e)
		{
			s_logger.error("Could not convert Request Body Data to JSON ", e);
			json = new JSONObject();
		}
		if (isPostParamReqd)
		{
			putRequestPostParamsToJSON(req, json);
		}
		return json;
	}

	public static void putRequestPostParamsToJSON(ServletRequest req, JSONObject jsonObj)
	{
		Map<String, String[]> params = req.getParameterMap();
		for (Map.Entry<String, String[]> entry : params.entrySet())
		{
			String[] v = entry.getValue();
			// A single-valued parameter is stored as a string, a multi-valued one as an array.
			Object o = (v.length == 1) ? v[0] : v;
			try
			{
				jsonObj.put(entry.getKey(), o);
			}
			catch (Exception e)
			{
				s_logger.error("Could not put in json object " + entry.getKey(), e);
			}
		}
	}
}
