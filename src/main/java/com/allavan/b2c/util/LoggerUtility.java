package com.allavan.b2c.util;

import com.allavan.accounts.content.MailType;
import com.allavan.b2c.data.Resources;

import java.util.Map;

import org.apache.log4j.Logger;

public class LoggerUtility {

	public enum TYPE {
		THREADCOUNT, BOOKINGFEEFLOW, ERRORCOUNT, ORDERQUERY, AIRPORT, REDIS_POOL
	}

	public static boolean isLoggingEnabed(TYPE t) {
		Map<String, String> map = MapUtility.deserializeStringMap(Resources.getCleanValue("LOGGING_TYPEWISE", ""), ":", ",");
		if (map.get(t.ordinal() + "") != null) {
			return true;
		}
		return false;
	}

	public static void printLogs(String msg, Exception e, TYPE t, boolean defaultVal) {
	}

	public static void printLogs(String msg, Exception e, TYPE t, boolean defaultVal, MailType mailType, boolean sendMail,
			int mailtimeIntervalInSeconds) {
	}

	public static void printLogs(String msg, TYPE t, int currentValue, MailType mailType, boolean sendMail, int mailtimeIntervalInSeconds) {
	}

	public static void printLogs(String msg, TYPE t, int currentValue, int allowedValue, MailType mailType, boolean sendMail,
			int mailtimeIntervalInSeconds) {
	}

	public static Logger getLogentriesLogger() {
		return org.apache.log4j.Logger.getLogger("via.logentries");
	}
}
