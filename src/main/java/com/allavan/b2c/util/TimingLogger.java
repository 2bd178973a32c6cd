package com.allavan.b2c.util;

import com.allavan.accounts.content.MailType;

public class TimingLogger {

	public TimingLogger(TimingLoggerType type, String name, MailType mailType){
		
	}

	public void doSplitLogging() {
		
	}

	public enum TimingLoggerType
	{
		DEFAULT,
		REDIS, 
		DUPLICATE_BOOKING_CHECK,	
		ACTION_TIME,
		SEARCHING,
		SEC5,
		SEC10,
		SEC30,
		SEC60,
		THREADANALYZER,
		SEC2;
	}
}
