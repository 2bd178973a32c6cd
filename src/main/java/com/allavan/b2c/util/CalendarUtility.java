package com.allavan.b2c.util;

import com.allavan.marketplace.data.Period;

import java.util.Calendar;

public class CalendarUtility {

  public static boolean isSameDay(long timeInMiliSeconds) {
    long currentTime = Calendar.getInstance().getTimeInMillis();
    if (Math.abs(currentTime - timeInMiliSeconds) > 86400) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isBetween(Calendar date, Period period) {
    if (period.getStartDate() != null && period.getEndDate() != null) {
      return (date.after(period.getStartDate()) && date.before(period.getEndDate()));
    } else {
      return false;
    }
  }

}
