/*
 * Static date helpers for parsing and formatting the d/m/y and y-m-d string forms, turning month
 * names and day numbers into text, and comparing instants by whole days. The day comparisons
 * divide epoch milliseconds by MILLISECONDS_IN_A_DAY, while the Calendar-based methods work in the
 * default time zone. The static initializer fills the month map through initialize, which can be
 * called again to rebuild it.
 */
package com.allavan.gds.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtility {
	/**
	 * 24 hours × 60 minutes × 60 seconds × 1000 ms = 86,400,000.
	 */
	public static final long MILLISECONDS_IN_A_DAY = 86400000L;
	public static final SimpleDateFormat SDF_DT_YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
	private static final Logger s_logger = LoggerFactory.getLogger(DateUtility.class);
	/**
	 * Maps upper-case month prefixes to month numbers 1 to 12.
	 */
	private static Map<String, Integer> s_monthToNumberMap;

	static {
		initialize();
	}

	public static void initialize() {
		s_logger.debug("Initializing DateUtility");
		s_monthToNumberMap = new HashMap<String, Integer>(60);
		// Only prefixes that identify a single month are listed: "J", "M", "MA", "A" and "JU" have
		// no entry, while "F", "S", "O", "N" and "D" stand alone.
		s_monthToNumberMap.put("JA", 1);
		s_monthToNumberMap.put("JAN", 1);
		s_monthToNumberMap.put("JANU", 1);
		s_monthToNumberMap.put("JANUA", 1);
		s_monthToNumberMap.put("JANUAR", 1);
		s_monthToNumberMap.put("JANUARY", 1);
		s_monthToNumberMap.put("F", 2);
		s_monthToNumberMap.put("FE", 2);
		s_monthToNumberMap.put("FEB", 2);
		s_monthToNumberMap.put("FEBR", 2);
		s_monthToNumberMap.put("FEBRU", 2);
		s_monthToNumberMap.put("FEBRUA", 2);
		s_monthToNumberMap.put("FEBRUAR", 2);
		s_monthToNumberMap.put("FEBRUARY", 2);
		s_monthToNumberMap.put("MAR", 3);
		s_monthToNumberMap.put("MARC", 3);
		s_monthToNumberMap.put("MARCH", 3);
		s_monthToNumberMap.put("AP", 4);
		s_monthToNumberMap.put("APR", 4);
		s_monthToNumberMap.put("APRI", 4);
		s_monthToNumberMap.put("APRIL", 4);
		s_monthToNumberMap.put("MAY", 5);
		s_monthToNumberMap.put("JUN", 6);
		s_monthToNumberMap.put("JUNE", 6);
		s_monthToNumberMap.put("JUL", 7);
		s_monthToNumberMap.put("JULY", 7);
		s_monthToNumberMap.put("AU", 8);
		s_monthToNumberMap.put("AUG", 8);
		s_monthToNumberMap.put("AUGU", 8);
		s_monthToNumberMap.put("AUGUS", 8);
		s_monthToNumberMap.put("AUGUST", 8);
		s_monthToNumberMap.put("S", 9);
		s_monthToNumberMap.put("SE", 9);
		s_monthToNumberMap.put("SEP", 9);
		s_monthToNumberMap.put("SEPT", 9);
		s_monthToNumberMap.put("SEPTE", 9);
		s_monthToNumberMap.put("SEPTEM", 9);
		s_monthToNumberMap.put("SEPTEMB", 9);
		s_monthToNumberMap.put("SEPTEMBE", 9);
		s_monthToNumberMap.put("SEPTEMBER", 9);
		s_monthToNumberMap.put("O", 10);
		s_monthToNumberMap.put("OC", 10);
		s_monthToNumberMap.put("OCT", 10);
		s_monthToNumberMap.put("OCTO", 10);
		s_monthToNumberMap.put("OCTOB", 10);
		s_monthToNumberMap.put("OCTOBE", 10);
		s_monthToNumberMap.put("OCTOBER", 10);
		s_monthToNumberMap.put("N", 11);
		s_monthToNumberMap.put("NO", 11);
		s_monthToNumberMap.put("NOV", 11);
		s_monthToNumberMap.put("NOVE", 11);
		s_monthToNumberMap.put("NOVEM", 11);
		s_monthToNumberMap.put("NOVEMB", 11);
		s_monthToNumberMap.put("NOVEMBE", 11);
		s_monthToNumberMap.put("NOVEMBER", 11);
		s_monthToNumberMap.put("D", 12);
		s_monthToNumberMap.put("DE", 12);
		s_monthToNumberMap.put("DEC", 12);
		s_monthToNumberMap.put("DECE", 12);
		s_monthToNumberMap.put("DECEM", 12);
		s_monthToNumberMap.put("DECEMB", 12);
		s_monthToNumberMap.put("DECEMBE", 12);
		s_monthToNumberMap.put("DECEMBER", 12);
	}

	public static int parseMonth(final String monthStr) {
		// The lookup is exact and case-sensitive, so "Mar" returns -1; null also returns -1,
		// because HashMap accepts a null key and finds nothing.
		Integer monthI = s_monthToNumberMap.get(monthStr);
		if (monthI != null)
			return monthI;
		else
			return -1;
	}

	public static String convertDDMMYYYYToYYYYMMDD(final String date) {
		try {
			// Null input, a missing part or non-numeric text is caught and yields null; parts 5, 3
			// and a year Y give "Y-03-05".
			String vals[] = date.split("/");
			int day = Integer.valueOf(vals[0]);
			int month = Integer.valueOf(vals[1]);
			int year = Integer.valueOf(vals[2]);
			return "" + year + "-" + pad(month, 2, '0') + "-" + pad(day, 2, '0');
		} catch (Exception e) {
			return null;
		}
	}

	public static String convertYYYYMMDDToDDMMYYYY(final String date) {
		// Here bad input is not caught: a missing part throws ArrayIndexOutOfBoundsException and
		// non-numeric text throws NumberFormatException.
		String vals[] = date.split("-");
		int year = Integer.valueOf(vals[0]);
		int month = Integer.valueOf(vals[1]);
		int day = Integer.valueOf(vals[2]);
		return "" + pad(day, 2, '0') + "/" + pad(month, 2, '0') + "/" + year;
	}

	public static Calendar parseDateYYYYMMDD(final String date) {
		String vals[] = date.split("-");
		// getInstance starts from the current moment, so the time of day stays at now and only
		// year, month and date are set.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.valueOf(vals[0]));
		// Calendar months are zero-based, hence the minus one.
		cal.set(Calendar.MONTH, Integer.valueOf(vals[1]) - 1);
		// Calendar is lenient by default, so day 32 rolls over into the following month instead of
		// failing.
		cal.set(Calendar.DATE, Integer.valueOf(vals[2]));
		return cal;
	}

	public static Calendar parseDateDDMMYYYY(final String date) {
		String vals[] = date.split("/");
		// The same steps as parseDateYYYYMMDD with the parts in day, month, year order; the time
		// of day also stays at the current moment.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.valueOf(vals[2]));
		cal.set(Calendar.MONTH, Integer.valueOf(vals[1]) - 1);
		cal.set(Calendar.DATE, Integer.valueOf(vals[0]));
		return cal;
	}

	public static String formatDateDDMMYYYY(final Calendar cal) {
		int year = cal.get(Calendar.YEAR);
		// Adding one turns Calendar's zero-based month into 1 to 12.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		return "" + pad(day, 2, '0') + "/" + pad(month, 2, '0') + "/" + year;
	}

	public static String formatDateYYYYMMDD(final Calendar cal) {
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		return "" + year + "-" + pad(month, 2, '0') + "-" + pad(day, 2, '0');
	}

	protected static String pad(final int num, final int digits, final char pad) {
		// Left-pads with the pad char up to digits characters; a longer value comes back
		// unchanged, so pad(7, 2, '0') is "07" and pad(123, 2, '0') is "123".
		String str = "" + num;
		int len = digits - str.length();
		for (int i = 0; i < len; i++)
			str = pad + str;
		return str;
	}

	public static String getStringDay(final int day) {
		// The tens check sends 11, 12 and 13, and 111 and the like, to "th": 1 gives "1st", 22
		// gives "22nd" and 12 gives "12th".
		if (day % 100 / 10 != 1 && day % 10 == 1)
			return day + "st";
		if (day % 100 / 10 != 1 && day % 10 == 2)
			return day + "nd";
		if (day % 100 / 10 != 1 && day % 10 == 3)
			return day + "rd";
		return "" + day + "th";
	}

	public static String getStringMonth(final int month) {
		switch (month) {
		case 1:
			return "Jan";
		case 2:
			return "Feb";
		case 3:
			return "Mar";
		case 4:
			return "Apr";
		case 5:
			return "May";
		case 6:
			return "Jun";
		case 7:
			return "Jul";
		case 8:
			return "Aug";
		case 9:
			return "Sep";
		case 10:
			return "Oct";
		case 11:
			return "Nov";
		case 12:
			return "Dec";
		}
		// Any number outside 1 to 12 gives an empty string.
		return "";
	}

	public static boolean isSameDate(final long date1, final long date2) {
		// Compares counts of whole 86,400,000 ms periods since the epoch, that is UTC days, with
		// no time-zone adjustment.
		if (date1 / MILLISECONDS_IN_A_DAY == date2 / MILLISECONDS_IN_A_DAY)
			return true;
		return false;
	}

	public static int compareDates(final long date1, final long date2) {
		// Uses the same day counts as isSameDate and returns -1, 0 or 1 when date1 falls on an
		// earlier, the same or a later day.
		if (date1 / MILLISECONDS_IN_A_DAY < date2 / MILLISECONDS_IN_A_DAY)
			return -1;
		if (date1 / MILLISECONDS_IN_A_DAY > date2 / MILLISECONDS_IN_A_DAY)
			return 1;
		return 0;
	}

	public static String formatYearYYYY(final String year) {
		if (year == null || year.length() == 0)
			throw new RuntimeException("Invalid year, either null or empty string");
		// Shorter years are placed in the 2000s: "7" gives "2007", "24" gives "2024" and "123"
		// gives "2123"; four or more characters pass through unchanged.
		if (year.length() == 1)
			return "200" + year;
		else if (year.length() == 2)
			return "20" + year;
		else if (year.length() == 3)
			return "2" + year;
		return year;
	}

	public static String geDate(String timeinmills) {
		long time = -1;
		// Null or non-numeric input is caught and yields an empty string.
		try {
			time = Long.parseLong(timeinmills);
		} catch (Exception e) {
			return "";
		}

		// The date is formatted in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return sdf.format(cal.getTime());
	}

	// Difference between the two dates in whole days
	public static long getDayDiff(final Date date1, final Date date2) {
		// Division truncates toward zero, so 36 hours gives 1 and -36 hours gives -1; the result
		// is positive when date1 is the later date.
		return (date1.getTime() - date2.getTime()) / MILLISECONDS_IN_A_DAY;
	}

	// Clears the hour, minute, second and millisecond fields and returns the
	// result as a number of days since the epoch
	public static long getDay(final Date date1) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		// Midnight is found in the default time zone before the division by the day length.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis() / MILLISECONDS_IN_A_DAY;
	}

	// Today as a number of days since the epoch, with hour, minutes, seconds
	// and milli seconds cleared
	public static long getTodayDay() {
		return getToday0hourCalendar().getTimeInMillis() / MILLISECONDS_IN_A_DAY;
	}

	public static Calendar getToday0hourCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// Clearing these four fields gives midnight today in the default time zone, which
		// getTodayDay builds on.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	/**
	 * This method returns the days from first Jan of the current year to the
	 * day given as parameter
	 */
	public static int getDaysFromFirstJan(final Date dateToCalculate) {
		Calendar currentYearCalendar = Calendar.getInstance();
		int currentYear = currentYearCalendar.get(Calendar.YEAR);
		// This six-argument set leaves milliseconds as they were, hence the separate clear on the
		// next line; dates before this Jan 1 give negative counts.
		currentYearCalendar.set(currentYear, Calendar.JANUARY, 1, 0, 0, 0);
		currentYearCalendar.set(Calendar.MILLISECOND, 0);
		long firstJanMiliSeconds = currentYearCalendar.getTime().getTime();
		long dateToCalculateMiliSeconds = dateToCalculate.getTime();
		return (int) ((dateToCalculateMiliSeconds - firstJanMiliSeconds) / MILLISECONDS_IN_A_DAY);
	}

	/**
	 * This method returns the Calendar day of week plus one, so Sunday gives 2
	 * and Saturday gives 8
	 */
	public static int getDayIntValue(final Date depDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(depDate);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		return (day + 1);
	}

	public static Date addFieldValue(Date date, int calendarField, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.add carries overflow into the larger fields, so adding 2 hours to 23:00 gives
		// 01:00 on the next day; amount may be negative.
		cal.add(calendarField, amount);
		return cal.getTime();
	}
}
