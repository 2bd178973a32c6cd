/*
 * A fixed list of selectable time zones, each pairing an offset label, a display name and a Java
 * zone ID. A static block indexes the constants two ways: by offset label, which several constants
 * share, and by Java ID, which no two constants share. Both lookups read only those two maps.
 * getTimeZone turns a constant into a java.util.TimeZone.
 */
package com.allavan.b2c.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public enum TimeZones
{
	/**
	 * Constants with the same offset share a key and differ by a letter suffix; their declaration
	 * order is the order getTimeZonesByKey returns them in.
	 */
	MINUS_12("-12:00", "(GMT-12:00) International Date Line West", "Etc/GMT+12"),
	MINUS_11("-11:00", "(GMT-11:00) Midway Island, Samoa", "Pacific/Midway"),
	MINUS_10("-10:00", "(GMT-10:00) Hawaii", "Pacific/Honolulu"),
	MINUS_9("-09:00", "(GMT-09:00) Alaska", "America/Anchorage"),
	MINUS_8("-08:00", "(GMT-08:00) Pacific Time (US & Canada); Tijuana", "America/Los_Angeles"),
	MINUS_7_A("-07:00", "(GMT-07:00) Arizona", "America/Phoenix"),
	MINUS_7_B("-07:00", "(GMT-07:00) Mountain Time (US & Canada)", "America/Denver"),
	MINUS_7_C("-07:00", "(GMT-07:00) Chihuahua, La Paz, Mazatlan", "America/Chihuahua"),
	MINUS_6_A("-06:00", "(GMT-06:00) Central America", "America/Managua"),
	MINUS_6_B("-06:00", "(GMT-06:00) Saskatchewan", "America/Regina"),
	MINUS_6_C("-06:00", "(GMT-06:00) Guadalajara, Mexico City, Monterrey", "America/Mexico_City"),
	MINUS_6_D("-06:00", "(GMT-06:00) Central Time (US & Canada)", "America/Chicago"),
	MINUS_5_A("-05:00", "(GMT-05:00) Indiana (East)", "America/Indianapolis"),
	MINUS_5_B("-05:00", "(GMT-05:00) Bogota, Lima, Quito", "America/Bogota"),
	MINUS_5_C("-05:00", "(GMT-05:00) Eastern Time (US & Canada)", "America/New_York"),
	MINUS_4_A("-04:00", "(GMT-04:00) Caracas, La Paz", "America/Caracas"),
	MINUS_4_B("-04:00", "(GMT-04:00) Santiago", "America/Santiago"),
	MINUS_4_C("-04:00", "(GMT-04:00) Atlantic Time (Canada)", "America/Halifax"),
	MINUS_3_30("-03:30", "(GMT-03:30) Newfoundland", "America/St_Johns"),
	MINUS_3_A("-03:00", "(GMT-03:00) Buenos Aires, Georgetown", "America/Buenos_Aires"),
	MINUS_3_B("-03:00", "(GMT-03:00) Greenland", "America/Godthab"),
	MINUS_3_C("-03:00", "(GMT-03:00) Brasilia", "America/Sao_Paulo"),
	MINUS_2("-02:00", "(GMT-02:00) Mid-Atlantic", "America/Noronha"),
	MINUS_1_A("-01:00", "(GMT-01:00) Cape Verde Is.", "Atlantic/Cape_Verde"),
	MINUS_1_B("-01:00", "(GMT-01:00) Azores", "Atlantic/Azores"),
	GMT_0_A("+00:00", "(GMT) Casablanca, Monrovia", "Africa/Casablanca"),
	GMT_0_B("+00:00", "(GMT) Greenwich Mean Time : Dublin, Edinburgh, Lisbon, London", "Europe/London"),
	PLUS_1_A("+01:00", "(GMT+01:00) West Central Africa", "Africa/Lagos"),
	PLUS_1_B("+01:00", "(GMT+01:00) Amsterdam, Berlin, Bern, Rome, Stockholm, Vienna", "Europe/Berlin"),
	PLUS_1_C("+01:00", "(GMT+01:00) Brussels, Copenhagen, Madrid, Paris", "Europe/Paris"),
	PLUS_1_D("+01:00", "(GMT+01:00) Sarajevo, Skopje, Warsaw, Zagreb", "Europe/Sarajevo"),
	PLUS_1_E("+01:00", "(GMT+01:00) Belgrade, Bratislava, Budapest, Ljubljana, Prague", "Europe/Belgrade"),
	PLUS_2_A("+02:00", "(GMT+02:00) Harare, Pretoria", "Africa/Johannesburg"),
	PLUS_2_B("+02:00", "(GMT+02:00) Jerusalem", "Asia/Jerusalem"),
	PLUS_2_C("+02:00", "(GMT+02:00) Athens, Istanbul, Minsk", "Europe/Istanbul"),
	PLUS_2_D("+02:00", "(GMT+02:00) Helsinki, Kyiv, Riga, Sofia, Tallinn, Vilnius", "Europe/Helsinki"),
	PLUS_2_E("+02:00", "(GMT+02:00) Cairo", "Africa/Cairo"),
	PLUS_2_F("+02:00", "(GMT+02:00) Bucharest", "Europe/Bucharest"),
	PLUS_3_A("+03:00", "(GMT+03:00) Nairobi", "Africa/Nairobi"),
	PLUS_3_B("+03:00", "(GMT+03:00) Kuwait, Riyadh", "Asia/Riyadh"),
	PLUS_3_C("+03:00", "(GMT+03:00) Moscow, St. Petersburg, Volgograd", "Europe/Moscow"),
	PLUS_3_D("+03:00", "(GMT+03:00) Baghdad", "Asia/Baghdad"),
	PLUS_3_30("+03:30", "(GMT+03:30) Tehran", "Asia/Tehran"),
	PLUS_4_A("+04:00", "(GMT+04:00) Abu Dhabi, Muscat", "Asia/Muscat"),
	PLUS_4_B("+04:00", "(GMT+04:00) Baku, Tbilisi, Yerevan", "Asia/Tbilisi"),
	PLUS_4_30("+04:30", "(GMT+04:30) Kabul", "Asia/Kabul"),
	PLUS_5_A("+05:00", "(GMT+05:00) Islamabad, Karachi, Tashkent", "Asia/Karachi"),
	PLUS_5_B("+05:00", "(GMT+05:00) Ekaterinburg", "Asia/Yekaterinburg"),
	PLUS_5_30("+05:30", "(GMT+05:30) Chennai, Kolkata, Mumbai, New Delhi", "Asia/Calcutta"),
	PLUS_5_45("+05:45", "(GMT+05:45) Kathmandu", "Asia/Katmandu"),
	PLUS_6_A("+06:00", "(GMT+06:00) Sri Jayawardenepura", "Asia/Colombo"),
	PLUS_6_B("+06:00", "(GMT+06:00) Astana, Dhaka", "Asia/Dhaka"),
	PLUS_6_C("+06:00", "(GMT+06:00) Almaty, Novosibirsk", "Asia/Novosibirsk"),
	PLUS_6_30("+06:30", "(GMT+06:30) Rangoon", "Asia/Rangoon"),
	PLUS_7_A("+07:00", "(GMT+07:00) Bangkok, Hanoi, Jakarta", "Asia/Bangkok"),
	PLUS_7_B("+07:00", "(GMT+07:00) Krasnoyarsk", "Asia/Krasnoyarsk"),
	PLUS_8_A("+08:00", "(GMT+08:00) Perth", "Australia/Perth"),
	PLUS_8_B("+08:00", "(GMT+08:00) Taipei", "Asia/Taipei"),
	PLUS_8_C("+08:00", "(GMT+08:00) Kuala Lumpur, Singapore", "Asia/Singapore"),
	PLUS_8_D("+08:00", "(GMT+08:00) Beijing, Chongqing, Hong Kong, Urumqi", "Asia/Hong_Kong"),
	PLUS_8_E("+08:00", "(GMT+08:00) Irkutsk, Ulaan Bataar", "Asia/Irkutsk"),
	PLUS_9_A("+09:00", "(GMT+09:00) Osaka, Sapporo, Tokyo", "Asia/Tokyo"),
	PLUS_9_B("+09:00", "(GMT+09:00) Seoul", "Asia/Seoul"),
	PLUS_9_C("+09:00", "(GMT+09:00) Yakutsk", "Asia/Yakutsk"),
	PLUS_9_30_A("+09:30", "(GMT+09:30) Darwin", "Australia/Darwin"),
	PLUS_9_30_B("+09:30", "(GMT+09:30) Adelaide", "Australia/Adelaide"),
	PLUS_10_A("+10:00", "(GMT+10:00) Guam, Port Moresby", "Pacific/Guam"),
	PLUS_10_B("+10:00", "(GMT+10:00) Brisbane", "Australia/Brisbane"),
	PLUS_10_C("+10:00", "(GMT+10:00) Vladivostok", "Asia/Vladivostok"),
	PLUS_10_D("+10:00", "(GMT+10:00) Hobart", "Australia/Hobart"),
	PLUS_10_E("+10:00", "(GMT+10:00) Canberra, Melbourne, Sydney", "Australia/Sydney"),
	PLUS_11("+11:00", "(GMT+11:00) Magadan, Solomon Is., New Caledonia", "Asia/Magadan"),
	PLUS_12_A("+12:00", "(GMT+12:00) Fiji, Kamchatka, Marshall Is.", "Pacific/Fiji"),
	PLUS_12_B("+12:00", "(GMT+12:00) Auckland, Wellington", "Pacific/Auckland"),
	PLUS_13("+13:00", "(GMT+13:00) Nuku'alofa", "Pacific/Tongatapu");

	/**
	 * The offset label is fixed text and does not follow any daylight saving the Java zone
	 * observes, so Europe/London is an hour off its "+00:00" label in summer.
	 */
	private String key;
	private String displayName;
	/**
	 * Passed to TimeZone.getTimeZone and used as the map key for getTimeZoneById.
	 */
	private String javaId;
	/**
	 * Read from SystemProperties when the enum class initialises; it is public and non-final, so
	 * any code can reassign it.
	 */
	public static TimeZones DEFAULT_ZONE = SystemProperties.DEFAULT_ZONE;

	/**
	 * Must stay above the static block: enum statics initialise in textual order after the
	 * constants, and the block would otherwise find these maps null.
	 */
	private static Map<String, List<TimeZones>> s_keyWiseTimeZones = new HashMap<String, List<TimeZones>>();
	private static Map<String, TimeZones> s_idWiseTimeZones = new HashMap<String, TimeZones>();
	static
	{
		// Example: the three "-07:00" constants produce one entry mapping "-07:00" to [MINUS_7_A,
		// MINUS_7_B, MINUS_7_C].
		for (TimeZones timeZone : TimeZones.values())
		{
			List<TimeZones> timeZones = s_keyWiseTimeZones.get(timeZone.getKey());
			if (timeZones == null)
			{
				timeZones = new ArrayList<TimeZones>();
				s_keyWiseTimeZones.put(timeZone.getKey(), timeZones);
			}
			// A Java ID used twice would replace the earlier constant here, so a new constant
			// needs an ID no other constant has.
			s_idWiseTimeZones.put(timeZone.getId(), timeZone);
			timeZones.add(timeZone);
		}
	}

	/**
	 * Arguments are stored as given; the three values come only from the constant list above.
	 */
	private TimeZones(String key, String displayName, String javaId)
	{
		this.key = key;
		this.displayName = displayName;
		this.javaId = javaId;
	}

	/**
	 * Exact, case-sensitive match on the Java ID, e.g. "Asia/Calcutta" gives PLUS_5_30; an unknown
	 * ID or null gives null.
	 */
	public static TimeZones getTimeZoneById(String id)
	{
		return s_idWiseTimeZones.get(id);
	}

	/**
	 * A known key returns the list held in the map itself, so a caller adding to it changes later
	 * lookups; an unknown key gets a fresh empty list, never null.
	 */
	public static List<TimeZones> getTimeZonesByKey(String key)
	{
		List<TimeZones> timeZones = s_keyWiseTimeZones.get(key);
		if (timeZones == null)
		{
			timeZones = new ArrayList<TimeZones>();
		}
		return timeZones;
	}

	/**
	 * An ID the JDK does not recognise yields the GMT zone rather than an error.
	 */
	public TimeZone getTimeZone()
	{
		return TimeZone.getTimeZone(javaId);
	}

	public String getId()
	{
		return javaId;
	}

	/**
	 * Offset label such as "+05:30", the grouping key for getTimeZonesByKey.
	 */
	public String getKey()
	{
		return key;
	}

	/**
	 * Text shown to users, already prefixed with the GMT offset.
	 */
	public String getDisplayName()
	{
		return displayName;
	}
}
