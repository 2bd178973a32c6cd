/*
 * Checks a few string and date helpers: URL fragments made from titles and the id read back from
 * them, moving a date by days, counting days from 1 January, and escaping text for SQL.
 */
package com.allavan.gds.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class StringUtilityTest {

	@Test
	public void urlFragmentsRoundTripTheId() {
		assertEquals("new-delhi-to-goa-back", StringUtility.encodeURLFragment(" New Delhi to Goa & <back>"));
		String url = StringUtility.getURLForTitle("Kerala Backwaters, 5 Nights", 42L);
		assertEquals("kerala-backwaters-5-nights-42", url);
		// The id comes from the trailing number of the fragment, and a fragment with no number
		// gives 0.
		assertEquals(42L, StringUtility.getIdFromURL(url));
		assertEquals(0L, StringUtility.getIdFromURL("no-id-here"));
	}

	@Test
	public void addFieldValueMovesTheDate() {
		Date start = new Date(0);
		Date later = DateUtility.addFieldValue(start, Calendar.DATE, 3);
		assertEquals(3 * DateUtility.MILLISECONDS_IN_A_DAY, later.getTime() - start.getTime());
		// The epoch plus three days falls on 4 January 1970; only the first ten characters of the
		// formatted date are compared.
		assertEquals("1970-01-04", DateUtility.SDF_DT_YYYY_MM_DD.format(later).substring(0, 10));
	}

	@Test
	public void daysFromFirstJanCountFromMidnight() {
		Calendar secondJan = Calendar.getInstance();
		// Midnight on 2 January of the current year is exactly one day after 1 January.
		secondJan.set(secondJan.get(Calendar.YEAR), Calendar.JANUARY, 2, 0, 0, 0);
		secondJan.set(Calendar.MILLISECOND, 0);
		assertEquals(1, DateUtility.getDaysFromFirstJan(secondJan.getTime()));
	}

	@Test
	public void escapeSQLStringEscapesBackslashBeforeQuote() {
		// In plain text the input is C:\Users\O'Hare, and the result doubles each backslash and
		// puts one before the quote. If quotes were escaped first, the backslash added before the
		// quote would be doubled again.
		assertEquals("C:\\\\Users\\\\O\\'Hare", StringUtility.escapeSQLString("C:\\Users\\O'Hare"));
	}
}
