/*
 * Holds the application's settings in one static Properties table, filled once on first use: first
 * from resources.properties on the classpath, then overlaid by every row of the resources table.
 * Readers use getValue or the trimming getCleanValue, on which the boolean, integer and list
 * helpers build. updateResource changes the in-memory value and then upserts the row, so a later
 * class load reads it back from the table. Loading failures are only logged, and the values loaded
 * so far stay in place.
 */
package com.allavan.b2c.data;

import com.allavan.accounts.util.AccountsDatabaseManager;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Resources {

	private static final Logger s_logger = LoggerFactory.getLogger(Resources.class);

	private static final String RESOURCES_FILE = "resources.properties";
	private static final String SELECT_RESOURCES = "select name, value from resources";
	private static final String UPSERT_RESOURCE = "insert into resources (name, value, description) values (?, ?, ?)"
			+ " on conflict (name) do update set value = excluded.value, description = excluded.description";

	public static final String DB_FLIGHTSITEMAP_ENABLED = "DB_FLIGHTSITEMAP_ENABLED";
	public static final String BANNEDIP_RANGE = "BANNEDIP_RANGE";

	private static final Properties s_resources = new Properties();

	static {
		// The file must be loaded before the table is read: AccountsDatabaseManager takes
		// JDBC_URL, JDBC_USER and JDBC_PASSWORD from this class, so inside this static block it
		// sees only the file's values.
		InputStream is = null;
		try {
			is = Resources.class.getClassLoader().getResourceAsStream(RESOURCES_FILE);
			// When the file is not on the classpath the stream is null, so load throws and the
			// error is only logged.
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
		// resources stored by updateResource lie over the file's values
		try (Connection conn = AccountsDatabaseManager.getConnection(); ResultSet rs = conn.createStatement().executeQuery(SELECT_RESOURCES)) {
			while (rs.next()) {
				s_resources.setProperty(rs.getString(1), rs.getString(2));
			}
		} catch (Exception e) {
			s_logger.error("Stored resources not loaded, keeping the values of " + RESOURCES_FILE, e);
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
		// Null or blank gives the default; otherwise only "true" in any letter case gives true, so
		// "yes" or "1" yields false.
		return value == null || value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
	}

	public static int getInteger(String key) {
		String value = getCleanValue(key);
		try {
			// The value is trimmed first, so " 42 " gives 42; a missing or non-numeric value gives
			// 0.
			return value == null ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			s_logger.error("Resource " + key + " is not a number: " + value);
			return 0;
		}
	}

	public static void updateResource(String key, String value, String description) {
		s_logger.info("Updating resource " + key + " (" + description + ")");
		// Memory is updated before the write, so when the upsert fails and the exception is
		// thrown, the new value still holds for this process.
		s_resources.setProperty(key, value);
		try (Connection conn = AccountsDatabaseManager.getConnection(); PreparedStatement stmt = conn.prepareStatement(UPSERT_RESOURCE)) {
			stmt.setString(1, key);
			stmt.setString(2, value);
			stmt.setString(3, description);
			stmt.executeUpdate();
		} catch (Exception e) {
			s_logger.error("Failed to store resource " + key, e);
			throw new IllegalStateException("Failed to store resource " + key, e);
		}
	}

	public static List<String> getActionsForSitemap() {
		List<String> actions = new ArrayList<String>();
		// An unset key splits "" into one blank entry, which is skipped, giving an empty list; "A,
		// ,B" gives [A, B].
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
