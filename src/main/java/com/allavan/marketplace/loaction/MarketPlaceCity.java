package com.allavan.marketplace.loaction;

import com.allavan.hotels.data.HotelSearchQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MarketPlaceCity {
	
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

	public static String getStateName(int regionId) {

		
		return null;
	}

	public static String getCountryName(int regionId) {

		
		return null;
	}

	// the cities under the region in the region tree (regionIdParentMap), the region itself when it has none
	public static Set<Integer> getAllChildCityIds(int regionId, boolean forSearch) {
		Set<Integer> cityIds = new HashSet<Integer>();
		for (Map.Entry<Integer, Integer> child : regionIdParentMap.entrySet()) {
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
			if (cityId == hsq.getRegionId()) {
				relativeRegions.add(hsq);
				continue;
			}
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
