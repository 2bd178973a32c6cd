/*
 * Caches one JAXBContext per class in a static map, building it with JAXBContext.newInstance on
 * first request and returning that same instance on every later request.
 */
package com.allavan.gds;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class JAXBContextCacher {
	private static Map<Class,JAXBContext> classJaxbContextCacheMap = new HashMap<Class,JAXBContext>();

	/**
	 * The whole method is synchronized, so concurrent first requests for one class build only one
	 * context; cached entries are never removed.
	 */
	public static synchronized JAXBContext getJaxbContext(Class className) throws JAXBException {
		JAXBContext jaxbContext = null;
		if (classJaxbContextCacheMap.containsKey(className)) {
			return classJaxbContextCacheMap.get(className);
		}
		jaxbContext = JAXBContext.newInstance(className);
		classJaxbContextCacheMap.put(className, jaxbContext);
		return jaxbContext;
	}
}
