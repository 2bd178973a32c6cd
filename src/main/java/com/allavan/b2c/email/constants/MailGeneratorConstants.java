/*
 * String constants naming the keys under which mail and SMS content is passed around, plus FRIEND,
 * which holds a plain word rather than a key.
 */
package com.allavan.b2c.email.constants;

public class MailGeneratorConstants {

  public static final String BOOKING_MESSAGE = "bookingMessage";
  public static final String REFERENCE_ID = "referenceId";
  public static final String FLIGHT_DETAIL = "flightDetailList";
  public static final String USER_NAME = "userName";
  public static final String NAME = "name";
  public static final String COMPANY_LOGO_IMG = "companyLogo";
  public static final String MAIL_DATA = "mailData";
  /**
   * Unlike its neighbours, this value reads as text to show, not as a camel-case key.
   */
  public static final String FRIEND = "Guest";
  public static final String RETURN_JOURNEY_DATE = "returnJourneyDate";
  public static final String FOOTER = "footer";
  public static final String EMAIL_BODY = "emaiBody";
  public final static String SMS_BODY = "smsBody";
}
