/*
 * Holds the Hibernate config file names for the B2C, bus and hotel databases as mutable statics
 * with built-in defaults. init loads a properties file named by SystemProperties from the
 * classpath and overrides any of the three names its keys define. Any failure is logged and leaves
 * the current values in place. Getters return whatever init or the setters stored last, so the
 * loaded names are only seen after init has run.
 */
package com.pelvevan.database;

import com.allavan.b2c.util.SystemProperties;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HibernateProperties {
	private static Logger		s_logger					= LoggerFactory.getLogger(HibernateProperties.class);

	/**
	 * Static and mutable: init and the setters replace these values for every caller in the JVM.
	 */
	protected static String		HIBERNATE_PROPERTIES	= "hibernate.properties";
	protected static String		B2C_XML					= "hibernate.b2c.cfg.xml";
	protected static String		BUS_XML					= "hibernate.bus.cfg.xml";
	protected static String		HOTEL_XML				= "hibernate.hotel.cfg.xml";

	public static void init() {
		InputStream is = null;
		try {
			s_logger.error("Initializing Hiberanate Properties " + SystemProperties.getHibernatePropertiesFile());
			is = HibernateProperties.class.getClassLoader().getResourceAsStream(SystemProperties.getHibernatePropertiesFile());
			Properties prop = new Properties();
			prop.load(is);
			// The second argument keeps the current value when a key is missing, so a file
			// defining only BUS_XML changes only BUS_XML.
			B2C_XML = prop.getProperty("B2C_XML", B2C_XML);
			BUS_XML = prop.getProperty("BUS_XML", BUS_XML);
			HOTEL_XML = prop.getProperty("HOTEL_XML", HOTEL_XML);

			s_logger.error("Initialized Hiberanate Properties");
		} catch (Exception e) {
			s_logger.error("Failed to initialize Hiberanate Properties. ", e);
		} finally {
			// A failure while closing is swallowed; the values already read stay set.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static String getB2C_XML() {
		return B2C_XML;
	}

	public static void setB2C_XML(String b2c_XML) {
		B2C_XML = b2c_XML;
	}

	public static String getBUS_XML() {
		return BUS_XML;
	}

	public static void setBUS_XML(String bUS_XML) {
		BUS_XML = bUS_XML;
	}

	public static String getHOTEL_XML() {
		return HOTEL_XML;
	}

	public static void setHOTEL_XML(String hOTEL_XML) {
		HOTEL_XML = hOTEL_XML;
	}
	
	
}
