/*
 * Holds an in-memory copy of the airport table and answers lookups by airport code. initialize
 * reads every row once into static lists and maps, and the getters only read them, so it must run
 * first; until then m_allCodes is null and the maps are empty. Codes are stored upper-cased and
 * getCityName and getAirportName upper-case their input, so those lookups ignore case, while
 * isDomestic matches the code exactly. Names come back word-capitalised through formatName, and
 * getNamesForURL picks the airport or the city name per code according to the domestic flag.
 */
package com.allavan.gds.data;

import com.allavan.b2c.data.util.DbObjectManager;
import com.allavan.gds.util.ListUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Airport {
	private static final Logger s_logger = LoggerFactory.getLogger(Airport.class);
	private static String[] m_allCodes;
	private static Set<String> m_domesticCodeList = new HashSet<>();
	private static Map<String, String> m_codeToName = new HashMap<>(), m_codeToCity = new HashMap<>();

	/**
	 * Loads the airports (code, name, city, domestic flag) from the airport table.
	 */
	public static void initialize() {
		// Rows are gathered into locals and assigned to the static fields only after the whole
		// query succeeds, so a failed load leaves the earlier data, or the empty defaults, in
		// place and readers never see a half-filled map.
		List<String> codes = new ArrayList<>();
		Set<String> domesticCodes = new HashSet<>();
		Map<String, String> codeToName = new HashMap<>(), codeToCity = new HashMap<>();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = DatabaseManager.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery("select code, name, city, is_domestic from airport");
			while (rs.next()) {
				String code = rs.getString("code").toUpperCase();
				codes.add(code);
				codeToName.put(code, rs.getString("name"));
				codeToCity.put(code, rs.getString("city"));
				if (rs.getBoolean("is_domestic"))
					domesticCodes.add(code);
			}
			m_allCodes = codes.toArray(new String[0]);
			m_domesticCodeList = domesticCodes;
			m_codeToName = codeToName;
			m_codeToCity = codeToCity;
		} catch (Exception e) {
			// The failure is only logged and not rethrown, so callers get no signal that loading
			// failed.
			s_logger.error("Unable to load airports", e);
		} finally {
			DbObjectManager.closeResources(rs, stmt, conn);
		}
	}

	/**
	 * Returns the cached array itself, not a copy; it is null until a load succeeds.
	 */
	public static String[] getAllAirportCodes() {
		return m_allCodes;
	}

	/**
	 * Null or empty input gives null, not an empty set. Domestic codes map to their formatted
	 * airport name and others to getNameForURL's city-based name; codes that yield the same name
	 * collapse into one entry.
	 */
	public static Set<String> getNamesForURL(Set<String> codes) {
		if (ListUtility.isNullOrEmpty(codes))
			return null;

		Set<String> cityNames = new HashSet<>();
		for (String code : codes) {
			if (isDomestic(code))
				cityNames.add(getAirportName(code));
			else
				cityNames.add(getNameForURL(code));
		}

		return cityNames;
	}

	public static boolean isDomestic(String code) {
		return m_domesticCodeList.contains(code);
	}

	public static String getNameForURL(String code) {
		String name = getCityName(code);
		// getCityName returns the code itself for an unknown airport, so this fallback runs only
		// when a stored city is blank; for example "Central Intl Airport" loses "Intl" and
		// "Airport" and trims to "Central".
		if (StringUtils.isBlank(name)) {
			name = getAirportName(code);
			name = name.replaceAll("Intl", "").replaceAll("Airport", "").trim();
		}

		return name;
	}

	public static String getCityName(String code) {
		code = code.toUpperCase();
		String name = null;

		name = m_codeToCity.get(code);
		// An unknown code gives back the upper-cased code rather than null.
		if (name == null)
			return code;

		return formatName(name);
	}

	public static String getAirportName(String code) {
		// Null gives an empty string, and an unknown code gives back the upper-cased code.
		if (code == null) {
			return "";
		}
		code = code.toUpperCase();
		String name = null;

		if (m_codeToName != null) {
			name = m_codeToName.get(code);
		} else {
			name = "";
		}
		if (name == null)
			return code;

		return formatName(name);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// // COMMON FUNCTIONS
	// //////////////////////////////////////////////////////////////////////////////////////////////

	protected static String formatName(String name) {
		if (name == null)
			return null;

		// Only the space starts a new word: "NEW DELHI" becomes "New Delhi", while "SAO-PAULO"
		// becomes "Sao-paulo".
		String[] words = name.split(" ");
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < words.length; i++) {
			if (words[i].length() > 0)
				buf.append(words[i].substring(0, 1).toUpperCase());
			if (words[i].length() > 1)
				buf.append(words[i].substring(1).toLowerCase());
			// Every word, the last one included, gets a trailing space, which the final trim
			// removes.
			buf.append(" ");
		}

		return buf.toString().trim();
	}

}
