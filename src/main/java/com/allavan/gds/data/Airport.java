package com.allavan.gds.data;

import com.allavan.gds.util.ListUtility;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class Airport {
	private static String[] m_allCodes;
	private static Set<String> m_domesticCodeList;
	private static Map<String, String> m_codeToName, m_codeToCity;

	public static String[] getAllAirportCodes() {
		return m_allCodes;
	}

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
		if (name == null)
			return code;

		return formatName(name);
	}

	public static String getAirportName(String code) {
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

		String[] words = name.split(" ");
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < words.length; i++) {
			if (words[i].length() > 0)
				buf.append(words[i].substring(0, 1).toUpperCase());
			if (words[i].length() > 1)
				buf.append(words[i].substring(1).toLowerCase());
			buf.append(" ");
		}

		return buf.toString().trim();
	}

}
