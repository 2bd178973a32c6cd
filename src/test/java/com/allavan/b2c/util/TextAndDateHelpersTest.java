/*
 * Covers date and text helpers: period and same-day checks in CalendarUtility, e-mail checks and
 * query parsing in Util, day starts and day suffixes in DateUtility, name splitting in
 * StringUtility and a fixed-offset zone in TimeZones. Some tests change the JVM default time zone;
 * it is captured when the instance is built and restored after each test.
 */
package com.allavan.b2c.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allavan.gds.util.DateUtility;
import com.allavan.gds.util.StringUtility;
import com.allavan.marketplace.data.Period;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class TextAndDateHelpersTest {

	/**
	 * JUnit builds a new instance per test, so this holds the zone from before that test's
	 * changes.
	 */
	private final TimeZone defaultZone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(defaultZone);
	}

	@Test
	public void dateFallsInsideAPeriod() {
		// Zero-based months: the period is 1 to 31 March 2024, and 15 April lies outside it.
		Period march = new Period(new GregorianCalendar(2024, 2, 1), new GregorianCalendar(2024, 2, 31));
		assertTrue(CalendarUtility.isBetween(new GregorianCalendar(2024, 2, 15), march));
		assertFalse(CalendarUtility.isBetween(new GregorianCalendar(2024, 3, 15), march));
	}

	@Test
	public void isSameDayComparesCalendarDays() {
		assertTrue(CalendarUtility.isSameDay(System.currentTimeMillis()));
		// Two whole days back is a different calendar day whatever the current time.
		assertFalse(CalendarUtility.isSameDay(System.currentTimeMillis() - 2 * DateUtility.MILLISECONDS_IN_A_DAY));
	}

	@Test
	public void emailPatternTakesHyphensOnly() {
		assertTrue(Util.isValidEmail("first-last@example.com"));
		assertFalse(Util.isValidEmail("a*b@example.com"));
	}

	@Test
	public void dayStartIsMidnightAfterNoon() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		// In Kolkata, 01:00 and 15:00 on 5 March must give the same day value.
		assertEquals(DateUtility.getDay(new GregorianCalendar(2024, 2, 5, 1, 0).getTime()),
				DateUtility.getDay(new GregorianCalendar(2024, 2, 5, 15, 0).getTime()));
		// a zone where it is now 15:xx
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset is (15 - utcHour + 24) % 24 hours; for utcHour 20 that is 19 hours, and 20 +
		// 19 = 39 wraps to 15 local.
		TimeZone.setDefault(new SimpleTimeZone((15 - utcHour + 24) % 24 * 3600000, "afternoon"));
		// Taken at 15:xx local, the start of today must read 0 on the 24-hour field.
		assertEquals(0, DateUtility.getToday0hourCalendar().get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void daySuffixFollowsTheLastDigit() {
		// 11, 12 and 13 take "th" even though their last digits are 1, 2 and 3.
		assertEquals("21st 22nd 23rd 31st 11th 12th 13th 4th", DateUtility.getStringDay(21) + " "
				+ DateUtility.getStringDay(22) + " " + DateUtility.getStringDay(23) + " " + DateUtility.getStringDay(31)
				+ " " + DateUtility.getStringDay(11) + " " + DateUtility.getStringDay(12) + " "
				+ DateUtility.getStringDay(13) + " " + DateUtility.getStringDay(4));
	}

	@Test
	public void firstNameIsTrimmed() {
		// A leading title comes back as its own element, and the names carry no surrounding
		// spaces.
		assertArrayEquals(new String[] { "Mr", "John", "Smith" }, StringUtility.splitNameToFirstAndLast("Mr John Smith"));
	}

	@Test
	public void midwayZoneIsElevenHoursBehindGmt() {
		// At 1 January 2024 the offset must be -11 hours, that is -39,600,000 ms.
		assertEquals(-11 * 3600000, TimeZones.MINUS_11.getTimeZone().getOffset(new GregorianCalendar(2024, 0, 1).getTimeInMillis()));
	}

	@Test
	public void emptyQueryValueKeepsTheNextPair() {
		// An empty value is kept as "" and must not swallow the pair after it.
		java.util.Map<String, String> params = Util.parseGetParameters("from=DEL&coupon=&to=BOM");
		assertEquals("", params.get("coupon"));
		assertEquals("BOM", params.get("to"));
	}
}
