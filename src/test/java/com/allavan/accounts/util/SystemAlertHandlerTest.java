/*
 * Checks that alert mails from several sources reach an SMTP server started once for the class,
 * whose port is written into the SMTP_PORT resource so the mail code sends there. Each test
 * empties the mailboxes first. It then triggers one alert path: a direct hotel alert, a slow timed
 * operation, a value over a configured limit, or stale database sessions. Finally it waits for the
 * message and inspects its subject, recipient or body.
 */
package com.allavan.accounts.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allavan.accounts.content.MailType;
import com.allavan.b2c.data.Resources;
import com.allavan.b2c.util.LoggerUtility;
import com.allavan.b2c.util.TimingLogger;
import com.allavan.data.constants.EmailConstants;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.util.DatabaseCommunicator;
import com.pelvevan.databases.hibernate.util.HibernateSessionDispenser;

import java.util.Collections;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.SmtpSink;

public class SystemAlertHandlerTest {
	private static GreenMail smtp;

	@BeforeClass
	public static void startSmtp() {
		smtp = SmtpSink.start(0);
		// The port is read back from the running server rather than assumed, and stored as a
		// resource so the sending code uses it; this has to happen before any test sends mail.
		Resources.updateResource("SMTP_PORT", String.valueOf(smtp.getSmtp().getPort()), "test SMTP sink");
	}

	@AfterClass
	public static void stopSmtp() {
		smtp.stop();
	}

	@Before
	public void purgeMails() throws Exception {
		// Every test asserts on the length or the first element of getReceivedMessages, so mail
		// left over from an earlier test would break those checks.
		smtp.purgeEmailFromAllMailboxes();
	}

	@Test
	public void hotelAlertReachesTheSmtpHost() throws Exception {
		SystemAlertHandler.sendHotelAlert("Region load failed", new IllegalStateException("no regions"));
		// Sending may complete after the call returns, so the test waits up to five seconds for
		// one message before reading the mailbox.
		smtp.waitForIncomingEmail(5000, 1);

		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("Region load failed", mails[0].getSubject());
		assertEquals(EmailConstants.HOTEL_ALERTS, mails[0].getAllRecipients()[0].toString());
		assertTrue(GreenMailUtil.getBody(mails[0]).contains("IllegalStateException: no regions"));
	}

	@Test
	public void slowOperationIsAlertedByItsMailType() throws Exception {
		TimingLogger timingLogger = new TimingLogger(TimingLogger.TimingLoggerType.REDIS, "getResource", MailType.REDIS_FAILURE);
		// The first split, taken right after construction, is expected to send nothing. The split
		// after a 1.1 second sleep is expected to send a mail whose subject starts with the
		// MailType name.
		timingLogger.doSplitLogging();
		assertEquals(0, smtp.getReceivedMessages().length);
		Thread.sleep(1100);
		timingLogger.doSplitLogging();

		smtp.waitForIncomingEmail(5000, 1);
		assertTrue(smtp.getReceivedMessages()[0].getSubject().startsWith("REDIS_FAILURE"));
		assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).contains("REDIS getResource took"));
	}

	@Test
	public void valueOverTheAllowedOneIsMailedOncePerInterval() throws Exception {
		// The allowed value is keyed by the enum's ordinal, here THREADCOUNT:100; the finally
		// block clears it so the setting does not outlast this test.
		Resources.updateResource("LOGGING_TYPEWISE", LoggerUtility.TYPE.THREADCOUNT.ordinal() + ":100", "test");
		try {
			// 100 equals the allowed value and is not reported. 101 is the first value over it and
			// is mailed. 150 in the same interval is expected to add no second mail, so the body
			// names 101.
			LoggerUtility.printLogs("threads", LoggerUtility.TYPE.THREADCOUNT, 100, MailType.THREAD_LIMIT, true, 300);
			assertEquals(0, smtp.getReceivedMessages().length);
			LoggerUtility.printLogs("threads", LoggerUtility.TYPE.THREADCOUNT, 101, MailType.THREAD_LIMIT, true, 300);
			LoggerUtility.printLogs("threads", LoggerUtility.TYPE.THREADCOUNT, 150, MailType.THREAD_LIMIT, true, 300);
		} finally {
			Resources.updateResource("LOGGING_TYPEWISE", "", "test");
		}
		smtp.waitForIncomingEmail(5000, 1);
		// The extra 200 ms gives any second, unwanted mail time to arrive, so the count of exactly
		// one means something.
		Thread.sleep(200);
		assertEquals(1, smtp.getReceivedMessages().length);
		assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).contains("threads: 101 over the allowed 100"));
	}

	@Test
	public void staleSessionsAreMailedWithWhereTheyWereOpened() throws Exception {
		StackTraceElement opener = new StackTraceElement("com.example.Booking", "save", "Booking.java", 42);
		// A session record with a one-frame stack trace; the mail is expected to show that frame
		// as "at class.method(file:line)".
		DatabaseCommunicator.sendMaliciousSessionMail(Collections.singletonList(HibernateSessionDispenser.SessionData.builder()
				.databaseType(DatabaseType.B2C).stackTrace(new StackTraceElement[] { opener }).build()));

		smtp.waitForIncomingEmail(5000, 1);
		assertEquals("HIBERNATE_MALLICIOUS_SESSION: 1 sessions", smtp.getReceivedMessages()[0].getSubject());
		assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).contains("at com.example.Booking.save(Booking.java:42)"));
	}
}
