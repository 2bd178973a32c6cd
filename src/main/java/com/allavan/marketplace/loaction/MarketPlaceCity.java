package com.allavan.marketplace.loaction;

import com.allavan.hotels.data.HotelSearchQuery;

import java.util.HashMap;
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

	public static Set<Integer> getAllChildCityIds(int regionId, boolean forSearch) {
		
		return null;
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

	public static List<HotelSearchQuery> getRelativeRegions(HotelSearchQuery hsq) {
		return null;
	}

	public static String getPassPortCodeFromCountryName(String country) {
		
		return null;
	}
	
}
