package com.allavan.b2c.data;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Resources {

	private static final Logger s_logger = LoggerFactory.getLogger(Resources.class);

	private static final String RESOURCES_FILE = "resources.properties";

	public static final String DB_FLIGHTSITEMAP_ENABLED = "DB_FLIGHTSITEMAP_ENABLED";
	public static final String BANNEDIP_RANGE = "BANNEDIP_RANGE";

	private static final Properties s_resources = new Properties();

	static {
		InputStream is = null;
		try {
			is = Resources.class.getClassLoader().getResourceAsStream(RESOURCES_FILE);
			s_resources.load(is);
		} catch (Exception e) {
			s_logger.error("Failed to load " + RESOURCES_FILE, e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static String getValue(String key) {
		return s_resources.getProperty(key);
	}

	public static String getCleanValue(String key) {
		String value = getValue(key);
		return value == null ? null : value.trim();
	}

	public static String getCleanValue(String key, String defaultValue) {
		String value = getCleanValue(key);
		return value == null ? defaultValue : value;
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		String value = getCleanValue(key);
		return value == null || value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
	}

	public static int getInteger(String key) {
		String value = getCleanValue(key);
		try {
			return value == null ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			s_logger.error("Resource " + key + " is not a number: " + value);
			return 0;
		}
	}

	public static void updateResource(String key, String value, String description) {
		s_logger.info("Updating resource " + key + " (" + description + ")");
		s_resources.setProperty(key, value);
	}

	public static List<String> getActionsForSitemap() {
		List<String> actions = new ArrayList<String>();
		for (String action : getCleanValue("SITEMAP_ACTIONS", "").split(",")) {
			if (!action.trim().isEmpty()) {
				actions.add(action.trim());
			}
		}
		return actions;
	}

	public static boolean isSearchTrackingEnabled() {
		return getBoolean("SEARCH_TRACKING_ENABLED");
	}
}
