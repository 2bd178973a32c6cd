/*
 * Hands out date and number formats, which cannot be shared between threads, as one instance per
 * thread or a new instance per call.
 */
package com.allavan.b2c.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

/**
 * Formats are not thread safe: each thread gets its own.
 */
public class ThreadSafeUtil {

	/**
	 * Precise to the minute, with an ISO-8601 offset such as +05:30, or Z for UTC.
	 */
	private static final ThreadLocal<DateFormat> s_dateTimeW3CFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd'T'HH:mmXXX"));
	/**
	 * "0.#" prints at most one decimal and drops a zero one: 2.0 gives 2, and 2.46 gives 2.5.
	 */
	private static final ThreadLocal<NumberFormat> s_numberFormatMaxOneDecimal = ThreadLocal.withInitial(() -> new DecimalFormat("0.#"));
	private static final ThreadLocal<NumberFormat> s_numberFormatNoDecimal = ThreadLocal.withInitial(() -> new DecimalFormat("0"));

	public static DateFormat getDateTimeW3CFormat() {
		return s_dateTimeW3CFormat.get();
	}

	/**
	 * yyyy-MM-dd HH:mm:ss, with milliseconds and/or the zone when asked.
	 */
	public static DateFormat getStandardDateTimeFormat(boolean withMillis, boolean withZone) {
		// Builds a new instance on every call instead of keeping one per thread.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" + (withMillis ? ".SSS" : "") + (withZone ? " Z" : ""));
	}

	public static NumberFormat getNumberFormatMaxOneDecimal() {
		return s_numberFormatMaxOneDecimal.get();
	}

	public static NumberFormat getNumberFormatNoDecimal() {
		return s_numberFormatNoDecimal.get();
	}
}
