/*
 * Read-only configuration. Each getter looks a key up first among JVM system properties, then in
 * system.properties, which is loaded from the classpath once when the class initialises. A key
 * missing from both gives null, except the machine name, which falls back to the host name and
 * then to localhost.
 */
package com.allavan.b2c.util;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemProperties {

	private static final Logger s_logger = LoggerFactory.getLogger(SystemProperties.class);

	private static final String SYSTEM_PROPERTIES_FILE = "system.properties";

	private static final Properties s_defaults = new Properties();

	static {
		InputStream is = null;
		try {
			is = SystemProperties.class.getClassLoader().getResourceAsStream(SYSTEM_PROPERTIES_FILE);
			// A missing file makes getResourceAsStream return null, and load then throws. The
			// exception is logged and the defaults stay empty, so only system properties apply.
			s_defaults.load(is);
		} catch (Exception e) {
			s_logger.error("Failed to load " + SYSTEM_PROPERTIES_FILE, e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Declared after the loading block, so s_defaults is already filled when default.zone is read.
	 */
	public static TimeZones DEFAULT_ZONE = TimeZones.valueOf(get("default.zone"));

	static {
		// TimeZones copies DEFAULT_ZONE at its own class init, which sees null when this class initialises first
		TimeZones.DEFAULT_ZONE = DEFAULT_ZONE;
	}

	private static String get(String key) {
		return System.getProperty(key, s_defaults.getProperty(key));
	}

	public static String getCurrentEnvironment() {
		return get("current.environment");
	}

	public static String getServerClusterName() {
		return get("server.cluster.name");
	}

	public static String getSystemMachineName() {
		String name = get("system.machine.name");
		if (name == null) {
			try {
				name = InetAddress.getLocalHost().getHostName();
			} catch (Exception e) {
				name = "localhost";
			}
		}
		return name;
	}

	public static String getB2CCookieDomainName() {
		return get("b2c.cookie.domain");
	}

	public static String getB2CTopLevelCookieDomainName() {
		return get("b2c.cookie.tld");
	}

	public static String getHttpServerDomain() {
		return get("http.server.domain");
	}

	public static String getStaticContentFolder() {
		return get("static.content.folder");
	}

	public static boolean isCorporateWebsite() {
		// parseBoolean gives true only for "true" in any letter case, so a missing key means
		// false.
		return Boolean.parseBoolean(get("website.corporate"));
	}

	public static boolean isAdminWebsite() {
		return Boolean.parseBoolean(get("website.admin"));
	}

	public static boolean isViaworldWebSite(HttpServletRequest request) {
		String host = get("website.viaworld.host");
		// Matches the request's server name ignoring case. An unset or empty host never matches.
		return host != null && !host.isEmpty() && host.equalsIgnoreCase(request.getServerName());
	}

	public static String getHibernatePropertiesFile() {
		return get("hibernate.properties.file");
	}
}
