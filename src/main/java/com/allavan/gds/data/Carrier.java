/*
 * Keeps an in-memory copy of the carrier table and answers name and id lookups from it. initialize
 * loads every row into an array and two maps, one keyed by upper-cased code and one by id, all
 * sharing the same CarrierData objects. The int constants are carrier ids compared against the
 * loaded id column, so they must match the stored rows. Whether a carrier is domestic comes only
 * from the fixed switch in isDomestic, never from a column. initialize must run before the
 * getters, since the array and maps stay null until a load succeeds.
 */
package com.allavan.gds.data;

import com.allavan.b2c.data.util.DbObjectManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Carrier {
	private static final Logger s_logger = LoggerFactory.getLogger(Carrier.class);
	/**
	 * All loaded carriers in query order; getAllDomesticCarriers filters this array.
	 */
	private static CarrierData[] m_carriers;

	/**
	 * Keyed by the upper-cased code, so getCarrierIdFromCode must upper-case its input to match.
	 */
	private static Map<String, CarrierData> m_codeToInfo;
	private static Map<Integer, CarrierData> m_idToInfo;
	public static final int ALL = 0;

	// Do not reset any of these numbers
	public static final int DECCAN = 1;
	public static final int GOAIR = 2;
	public static final int KINGFISHER = 3;
	public static final int PARAMOUNT = 4;
	public static final int SPICEJET = 5;
	public static final int JETAIRWAYS = 6;
	public static final int AIRSAHARA = 7;
	public static final int INDIANAIRLINES = 8;
	public static final int AIRINDIA = 9;
	public static final int INDIGO = 10;
	public static final int AIRINDIAEXPRESS = 11;
	public static final int INDUSAIR = 12;
	public static final int MDLR = 13;

	public static final int JAZEERA = 14;
	public static final int TIGERAIRWAYS = 141;
	public static final int MANDALA = 201;
	public static final int TIGERAIRAUSTRALIA = 532;
	public static final int TIGERTAIWAN = 834;
	public static final int SEAAIR = 152;

	public static final int FLYDUBAI = 15;

	public static final int AIRASIA = 145;
	public static final int AIRASIATHAI = 146;
	public static final int AIRASIAINDONESIA = 147;
	public static final int AIRASIAX = 148;
	public static final int AIRASIAJapan = 823;
	public static final int AIRASIAPHILIPPINES = 618;
	public static final int AIRASIATHAIX = 827;

	public static final int LIONAIR = 156;
	public static final int CEBUPACIFIC = 151;
	public static final int ZESTAIR = 158;

	public static final int BAHRAINAIR = 16;

	public static final int VIVAMACAU = 17;

	public static final int AIRARABIA = 93;
	public static final int RAJEXPRESS = 19;

	public static final int VIASPECIAL = 181;
	public static final int VENTURA = 182;

	public static final int DECCANSHUTTLES = 165;
	public static final int AIRMANTRA = 192;

	public static final int AIRCOSTA = 824;
	public static final int MALINDO = 825;
	public static final int AIRASIADOMESTIC = 829;

	public static final int INTERNATIONAL_API = 162;

	public static final int HIMALAYAN_BULLS = 828;

	public static final int UNITED_AIRWAYS = 780;
	public static final int VISTARA = 837;
	public static final int REGENT_AIRWAYS = 836;
	public static final int INTL_GDS = 838;
	public static final int AIR_PEGASUS = 839;
	public static final int TURBOJET = 840;
	public static final int INTERNATIONAL_SEARCHER_COMBINATIONS = 841;
	public static final int MALDIVIAN = 842;
	public static final int SCOOTAIRWAYS = 186;
	public static final int NOKSCOOTAIRWAYS = 843;

	/**
	 * Loads the carriers (id, code, name) from the carrier table.
	 */
	public static void initialize() {
		// Builds into locals and swaps them in only after the full read, so a failed load keeps
		// the earlier data. If two rows share a code or an id, that map keeps the last row read
		// while the array keeps both.
		List<CarrierData> carriers = new ArrayList<>();
		Map<String, CarrierData> codeToInfo = new HashMap<>();
		Map<Integer, CarrierData> idToInfo = new HashMap<>();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = DatabaseManager.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery("select id, code, name from carrier");
			while (rs.next()) {
				CarrierData cd = new CarrierData();
				cd.m_id = rs.getInt("id");
				cd.m_code = rs.getString("code").toUpperCase();
				cd.m_name = rs.getString("name");
				carriers.add(cd);
				codeToInfo.put(cd.m_code, cd);
				idToInfo.put(cd.m_id, cd);
			}
			m_carriers = carriers.toArray(new CarrierData[0]);
			m_codeToInfo = codeToInfo;
			m_idToInfo = idToInfo;
		} catch (Exception e) {
			// Only logged, so callers go on seeing the previous state, or null fields if no load
			// ever succeeded.
			s_logger.error("Unable to load carriers", e);
		} finally {
			DbObjectManager.closeResources(rs, stmt, conn);
		}
	}

	/**
	 * Keeps table order and returns a new array on each call; relies on initialize having filled
	 * m_carriers.
	 */
	public static CarrierData[] getAllDomesticCarriers() {
		List<CarrierData> domesticCarriers = new ArrayList<>();
		for (int i = 0; i < m_carriers.length; i++) {
			if (isDomestic(m_carriers[i].m_id)) {
				domesticCarriers.add(m_carriers[i]);
			}
		}
		return domesticCarriers.toArray(new CarrierData[0]);
	}

	public static boolean isDomestic(int carrierId) {
		// Nineteen ids fall through to true; every other id, including DECCAN, INDIANAIRLINES and
		// ALL, returns false.
		switch (carrierId) {
		case GOAIR:
		case KINGFISHER:
		case PARAMOUNT:
		case SPICEJET:
		case JETAIRWAYS:
		case AIRSAHARA:
		case AIRINDIA:
		case INDIGO:
		case AIRINDIAEXPRESS:
		case MDLR:
		case DECCANSHUTTLES:
		case VENTURA:
		case AIRMANTRA:
		case AIRCOSTA:
		case HIMALAYAN_BULLS:
		case AIRASIADOMESTIC:
		case VISTARA:
		case AIR_PEGASUS:
		case TURBOJET:
			return true;
		}

		return false;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// // NAME FUNCTIONS
	// //////////////////////////////////////////////////////////////////////////////////////////////

	public static String getName(String carrierCode) {
		// An unknown or null code becomes -1 and so yields "Unknown", unless a row actually has id
		// -1.
		return getName(getCarrierIdFromCode(carrierCode));
	}

	public static String getName(int carrierId) {
		// Any id that was not loaded yields the literal "Unknown", never null.
		CarrierData cd = m_idToInfo.get(carrierId);
		if (cd != null)
			return cd.m_name;
		else
			return "Unknown";
	}

	public static int getCarrierIdFromCode(String carrierCode) {
		try {
			// Upper-casing makes the lookup ignore case; a null code throws inside the try and,
			// like an unknown code, ends as -1.
			CarrierData cd = m_codeToInfo.get(carrierCode.toUpperCase());
			if (cd == null)
				throw new Exception();

			return cd.m_id;
		} catch (Exception e) {
			return -1;
		}
	}

}
