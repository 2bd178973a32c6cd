/*
 * Holds two Calendar values exactly as passed in; nothing checks that the start comes before the
 * end or that either is non-null.
 */
package com.allavan.marketplace.data;

import java.util.Calendar;

/**
 * A span of time between two dates.
 */
public class Period {

	private Calendar startDate;
	private Calendar endDate;

	public Period(Calendar startDate, Calendar endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public Calendar getStartDate() {
		return startDate;
	}

	public Calendar getEndDate() {
		return endDate;
	}
}
