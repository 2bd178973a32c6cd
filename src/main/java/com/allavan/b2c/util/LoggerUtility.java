/*
 * Gates logs and alert mails per TYPE through the LOGGING_TYPEWISE setting, which is re-read and
 * parsed on every check, writes enabled messages to the via.logentries log4j logger, and throttles
 * alert mails per mail type through a shared map of last send times.
 */
package com.allavan.b2c.util;

import com.allavan.accounts.content.MailType;
import com.allavan.accounts.util.SystemAlertHandler;
import com.allavan.b2c.data.Resources;
import com.allavan.data.constants.EmailConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.math.NumberUtils;

import org.apache.log4j.Logger;

public class LoggerUtility {
	/**
	 * Shared across threads; holds, per mail type, the epoch milliseconds of its last sent mail.
	 */
	private static final Map<MailType, Long> lastMailTimes = new ConcurrentHashMap<MailType, Long>();

	public enum TYPE {
		THREADCOUNT, BOOKINGFEEFLOW, ERRORCOUNT, ORDERQUERY, AIRPORT, REDIS_POOL
	}

	public static boolean isLoggingEnabed(TYPE t) {
		Map<String, String> map = MapUtility.deserializeStringMap(Resources.getCleanValue("LOGGING_TYPEWISE", ""), ":", ",");
		// Entries are keyed by the constant's ordinal, not its name, so reordering TYPE changes
		// which setting applies to which type.
		if (map.get(t.ordinal() + "") != null) {
			return true;
		}
		return false;
	}

	public static void printLogs(String msg, Exception e, TYPE t, boolean defaultVal) {
		if (defaultVal || isLoggingEnabed(t)) {
			getLogentriesLogger().info(t + " " + msg, e);
		}
	}

	public static void printLogs(String msg, Exception e, TYPE t, boolean defaultVal, MailType mailType, boolean sendMail,
			int mailtimeIntervalInSeconds) {
		printLogs(msg, e, t, defaultVal);
		if (sendMail && (defaultVal || isLoggingEnabed(t))) {
			// Mails only when the message was also logged; the stack trace, if any, is appended to
			// the body.
			sendMail(mailType, e == null ? msg : msg + "\n" + ExceptionUtils.getStackTrace(e), mailtimeIntervalInSeconds);
		}
	}

	/** The allowed value is the one LOGGING_TYPEWISE gives the type. */
	public static void printLogs(String msg, TYPE t, int currentValue, MailType mailType, boolean sendMail, int mailtimeIntervalInSeconds) {
		String allowedValue = MapUtility.deserializeStringMap(Resources.getCleanValue("LOGGING_TYPEWISE", ""), ":", ",").get(t.ordinal() + "");
		if (allowedValue != null) {
			// A type missing from the setting logs and mails nothing; NumberUtils.toInt turns an
			// unparseable value into 0, so any positive current value then exceeds it.
			printLogs(msg, t, currentValue, NumberUtils.toInt(allowedValue), mailType, sendMail, mailtimeIntervalInSeconds);
		}
	}

	public static void printLogs(String msg, TYPE t, int currentValue, int allowedValue, MailType mailType, boolean sendMail,
			int mailtimeIntervalInSeconds) {
		if (!isLoggingEnabed(t)) {
			return;
		}
		getLogentriesLogger().info(t + " " + msg + " (" + currentValue + ", allowed " + allowedValue + ")");
		// Strictly greater: a current value equal to the allowed one is logged but not mailed.
		if (sendMail && currentValue > allowedValue) {
			sendMail(mailType, msg + ": " + currentValue + " over the allowed " + allowedValue, mailtimeIntervalInSeconds);
		}
	}

	/** Mails an alert of the type, at most once per interval. */
	static void sendMail(MailType mailType, String msg, int mailtimeIntervalInSeconds) {
		long now = System.currentTimeMillis();
		Long last = lastMailTimes.get(mailType);
		// With an interval of 60, a second alert of the same type within 60000 ms is dropped; the
		// time is recorded before sending, so a failed send still starts the interval.
		if (last != null && now - last < mailtimeIntervalInSeconds * 1000L) {
			return;
		}
		lastMailTimes.put(mailType, now);
		SystemAlertHandler.sendAlert(EmailConstants.ALERT, mailType + " on " + SystemProperties.getSystemMachineName(), msg);
	}

	public static Logger getLogentriesLogger() {
		return org.apache.log4j.Logger.getLogger("via.logentries");
	}
}
