/*
 * Date checks against the current day and against a Period's bounds.
 */
package com.allavan.b2c.util;

import com.allavan.marketplace.data.Period;

import java.util.Calendar;

public class CalendarUtility {

  public static boolean isSameDay(long timeInMiliSeconds) {
    Calendar now = Calendar.getInstance();
    Calendar other = Calendar.getInstance();
    other.setTimeInMillis(timeInMiliSeconds);
    // Compares year and day of year in the default time zone, e.g. 23:59 and 00:01 on the next day
    // are different days.
    return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
        && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
  }

  public static boolean isBetween(Calendar date, Period period) {
    if (period.getStartDate() != null && period.getEndDate() != null) {
      // Both bounds are exclusive, and a missing bound yields false.
      return (date.after(period.getStartDate()) && date.before(period.getEndDate()));
    } else {
      return false;
    }
  }

}
