/*
 * Holds the parameters of one hotel search and turns them into strings: a JSON form through Gson
 * for storing and copying, and a delimited key built from the fields that define the search. Gson
 * skips transient fields, so serialize and the string constructor carry only the rest, and
 * deepCopy copies the transient ones across by hand afterward. Preferred searchers come either
 * from a comma-separated list of ids or from all searchers minus an excluded list, both resolved
 * through HotelSearcherType. getNights derives the stay length from startDate and endDate.
 */
package com.allavan.hotels.data;

import com.allavan.Query.BaseSearchQuery;
import com.allavan.accounts.data.User;
import com.allavan.accounts.database.model.HotelSessionDetails;
import com.allavan.b2c.util.Device;
import com.allavan.hotels.enumerations.HotelSearcherType;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HotelSearchQuery extends BaseSearchQuery{

	/**
	 * -1 marks no region; the value still goes into getUniqueHsqString as it is.
	 */
	private int regionId = -1;
	public int hotelId = -1;
	
	private transient boolean avoidCacheResults = false;
	
	/**
	 * Separator placed between every part of getUniqueHsqString.
	 */
	public static final String REDIS_DELIM = "$$";
	public int cityRegionId = -1;
	public transient double cityRegionLat = 0; 
	public transient double cityRegionLng = 0;
	public transient int searchRedius =3;
	public int roomNights = -1;
	public transient String cacheUuid;
	
	/**
	 * HotelSearcherType.takeCacheKeyDecision reads this from the thread-local query; only
	 * HOTELS_B2C gives those searchers a separate cache key.
	 */
	public FLOW flow = FLOW.HOTELS_B2B;
	public transient boolean isTurboSearch = false;
	public String m_skuCode;
	/*this property we keep when we get search for particular supplier which on behalf of other supplier*/
	public int m_master_reseller_id = -1;
	
	//This json conatins some parameters to be used by few suppliers only for faster and effecient their api calling.
	private transient JSONObject cacheRelatedInfo = null;
	
	/*This variable will hold countryobject only in case when there is no city infomation.*/
	
	private int countryId = -1 ;
	private transient JSONObject seoParams = new JSONObject();
	
	/**
	 * Appended to the unique key through List.toString, for example [3, 7], or as an empty part
	 * when null.
	 */
	private List<Integer> hotelIds;
	
	private String sessionId;
	private HotelSessionDetails.SessionState state = HotelSessionDetails.SessionState.SEARCH;
	private String sourceTypeString;
	private User loggedInUser;
	private Device device = Device.DEFAULT_DEVICE;
	private String userIP;
	private Locale locale = Locale.ENGLISH;
	/**
	 * Starts empty and is replaced as a whole by setPreferedSearchers or
	 * excludeAndSetPrefSearchers, never appended to.
	 */
	private List<HotelSearcherType> preferredSearchers = new ArrayList<HotelSearcherType>();
	private boolean mappedOnlySuppliers = false;
	private transient JSONObject apiParams = new JSONObject();
	/**
	 * Default of one room; it is the last part of the unique key.
	 */
	private int totalRooms = 1;
	private int searchTimeout = 0;
	private boolean maximumResults = false;
	private boolean waitForSearch = false;
	private boolean moreResultsAvailable = false;
	
	public static enum FLOW {
		HOTELS_B2B, HOTELS_B2C, VIA_API,HOLIDAYS;
	}
	
	@Override
	public boolean getMaximumResults() {
		return maximumResults;
	}

	@Override
	public String getUniqueHsqString() {
		// SimpleDateFormat is not thread-safe, so each call makes its own; dates are formatted in
		// the JVM default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		StringBuilder sb = new StringBuilder();
		// With flow HOTELS_B2B, cityRegionId 5, every other id -1, no hotelIds or dates and one
		// room, this yields HOTELS_B2B$$5$$-1$$-1$$-1$$$$$$$$1. Locale, device, session and
		// preferred searchers are not part of it, so queries that differ only there share a key.
		sb.append(flow).append(REDIS_DELIM).append(cityRegionId).append(REDIS_DELIM).append(regionId)
				.append(REDIS_DELIM).append(hotelId).append(REDIS_DELIM).append(countryId)
				.append(REDIS_DELIM).append(hotelIds == null ? "" : hotelIds)
				.append(REDIS_DELIM).append(startDate == null ? "" : dateFormat.format(startDate))
				.append(REDIS_DELIM).append(endDate == null ? "" : dateFormat.format(endDate))
				.append(REDIS_DELIM).append(totalRooms);
		return sb.toString();
	}

	@Override
	public void deserialize(String serialzedString) {
		// Gson would normally build a new object; the InstanceCreator hands it this instance, so
		// parsed fields are written into the current object and the returned reference can be
		// ignored. Fields absent from the JSON and all transient fields keep their current values.
		final HotelSearchQuery target = this;
		new GsonBuilder().registerTypeAdapter(HotelSearchQuery.class, new InstanceCreator<HotelSearchQuery>() {
			@Override
			public HotelSearchQuery createInstance(java.lang.reflect.Type type) {
				return target;
			}
		}).create().fromJson(serialzedString, HotelSearchQuery.class);
	}
	
	/**
	 * Field initializers run before this body, so defaults stand for anything the JSON omits;
	 * malformed JSON surfaces as a Gson exception from deserialize.
	 */
	public HotelSearchQuery(String serializejson) throws ParseException {
		deserialize(serializejson);
	}

	/**
	 * Always false.
	 */
	public boolean takeStaticContentJSONFormJsonDecision() {
		return false;
	}

	public JSONObject getSeoParams()
	{
		return seoParams;	
	}

	public void setSeoParams(JSONObject seoParams) {
		this.seoParams = seoParams;
	}
	
	@Override
	public int getSearchTimeout() {
		return searchTimeout;
	}
	
	// comma separated searcher ids
	@Override
	public void setPreferedSearchers(String preferedSearchers) {
		// Example: "2, ,5,2" yields the searchers with ids 2 and 5 in that order, because blank
		// tokens are skipped, ids unknown to HotelSearcherType map to null and are dropped, and
		// repeats are dropped. A non-numeric token makes Integer.parseInt throw before the field
		// is replaced, so the old list stays. A null argument leaves an empty list.
		List<HotelSearcherType> searchers = new ArrayList<HotelSearcherType>();
		if (preferedSearchers != null) {
			for (String id : preferedSearchers.split(",")) {
				HotelSearcherType searcher = id.trim().isEmpty() ? null : HotelSearcherType.getHotelSearcherTypeById(Integer.parseInt(id.trim()));
				if (searcher != null && !searchers.contains(searcher)) {
					searchers.add(searcher);
				}
			}
		}
		this.preferredSearchers = searchers;
	}

	public boolean isAvoidCacheResults()
	{
		return avoidCacheResults;
		
	}
	public void setAvoidCacheResults(boolean avoidCacheResults)
	{
		this.avoidCacheResults = avoidCacheResults;
	}
	
	@Override
	public String prettyPrint() {
		// Transient fields are left out of the output.
		return new GsonBuilder().setPrettyPrinting().create().toJson(this);
	}

	@Override
	public void setApiParams(JSONObject apiParams) {
		this.apiParams = apiParams;
	}

	@Override
	public JSONObject getApiParams() {
	return apiParams;
	}

	@Override
	public int getTotalRooms() {
		return totalRooms;
	}

	public JSONObject getCacheRelatedInfo() 
	{
		return cacheRelatedInfo;
	}

	public void setCacheRelatedInfo(JSONObject cacheRelatedInfo) {
		this.cacheRelatedInfo = cacheRelatedInfo;
	}

	@Override
	public void setMappedOnlySuppliers() {
		// One-way switch; nothing here sets it back to false.
		this.mappedOnlySuppliers = true;
	}

	// all searchers except the comma separated ids given
	public void excludeAndSetPrefSearchers(String excludedSearcherIds) {
		List<HotelSearcherType> searchers = new ArrayList<HotelSearcherType>();
		List<String> excluded = new ArrayList<String>();
		// A null argument becomes "", whose split gives one empty token that matches no id, so
		// every searcher is kept. Tokens are compared as trimmed strings against each getId: "6,
		// 21" drops ids 6 and 21, while "06" matches nothing. The result follows enum declaration
		// order.
		for (String id : (excludedSearcherIds == null ? "" : excludedSearcherIds).split(",")) {
			excluded.add(id.trim());
		}
		for (HotelSearcherType searcher : HotelSearcherType.values()) {
			if (!excluded.contains(String.valueOf(searcher.getId()))) {
				searchers.add(searcher);
			}
		}
		this.preferredSearchers = searchers;
	}
	
	

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	@Override
	public HotelSearchQuery deepCopy() throws Exception {
		HotelSearchQuery copy = new HotelSearchQuery(serialize());
		copy.avoidCacheResults = avoidCacheResults;
		copy.cityRegionLat = cityRegionLat;
		copy.cityRegionLng = cityRegionLng;
		copy.searchRedius = searchRedius;
		copy.cacheUuid = cacheUuid;
		copy.isTurboSearch = isTurboSearch;
		copy.cacheRelatedInfo = cacheRelatedInfo == null ? null : new JSONObject(cacheRelatedInfo.toString());
		copy.seoParams = seoParams == null ? null : new JSONObject(seoParams.toString());
		copy.apiParams = apiParams == null ? null : new JSONObject(apiParams.toString());
		return copy;
	}

	@Override
	public String serialize() {
		return new Gson().toJson(this);
	}
	/**
	 * Leaves every field at its initializer default.
	 */
	public HotelSearchQuery(){
		
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	@Override
	public boolean isWaitForSearch() {
		return waitForSearch;
	}

	@Override
	public int getNights() {
		// Missing either date yields 0.
		if (startDate == null || endDate == null) {
			return 0;
		}
		// Dividing by one day in milliseconds and rounding absorbs a one-hour clock shift: 47
		// hours is 1.958 days and rounds to 2. An end before the start gives a negative count.
		return (int) Math.round((endDate.getTime() - startDate.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
	}

	public List<Integer> getHotelIds() {
		return hotelIds;
	}

	public void setHotelIds(List<Integer> hotelIds) {
		this.hotelIds = hotelIds;
	}

	/**
	 * Public and non-transient, so both dates go through serialize and appear as yyyyMMdd in
	 * getUniqueHsqString.
	 */
	public Date startDate = null;
	public Date endDate = null;
	public String m_roomCode = null;
	
	public void setMoreResultsAvailable(boolean isMoreResults){
		this.moreResultsAvailable = isMoreResults;
	}

	@Override
	public Locale getlocale() {
		return locale;
	}
	@Override
	public String getSessionId() {
		return sessionId;
	}
	@Override
	public HotelSessionDetails.SessionState getState() {
		return state;
	}
	@Override
	public String getSourceTypeString() {
		return sourceTypeString;
	}
	@Override
	public User getLoggedInUser() {
		return loggedInUser;
	}
	@Override
	public Device getDevice() {
		return device;
	}
	/**
	 * Returns the live list, so callers can change the query's searchers through it.
	 */
	@Override
	public List<HotelSearcherType> getPreferredSearchers() {
		return preferredSearchers;
	}
	@Override
	public String getUserIP() {
		return userIP;
	}
	
}
