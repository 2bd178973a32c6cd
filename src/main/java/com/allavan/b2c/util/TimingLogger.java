package com.allavan.b2c.util;

import com.allavan.accounts.content.MailType;

public class TimingLogger {

	// an alert of a type is mailed at most once in this interval
	private static final int MAIL_INTERVAL_IN_SECONDS = 300;

	private final TimingLoggerType type;
	private final String name;
	private final MailType mailType;
	private long splitTime;

	public TimingLogger(TimingLoggerType type, String name, MailType mailType){
		this.type = type;
		this.name = name;
		this.mailType = mailType;
		this.splitTime = System.currentTimeMillis();
	}

	/** Logs the time since the start or the last split; past the type's threshold, alerts by the mail type. */
	public void doSplitLogging() {
		long now = System.currentTimeMillis();
		long elapsed = now - splitTime;
		// Each call restarts the clock, so the next split measures from here rather than from
		// construction.
		splitTime = now;
		String msg = type + " " + name + " took " + elapsed + " ms";
		// A threshold of 0 never alerts. Otherwise only time strictly above it does: REDIS warns
		// at 1001 ms but not at 1000.
		if (type.thresholdInMillis > 0 && elapsed > type.thresholdInMillis) {
			LoggerUtility.getLogentriesLogger().warn(msg);
			if (mailType != null) {
				// With no mail type, no mail is sent, but the warning is still logged.
				LoggerUtility.sendMail(mailType, msg, MAIL_INTERVAL_IN_SECONDS);
			}
		} else {
			LoggerUtility.getLogentriesLogger().debug(msg);
		}
	}

	public enum TimingLoggerType
	{
		DEFAULT(0),
		REDIS(1000), 
		DUPLICATE_BOOKING_CHECK(0),	
		ACTION_TIME(0),
		SEARCHING(0),
		SEC5(5000),
		SEC10(10000),
		SEC30(30000),
		SEC60(60000),
		THREADANALYZER(0),
		SEC2(2000);

		// 0: no alert
		private final long thresholdInMillis;

		private TimingLoggerType(long thresholdInMillis) {
			this.thresholdInMillis = thresholdInMillis;
		}
	}
}
