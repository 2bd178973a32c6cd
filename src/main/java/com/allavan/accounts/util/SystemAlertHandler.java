/*
 * Mails system alerts. Hotel alerts, given as text or as a throwable whose stack trace becomes the
 * body, go to the hotel alerts list, and sendAlert builds and sends every message.
 */
package com.allavan.accounts.util;

import com.allavan.b2c.data.Resources;
import com.allavan.data.constants.EmailConstants;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends system alerts as plain-text mail through the SMTP host of the settings (SMTP_HOST, SMTP_PORT).
 */
public class SystemAlertHandler {
	private static final Logger logger = LoggerFactory.getLogger(SystemAlertHandler.class);

	public static void sendHotelAlert(String subject, Throwable t) {
		// A null throwable leaves the writer empty, so the alert still goes out, with an empty
		// body.
		StringWriter trace = new StringWriter();
		if (t != null) {
			t.printStackTrace(new PrintWriter(trace));
		}
		sendHotelAlert(subject, trace.toString());
	}

	public static void sendHotelAlert(String subject, String body) {
		sendAlert(EmailConstants.HOTEL_ALERTS, subject, body);
	}

	/**
	 * Mails an alert to the given addresses (comma separated); a failure to send is only logged.
	 */
	public static void sendAlert(String to, String subject, String body) {
		try {
			// The settings are read on every call, so a change to SMTP_HOST or SMTP_PORT applies
			// to the next alert. When they are unset, the host is localhost and the port is 25.
			Properties props = new Properties();
			props.put("mail.smtp.host", Resources.getCleanValue("SMTP_HOST", "localhost"));
			props.put("mail.smtp.port", Resources.getCleanValue("SMTP_PORT", "25"));
			// Both timeouts are in milliseconds (10 seconds), so a mail server that does not
			// answer cannot hold the calling thread without limit.
			props.put("mail.smtp.connectiontimeout", "10000");
			props.put("mail.smtp.timeout", "10000");
			MimeMessage message = new MimeMessage(Session.getInstance(props));
			message.setFrom(new InternetAddress(EmailConstants.NOREPLY_VIA));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			message.setSubject(subject);
			message.setText(body == null ? "" : body);
			Transport.send(message);
		} catch (Exception e) {
			logger.error("Alert mail not sent: " + subject, e);
		}
	}
}
