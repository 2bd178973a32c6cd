/*
 * Enumerates the hotel supply sources as constants with a numeric id and name. Each constant
 * overrides the abstract methods and, where it differs, the defaults for cache key, cache
 * lifetime, timeout, cancellability, booking-status display and search requirement. A static map
 * built once from getId turns ids back into constants, which HotelSearchQuery uses to resolve id
 * lists. Cache keys and configured timeouts are keyed by ordinal, the declaration position, not by
 * id, so reordering constants changes them. takeCacheKeyDecision reads the current thread's
 * HotelSearchQuery to split keys by flow.
 */
package com.allavan.hotels.enumerations;

import com.allavan.b2c.data.Resources;
import com.allavan.gds.util.StringUtility;
import com.allavan.gds.util.ListUtility;
import com.allavan.hotels.data.HotelSearchQuery;
import com.allavan.system.SystemThreadLocals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Here we are trying to make different hotel searchers in EOS platform. We are also trying to externalize some of the properties of 
 * hotel.
 * 
 * Whenever new supplier will be added to the system then , a new entry will be made in this enum.
 * 
 *
 */
@SuppressWarnings("restriction")
public enum HotelSearcherType {
	
	/**
	 * Id 1, ordinal 0: its cache key comes from takeCacheKeyDecision ("0" or "0-HOTELS_B2C"), its
	 * query cache TTL is 40 instead of the default, and it turns off booking-status display.
	 */
	VIA_DB_HOTEL_SEARCHER(1,"Via") {

		@Override
		public int getId() {
			return 1;
		}

		@Override
		public String getName() {
			return "Via";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#FFFFFF";
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}

		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}

		@Override
		public String getCacheKey() {
			return takeCacheKeyDecision();
		}

		public int getHsqCacheTTL(HotelSearchQuery hsq) {
       		return 40;
       	}

		public boolean isDisplayBookingStatus() {
			return false;
		}
		
		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	/**
	 * Id 2 keeps every default, so its cache key is the plain ordinal "1" and its TTL is
	 * CACHE_DEFAULT_TTL.
	 */
	GALILEO_HOTEL_SEARCHER(2,"Galileo") {

		@Override
		public int getId() {
			return 2;
		}

		@Override
		public String getName() {
			return "Galileo";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#FFFFFF";
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}

		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	/**
	 * Id 3: cache key split by flow through takeCacheKeyDecision; everything else is the default.
	 */
	TRAVELGURU_SEARCHER(3,"Travelguru") {

		@Override
		public int getId() {
			return 3;
		}

		@Override
		public String getName() {
			return "Travelguru";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#FA8072";
		}

		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}

		public boolean isLatLngSearchSupports(){
			return false;
		}

		@Override
		public String getCacheKey() {
			return takeCacheKeyDecision();
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	/**
	 * Id 4: all defaults, with cache key "3".
	 */
	TAMARIND(4,"Tamarind") {

		@Override
		public int getId() {
			return 4;
		}

		@Override
		public String getName() {
			return "Tamarind";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#EE82EE";
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}

		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	/**
	 * Declared before id 5, so its ordinal is 4 while its id is 6: its cache key is "4" or
	 * "4-HOTELS_B2C", and a configured timeout for it is looked up under "4". It also reports that
	 * the API supports cancellation.
	 */
	EXPEDIA(6,"Expedia") {

		@Override
		public int getId() {
			return 6;
		}

		@Override
		public String getName() {
			return "Expedia";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#ADFF2F";
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}

		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}

		@Override
		public String getCacheKey() {
			return takeCacheKeyDecision();
		}
		
		public boolean isApiCancellable() {
			return true;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},	
	/**
	 * Id 5 sits at ordinal 5, so its plain cache key is "5"; its flags are the defaults.
	 */
	GTA_HOTEL_SEARCHER(5,"GTA") {

		@Override
		public int getId() {
			return 5;
		}

		@Override
		public String getName() {
			return "GTA";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#F4A460";
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}

		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	BEDSONLINE_HOTEL_SEARCHER(7,"Bedsonline") {
		

		public int getId() {
			return 7;
		}
		
		public String getName() {
			return "Bedsonline";
		}
		
		public int getHsqCacheTTL(HotelSearchQuery hsq) {
       		return 1800;
       	}

		public String getHtmlColorCSS() {
			return "#6B8E23";
		}
		
		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}
		
		public boolean isLatLngSearchSupports(){
			return false;
		}
		
		@Override
		public boolean isApiCancellable() {
			return true;
		}

		public boolean isDisplayBookingStatus() {
			return false;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
		@Override
		public boolean isSearchReqd() {
			return true;
		}
		
	},
	/**
	 * Id 8: defaults only.
	 */
	TRAVELLANDA(8,"Travellanda") {

		@Override
		public int getId() {
			return 8;
		}

		@Override
		public String getName() {
			return "Travellanda";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#228B22";
		}
		
		public boolean isLatLngSearchSupports(){
			return false;
		}
		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	TOURICO_HOTEL_SEARCHER(9,"Tourico") {

		@Override
		public int getId() {
			return 9;
		}

		@Override
		public String getName() {
			return "Tourico";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#22A0FF";
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}

		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}
		
	},
	MYGUESTHOUSE_SEARCHER(10,"MyGuestHouse") {

		@Override
		public int getId() {
			return 10;
		}

		@Override
		public String getName() {
			return "MyGuestHouse";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#993366";
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}
		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	CLEARTRIP_HOTEL_SEARCHER(11,"Cleartrip") {

		@Override
		public int getId() {
			return 11;
		}

		@Override
		public String getName() {
			return "Cleartrip";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#FF33CC";
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}
		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}

		@Override
		public String getCacheKey() {
			return takeCacheKeyDecision();
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	/**
	 * Id 12 returns null for its HTML colour, so code building styles from it must handle a
	 * missing value.
	 */
	AGODA_HOTEL_SEARCHER(12,"Agoda") {

		@Override
		public int getId() {
			return 12;
		}

		@Override
		public String getName() {
			return "Agoda";
		}

		@Override
		public String getHtmlColorCSS() {
			return null;
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}
		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
		
	},
	ROOMSXML(13,"RoomsXML") {

		@Override
		public int getId() {
			return 13;
		}

		@Override
		public String getName() {
			return "RoomsXML";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#00FF00";
		}

		@Override
		public boolean isLatLngSearchSupports() {
			return false;
		}

		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	HOTEIS_SEARCHER(14,"Hoteis") {

		@Override
		public int getId() {
			return 14;
		}

		@Override
		public String getName() {
			return "Hoteis";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#228D99";
		}
		
		public boolean isLatLngSearchSupports(){
			return false;
		}

		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},

	MGH_HOTEL_SEARCHER(15,"MGHoliday") {

		@Override
		public int getId() {
			return 15;
		}

		@Override
		public String getName() {
			return "MGHoliday";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#228D99";
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}

		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}
		
	},
	/**
	 * Id 16 also has no HTML colour.
	 */
	TOURPLAN(16,"TourPlan") {

		@Override
		public int getId() {
			return 16;
		}

		@Override
		public String getName() {
			return "TourPlan";
		}

		@Override
		public String getHtmlColorCSS() {
			return null;
		}
		
		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}
		
		
		public boolean isLatLngSearchSupports(){
			return false;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	/**
	 * Id 17: its fallback search timeout is 70 instead of 50, though a configured value under
	 * ordinal "16" still takes precedence in getSearchTimeOut.
	 */
	PRICELINE_HOTEL_SEARCHER(17,"Priceline") {

		@Override
		public int getId() {
			return 17;
		}

		@Override
		public String getName() {
			return "Priceline";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#228D99";
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}
		public int getSearcherSpecificTimeout() {
			return 70;
		}
		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}
		
		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	/**
	 * Id 18: TTL 1200 and a plain ordinal cache key.
	 */
	EZEEGO1_HOTEL_SEARCHER(18,"Ezeego1") {

		@Override
		public int getId() {
			return 18;
		}

		@Override
		public String getName() {
			return "Ezeego1";
		}

		@Override
		public String getHtmlColorCSS() {
			return "#FFA347";
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}
		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}
	
		public int getHsqCacheTTL(HotelSearchQuery hsq) {
       		return 1200;
       	}
		
		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	
	TRIPVILLA_HOTEL_SEARCHER(19,"Tripvilla") {


		public int getId() {
			return 19;
		}

		public String getName() {
			return "Tripvilla";
		}

		public String getHtmlColorCSS() {
			return "#FFA347";
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}
		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}
		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	/**
	 * Id 20: flow-split cache key, TTL 2100, cancellable.
	 */
	LOW_COST_BED_HOTEL_SEARCHER(20,"LowCostBed") {


		public int getId() {
			return 20;
		}

		public String getName() {
			return "LowCostBed";
		}

		public String getHtmlColorCSS() {
			return "#FFA347";
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}
		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}
		public int getHsqCacheTTL(HotelSearchQuery hsq) {
       		return 2100;
       	}
		public String getCacheKey() {
			return takeCacheKeyDecision();
		}

		public boolean isApiCancellable() {
			return true;
		}
		
		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	
	/**
	 * Id 21: the same as id 20, with isSearchReqd also true.
	 */
	DOTW_HOTEL_SEARHCER(21,"Dotw") {
		
		public int getId() {
			return 21;
		}
		
		public String getName() {
			return "Dotw";
		}
		public String getHtmlColorCSS() {
			return "#FFA347";
		}
		
		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}
		public int getHsqCacheTTL(HotelSearchQuery hsq) {
			return 2100;
		}
		public String getCacheKey() {
			return takeCacheKeyDecision();
		}
		public boolean isApiCancellable() {
			return true;
		}
		
		@Override
		public boolean isSearchReqd() {
			return true;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	
	/**
	 * Id 22: flow-split key, TTL 3600, fallback timeout 30, and explicitly not cancellable.
	 */
	ZUMATA_HOTEL_SEARCHER(22,"Zumata") {
		
		public int getId() {
			return 22;
		}
		
		public String getName() {
			return "Zumata";
		}
		public String getHtmlColorCSS() {
			return "#FFA347";
		}
		
		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}
		public int getHsqCacheTTL(HotelSearchQuery hsq) {
			return 3600;
		}
		public String getCacheKey() {
			return takeCacheKeyDecision();
		}

		public int getSearcherSpecificTimeout() {
			return 30;
		};
		@Override
		public boolean isApiCancellable() {
			return false;
		}
		
		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	},
	/**
	 * Id 23: not cancellable, booking status hidden, search required.
	 */
	GO_INDONESIA_HOTEL_SEARHCER(23,"GoIndonesia") {
		
		public int getId() {
			
			return 23;
		}
		
		public String getName() {
			return "GoIndonesia";
		}

		public String getHtmlColorCSS() {
			
			return "#FFA347";
		}
		
		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return null;
		}

		public boolean isLatLngSearchSupports(){
			
			return false;
		}
		@Override
		public boolean isApiCancellable() {
			return false;
		}

		public boolean isDisplayBookingStatus() {
			return false;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
		@Override
		public boolean isSearchReqd() {
			return true;
		}
		
	},
	/**
	 * Id 24 is the only constant whose getCredentialKeys returns a map, an empty one.
	 */
	MMT_HOTEL_SEARCHER(24,"MakeMyTrip") {
		
		public int getId() {
			return 24;
		}
		
		public String getName() {
			return "MakeMyTrip";
		}
		public String getHtmlColorCSS() {
			return "#FFA347";
		}
		
		@Override
		public Map<String, String> getCredentialKeys(boolean isB2C) {
			return new HashMap<String, String>();
		}
		public boolean isLatLngSearchSupports(){
			return false;
		}

		@Override
		public String getBookingInfoJSON(String bookingId) throws Exception {
			return null;
		}
		
	};
	
	private int hotelSearcherTypeId;
	private String hotelSearcherTypeName;
	
	private HotelSearcherType(int id, String name){
		this.hotelSearcherTypeId = id;
		this.hotelSearcherTypeName = name;
	}
	
	
	
	/**
	 * Each constant returns the same literal it passes to the constructor; ids 1 to 24 are unique,
	 * so the lookup map holds one entry per constant.
	 */
	public abstract int getId();
	public abstract String getName();
	public abstract String getHtmlColorCSS();
	/**
	 * Every constant returns false.
	 */
	public abstract boolean isLatLngSearchSupports();
	/**
	 * Null for every constant except id 24, which returns an empty map.
	 */
	public abstract Map<String, String> getCredentialKeys(boolean isB2C);
	/**
	 * Default false; ids 6, 7, 20 and 21 return true.
	 */
	public boolean isApiCancellable(){
		return false;
	}
	/**
	 * Every constant returns null.
	 */
	public abstract String getBookingInfoJSON(String bookingId) throws Exception;
	
	/**
	 * Filled by the static block below, which runs after all constants exist, so values() is
	 * complete; the starting capacity of 0 just grows as entries are added.
	 */
	private static Map<Integer, HotelSearcherType> idToHotelSearcherTypeMap = new HashMap<Integer, HotelSearcherType>(0);
	
	static{
		for(HotelSearcherType hotelSearcherType : HotelSearcherType.values()){
			idToHotelSearcherTypeMap.put(hotelSearcherType.getId(), hotelSearcherType);
		}
	}
	
	/**
	 * Returns null for an id with no constant, for example 0 or 25; setPreferedSearchers relies on
	 * that to skip unknown ids.
	 */
	public static HotelSearcherType getHotelSearcherTypeById(int id){
		return idToHotelSearcherTypeMap.get(id);
	}


	/**
	 * Fallback used by getSearchTimeOut when no configured value applies; ids 17 and 22 override
	 * it with 70 and 30.
	 */
	public int getSearcherSpecificTimeout() {
		return 50;
	};

	/**
	 * Plain ordinal, for example "1" for id 2; constants that need a flow-specific key override
	 * this with takeCacheKeyDecision.
	 */
	public String getCacheKey() {
		return String.valueOf(this.ordinal());
	};

	/**
	 * Always returns null, whatever the key.
	 */
	public static Class<?> getSupplierRoomClassByCacheKey(String cacheKey) {
		return null;
	}
	/**
	 * Default query cache lifetime of 86400; ids 1, 7, 18, 20, 21 and 22 return shorter values
	 * from getHsqCacheTTL.
	 */
	public static int CACHE_DEFAULT_TTL = 24*60*60;
	public static String cacheKeySeparator = "-";
	
	public String takeCacheKeyDecision() {
		// Precondition: a query must be stored for the current thread, since its flow is read
		// without a null check.
		HotelSearchQuery hsq = SystemThreadLocals.getHotelSearchQueryObject();
		// Only HOTELS_B2C gets a separate key: ordinal 20 becomes "20-HOTELS_B2C", while the B2B,
		// API and holiday flows share "20".
		if(hsq.flow == HotelSearchQuery.FLOW.HOTELS_B2C)
		{
			return String.valueOf(this.ordinal()) + HotelSearcherType.cacheKeySeparator + HotelSearchQuery.FLOW.HOTELS_B2C.name();
		}
		return String.valueOf(this.ordinal());
	};
	
	public int getHsqCacheTTL(HotelSearchQuery hsq) {
		return CACHE_DEFAULT_TTL;
	}

	private final static String NO_INFO = "No information available";
	/**
	 * Fixed at 10, independent of constant and configuration.
	 */
	public static int getRoomFindTimeOut() {
		return 10;
	}

	public int getSearchTimeOut() {
		// The configured value is a JSON object keyed by ordinal; for example, {"16":40} gives the
		// id-17 constant 40.
		String timeOuts = Resources.getCleanValue("HOTEL_SEARCHERS_SEARCH_TIMEOUTS");
		if (!StringUtility.isNullOrEmpty(timeOuts)) {
			try {
				JSONObject timeOutJson = new JSONObject(timeOuts);
				// A parse failure, a missing key or a value not convertible to int raises
				// JSONException, which is caught so the method falls through to the
				// searcher-specific fallback.
				return timeOutJson.getInt(String.valueOf(this.ordinal()));
			} catch (JSONException e) {
			}
		}

		return getSearcherSpecificTimeout();
	}
	
	public static List<Integer> getSupplierIds(List<HotelSearcherType> supplierList){
		// Null or empty input gives an empty list; otherwise ids follow the input order,
		// duplicates included.
		List<Integer> supplierIds = new ArrayList<Integer>();
		if(!ListUtility.isNullOrEmpty(supplierList)){

			for(HotelSearcherType searcher : supplierList){
				supplierIds.add(searcher.getId());
			}

		}
		return supplierIds;
	}


	/**
	 * Default true; ids 1, 7 and 23 hide booking status.
	 */
	public boolean isDisplayBookingStatus(){
		return true;
	}
	
	/**
	 * Default false; ids 7, 21 and 23 return true.
	 */
	public boolean isSearchReqd(){
		return false;
	}
}
