package com.allavan.b2c.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class to load input streams
 */
public class InputStreamLoader {

	/**
	 * Load resource from class path
	 */
	public static InputStream loadResource(String resPath) throws IOException {
		// Retrieving the inputStream from the resource

		// Use the thread context classloader by default
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// Records which loader was used so the error message names the classpath that was
		// searched.
		boolean useThreadContextLoader = true;
		if (loader == null) {
			/*
			 * No context classloader, fall back on the classloader used to load
			 * this class.
			 */
			useThreadContextLoader = false;
			loader = InputStreamLoader.class.getClassLoader();
		}

		// ClassLoader resource paths have no leading slash. The caller owns the returned stream
		// and must close it.
		InputStream inputstream = loader.getResourceAsStream(resPath);
		if (inputstream == null) {
			if (useThreadContextLoader) {
				throw new IOException("The resource " + resPath
						+ " could not be loaded from the current thread's context classpath.");
			} else {
				throw new IOException("The resource " + resPath + " could not be loaded from the classpath.");
			}
		}

		return inputstream;
	}

	/**
	 * Load system resource
	 */
	public static InputStream loadSystemResource(String resPath) throws IOException {
		// Uses the system class loader only, whatever the thread's context loader is.
		InputStream inputstream = ClassLoader.getSystemResourceAsStream(resPath);

		if (inputstream == null) {
			throw new IOException("The resource " + resPath + " could not be loaded from the current thread's context classpath.");
		}

		return inputstream;
	}
}
