package com.allavan.accounts.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allavan.b2c.data.Resources;
import com.allavan.data.constants.EmailConstants;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.SmtpSink;

public class SystemAlertHandlerTest {
	private static GreenMail smtp;

	@BeforeClass
	public static void startSmtp() {
		smtp = SmtpSink.start(0);
		Resources.updateResource("SMTP_PORT", String.valueOf(smtp.getSmtp().getPort()), "test SMTP sink");
	}

	@AfterClass
	public static void stopSmtp() {
		smtp.stop();
	}

	@Test
	public void hotelAlertReachesTheSmtpHost() throws Exception {
		SystemAlertHandler.sendHotelAlert("Region load failed", new IllegalStateException("no regions"));
		smtp.waitForIncomingEmail(5000, 1);

		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("Region load failed", mails[0].getSubject());
		assertEquals(EmailConstants.HOTEL_ALERTS, mails[0].getAllRecipients()[0].toString());
		assertTrue(GreenMailUtil.getBody(mails[0]).contains("IllegalStateException: no regions"));
	}
}
