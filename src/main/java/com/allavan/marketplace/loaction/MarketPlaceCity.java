/*
 * Keeps an in-memory region tree from the mp_city table, mapping each region id to its parent id,
 * and expands a region into the cities beneath it. initialize must run first; until it does, the
 * map is empty and every region expands only to itself. getAllChildCityIds walks the map downward,
 * and getRelativeRegions uses that result to turn one hotel search into one search per city.
 */
package com.allavan.marketplace.loaction;

import com.allavan.b2c.data.util.DbObjectManager;
import com.allavan.hotels.data.HotelSearchQuery;
import com.allavan.hotels.viahotel.manager.ViaHotelDatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarketPlaceCity {
	private static final Logger s_logger = LoggerFactory.getLogger(MarketPlaceCity.class);
	
	public static enum DISPLAY_TYPES {
		WORLD, MULTI_CITY, CITY;

		public int getDisplayTypeId() {

			return 0;
		}
		
	}

	private int parentRegionId = -1;
	private static Map<Integer, MarketPlaceCity> allIdToMarketPlaceCity = null;
	

	public static Map<Integer, MarketPlaceCity> getCityIdMarketPlaceCityMap() {
		return allIdToMarketPlaceCity;
	}
	
	private static Map<Integer,Integer>regionIdParentMap=new HashMap<Integer,Integer>();

	public static Map<Integer, Integer> getRegionIdParentMap() {
		return regionIdParentMap;
	}

	/**
	 * Loads the region tree: each region (mp_city) with its parent region.
	 */
	public static void initialize() {
		// Rows go into a new map that is swapped in only after the whole read succeeds, so a
		// failed load keeps the previous tree and readers never see a half-filled map.
		Map<Integer, Integer> parentMap = new HashMap<Integer, Integer>();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = ViaHotelDatabaseManager.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery("select id, parent_id from mp_city where parent_id is not null");
			while (rs.next()) {
				parentMap.put(rs.getInt("id"), rs.getInt("parent_id"));
			}
			regionIdParentMap = parentMap;
		} catch (Exception e) {
			s_logger.error("Unable to load the region tree", e);
		} finally {
			DbObjectManager.closeResources(rs, stmt, conn);
		}
	}

	public static String getStateName(int regionId) {

		
		return null;
	}

	public static String getCountryName(int regionId) {

		
		return null;
	}

	// the cities under the region in the region tree (regionIdParentMap), the region itself when it has none
	public static Set<Integer> getAllChildCityIds(int regionId, boolean forSearch) {
		// Recursive descent. For the map {10→1, 11→1, 20→10}, region 1 finds children 10 and 11.
		// Region 10 expands to {20}, and 11, having no children, expands to {11}, giving {20, 11}.
		// Region 1 itself is left out once it has children.
		Set<Integer> cityIds = new HashSet<Integer>();
		for (Map.Entry<Integer, Integer> child : regionIdParentMap.entrySet()) {
			// The key check skips a row that names a region as its own parent, which would
			// otherwise recurse without end.
			if (child.getValue() != null && child.getValue() == regionId && child.getKey() != regionId) {
				cityIds.addAll(getAllChildCityIds(child.getKey(), forSearch));
			}
		}
		if (cityIds.isEmpty()) {
			cityIds.add(regionId);
		}
		return cityIds;
	}

	public static Set<Integer> getAllChilds(int regionId, DISPLAY_TYPES type, DISPLAY_TYPES... toSkip) {
		return null;
	}

	public static MarketPlaceCity getMarketPlaceCityFromId(int regionId) {
		
		return null;
	}
	
	public static DISPLAY_TYPES[] getExcludedDisplayTypes(DISPLAY_TYPES wantedRegion, DISPLAY_TYPES excludedRegion) {
		
		return null;
	}

	public DISPLAY_TYPES getDisplayType() {
		
		return null;
	}

	public int getParentRegionId() {
		return parentRegionId;
	}

	// one copy of the search per city of its region
	public static List<HotelSearchQuery> getRelativeRegions(HotelSearchQuery hsq) {
		List<HotelSearchQuery> relativeRegions = new ArrayList<HotelSearchQuery>();
		for (int cityId : getAllChildCityIds(hsq.getRegionId(), true)) {
			// This match happens when the region has no children in the tree; the original query
			// object is then added as it is, not copied.
			if (cityId == hsq.getRegionId()) {
				relativeRegions.add(hsq);
				continue;
			}
			// Every other city gets a deep copy with its region id swapped in. A failed copy ends
			// the whole call as a RuntimeException. The list order follows HashSet iteration.
			try {
				HotelSearchQuery cityHsq = hsq.deepCopy();
				cityHsq.setRegionId(cityId);
				relativeRegions.add(cityHsq);
			} catch (Exception e) {
				throw new RuntimeException("Could not copy the search for city " + cityId, e);
			}
		}
		return relativeRegions;
	}

	public static String getPassPortCodeFromCountryName(String country) {
		
		return null;
	}
	
}
