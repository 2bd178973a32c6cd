/*
 * Gathers location helpers: a fixed table from country id constants to currency codes, a Landmark
 * value type with a name comparator, a city-name lookup in the mp_city table and a cleanup of city
 * names for URLs. getCurrencyByLocale reuses the country table, so a locale value is read as a
 * country id. Only getCityNameFromId touches the database, opening and closing its own connection
 * on each call.
 */
package com.allavan.b2c.data;

import com.allavan.b2c.data.util.DbObjectManager;
import com.allavan.gds.data.Airport;
import com.allavan.hotels.viahotel.manager.ViaHotelDatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocationData {
	private static final Logger s_logger = LoggerFactory.getLogger(LocationData.class);

	public static final int INDIA_COUNTRY_ID_INT = 70;
	public static final int SINGAPORE_COUNTRY_ID_INT = 195;
	public static final int INDONESIA_COUNTRY_ID_INT = 101;
	public static final int PHILIPPINES_COUNTRY_ID_INT = 174;
	public static final int DUBAI_COUNTRY_ID_INT = 229;
	public static final int THAILAND_COUNTRY_ID_INT = 216;
	public static final int OMAN_COUNTRY_ID_INT = 167;
	public static final int HK_COUNTRY_ID_INT = 98;
	public static final int SA_COUNTRY_ID_INT = 189;
	public static final int MY_COUNTRY_ID_INT = 133;

	/**
	 * Covers the ten country constants above; any other id, such as 0, gives null, so callers must
	 * handle a missing currency.
	 */
	public static String getCurrencyByCountryID(int countryId) {
		switch (countryId) {
		case INDIA_COUNTRY_ID_INT: return "INR";
		case SINGAPORE_COUNTRY_ID_INT: return "SGD";
		case INDONESIA_COUNTRY_ID_INT: return "IDR";
		case PHILIPPINES_COUNTRY_ID_INT: return "PHP";
		case DUBAI_COUNTRY_ID_INT: return "AED";
		case THAILAND_COUNTRY_ID_INT: return "THB";
		case OMAN_COUNTRY_ID_INT: return "OMR";
		case HK_COUNTRY_ID_INT: return "HKD";
		case SA_COUNTRY_ID_INT: return "SAR";
		case MY_COUNTRY_ID_INT: return "MYR";
		default: return null;
		}

	}

	/**
	 * m_lat and m_lon stay 0 until set, and m_type decides whether the landmark counts as a major
	 * or a minor area.
	 */
	public static class Landmark {
		public String m_name;
		public int m_id;
		public double m_lat = 0;
		public double m_lon = 0;
		public static final String TYPE_AREAS = "Areas";
		public static final String TYPE_MINOR_AREAS = "Minor Areas";

		public void setName(String name) {
			m_name = name;
		}

		public void setid(int id) {
			m_id = id;
		}

		public double getLat() {
			return m_lat;
		}

		public void setLat(double lat) {
			m_lat = lat;
		}

		public double getLng() {
			return m_lon;
		}

		public void setLng(double lng) {
			m_lon = lng;
		}

		public String m_type;

		private int cityId;

		public Landmark() {
		}

		public Landmark(String name, int id, String type, int cityId) {
			m_name = name;
			m_id = id;
			m_type = type;
			this.cityId = cityId;
		}

		public String getName() {
			return m_name;
		}

		public int getId() {
			return m_id;
		}

		public String getType() {
			return m_type;
		}

		/**
		 * Type matching ignores case, and a null type is neither minor nor major.
		 */
		public boolean isMinorArea() {
			return TYPE_MINOR_AREAS.equalsIgnoreCase(getType());
		}

		public boolean isMajorArea() {
			return TYPE_AREAS.equalsIgnoreCase(getType());
		}

		public int getCityId() {
			return cityId;
		}

		public void setCityId(int cityId) {
			this.cityId = cityId;
		}

		/**
		 * Orders by name ascending, ignoring case, with null landmarks after all others; two nulls
		 * compare as equal.
		 */
		public static Comparator<Landmark> LandmarkNameComparator = new Comparator<Landmark>() {

			@Override
			public int compare(Landmark l1, Landmark l2) {

				if (l1 == null && l2 == null) {
					return 0;
				} else if (l1 != null && l2 == null) {
					return -1;
				} else if ((l1 == null && l2 != null)) {
					return 1;
				}

				// ascending order
				if(l1 != null && l2 != null)
				{
					return l1.m_name.compareToIgnoreCase(l2.m_name);
				}

				return 0;
			}

		};
	}

	/**
	 * Returns null both when no mp_city row has the id and when the query fails; a failure is only
	 * logged, so callers cannot tell the two apart.
	 */
	public static String getCityNameFromId(int lid){
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ViaHotelDatabaseManager.getConnection();
			ps = conn.prepareStatement("select city from mp_city where id = ?");
			ps.setInt(1, lid);
			rs = ps.executeQuery();
			// Only the first matching row is read.
			return rs.next() ? rs.getString("city") : null;
		} catch (Exception e) {
			s_logger.error("Unable to read city " + lid, e);
			return null;
		} finally {
			DbObjectManager.closeResources(rs, ps, conn);
		}
	}

	/**
	 * Example: passing INDIA_COUNTRY_ID_INT gives "INR".
	 */
	public static String getCurrencyByLocale(int locale){
		return getCurrencyByCountryID(locale);
	}

	/**
	 * The city name for a url: an airport code gives its city, a name loses what stands in brackets.
	 */
	public static String normalizeCityName(String cityStr) {
		// Removes each bracketed part, shortest match first, then trims, so "Mumbai (BOM)" becomes
		// "Mumbai"; a null cityStr throws NullPointerException.
		String city = cityStr.replaceAll("\\(.*?\\)", "").trim();
		// Any three-character result is taken as an airport code and replaced by
		// Airport.getNameForURL, but only when Airport.getAllAirportCodes() is not null; otherwise
		// the text is returned as is.
		if (city.length() == 3 && Airport.getAllAirportCodes() != null) {
			city = Airport.getNameForURL(city);
		}
		return city;
	}
}
