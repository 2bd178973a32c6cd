/*
 * Caches the mp_country table as a map from country id to name. initialize fills it and
 * getCountryIdNameMap reads it, and the map is empty until initialize has succeeded.
 */
package com.allavan.marketplace.loaction;

import com.allavan.b2c.data.util.DbObjectManager;
import com.allavan.hotels.viahotel.manager.ViaHotelDatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarketPlaceState {
	private static final Logger s_logger = LoggerFactory.getLogger(MarketPlaceState.class);

	private static Map<Integer, String> countryIdNameMap = new HashMap<Integer, String>();

	/**
	 * Loads the countries (mp_country) of the hotel database.
	 */
	public static void initialize() {
		Map<Integer, String> map = new HashMap<Integer, String>();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = ViaHotelDatabaseManager.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery("select id, name from mp_country");
			while (rs.next()) {
				map.put(rs.getInt("id"), rs.getString("name"));
			}
			// The new map replaces the old one only after every row is read, so a failed load
			// leaves the previous countries in place.
			countryIdNameMap = map;
		} catch (Exception e) {
			s_logger.error("Unable to load countries", e);
		} finally {
			DbObjectManager.closeResources(rs, stmt, conn);
		}
	}

	public static Map<Integer, String> getCountryIdNameMap() {
		return countryIdNameMap;
	}
	
}
