/*
 * Holds the tracking record for one hotel search by one searcher: who searched and from where,
 * when, the stage reached, the counts, and three sets of hotel ids that the mediator rewrites as
 * results arrive. Two nested enums pair a numeric key with a text identifier, one for live versus
 * cache searches and one for the search, reprice, book or by-hotel stage. Timestamps start at -1
 * until set, and the Calendar setters turn a non-null instant into epoch milliseconds. The set
 * getters hand out the live fields, so a caller that changes a returned set changes this bean.
 */
package com.allavan.hotel.searchtrackingbean;

import com.allavan.b2c.util.Device;
import com.allavan.hotels.data.HotelSearchQuery;
import com.allavan.hotels.enumerations.HotelSearcherType;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class SearchTrackingBean {
	
	/**
	 * Each constant carries a numeric key and a text identifier, e.g. CACHE is key 2 with "cache".
	 */
	public enum SearchType {		
		
		LIVE(1,"live"),
		CACHE(2,"cache");
		
		int key;
		String identifier;
		
		public int getKey() {
			return key;
		}
		/**
		 * Enum constants are single shared instances, so this setter changes the key for every
		 * holder of that constant in the running JVM.
		 */
		public void setKey(int key) {
			this.key = key;
		}
		public String getIdentifier() {
			return identifier;
		}
		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}
		SearchType(int searchType, String identifier){
			this.key = searchType;
			this.identifier = identifier;
		}
		
	};
	
	/**
	 * Keys run 1 to 4; the mediator compares stages with == and treats REPRICE, BOOK and
	 * SEARCH_BY_HOTEL differently from SEARCH when it builds the id sets.
	 */
	public enum HotelSearchStages {
		
		SEARCH(1,"search"),
		REPRICE(2,"reprice"),
		BOOK(3,"book"),
		SEARCH_BY_HOTEL(4,"searchByHotel");
		
		int key;
		String identifier;
		
		public int getKey() {
			return key;
		}
		/**
		 * As with SearchType, this changes the shared constant everywhere it is used.
		 */
		public void setKey(int key) {
			this.key = key;
		}
		public String getIdentifier() {
			return identifier;
		}
		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}
		HotelSearchStages(int stages, String identifier){
			this.key = stages;
			this.identifier = identifier;
		}
		
	}
	

	private int id;
	/**
	 * Epoch milliseconds; -1 means no creation time has been recorded.
	 */
	private long createTime=-1;
	private String supplierName;
	private HotelSearchQuery hsq;
	/**
	 * The mediator switches this to SEARCH_BY_HOTEL when a search-state query names a hotel id
	 * above zero.
	 */
	private HotelSearchStages stage= HotelSearchStages.SEARCH;//default value
	private HotelSearcherType hotelSearcherType=HotelSearcherType.VIA_DB_HOTEL_SEARCHER;//default value
	private int  successCount;
	private int  expectedCount;
	private int cachedCount;
	private int supplierCount;

	
	private String sessionId;
	
	/**
	 * A producer fills each of these three sets with the hotel ids one layer returned (supplier,
	 * cache, UI); doProcess then replaces each with a set difference against the previous layer,
	 * so what a set holds depends on whether processing has run.
	 */
	private Set<Integer> supplierErrorHotelIds = new HashSet<Integer>();
	private Set<Integer> backendErrorHotelIds = new HashSet<Integer>();
	private Set<Integer> uiErrorHotelIds = new HashSet<Integer>();
	/**
	 * Holds strings, unlike the integer sets, and doProcess leaves it untouched.
	 */
	private Set<String> missingSupplierHotelIds = new HashSet<String>();
	private String criteria;
	private SearchType searchType = SearchType.LIVE;//default value
	/**
	 * Chooses which stage's process method the queue consumer calls for this bean.
	 */
	private SearchStages searchStages = SearchStages.INITIALIZE_SEARCH;//default value
	private boolean valid=true;//default value
	/**
	 * -1 marks each of these three times as unset until a setter fills it.
	 */
	private long searchCompleteTime = -1;
	private long intermediateCompleteTime = -1;
	private long averageExecutionEndTime = -1;
	private boolean isError=false;
	private int loggedInUserId;
	private String loggedInUserRole;
	private boolean  isFranchiseUser = false;
	private String  sourceTypeString;
	private Device device;
	private String UserIp;

	// getter and setter 

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Boxes the primitive field, so a bean that was never stamped returns -1 rather than null.
	 */
	public Long getCreateTime() {
		return createTime;
	}
	/**
	 * Unboxes into the primitive field, so a null argument throws NullPointerException.
	 */
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	/**
	 * A null Calendar is ignored and keeps the previous value, -1 if never set.
	 */
	public void setCreateTime(Calendar createTime) {
		if(Objects.nonNull(createTime))
			this.createTime = createTime.getTimeInMillis();
	}
		public String getSupplierName() {
		return supplierName;
	}
	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}	
	public HotelSearchQuery getHsq() {
		return hsq;
	}
	public void setHsq(HotelSearchQuery hsq) {
		this.hsq = hsq;
	}
	public HotelSearchStages getStage() {
		return stage;
	}
	public void setStage(HotelSearchStages stage) {
		this.stage = stage;
	}
	public HotelSearcherType getHotelSearcherType() {
		return hotelSearcherType;
	}
	public void setHotelSearcherType(HotelSearcherType hotelSearcherType) {
		this.hotelSearcherType = hotelSearcherType;
	}
	public int getSuccessCount() {
		return successCount;
	}
	public void setSuccessCount(int successCount) {
		this.successCount = successCount;
	}
	public int getExpectedCount() {
		return expectedCount;
	}
	public void setExpectedCount(int expectedCount) {
		this.expectedCount = expectedCount;
	}
	public int getCachedCount() {
		return cachedCount;
	}
	public void setCachedCount(int cachedCount) {
		this.cachedCount = cachedCount;
	}
	public int getSupplierCount() {
		return supplierCount;
	}
	public void setSupplierCount(int supplierCount) {
		this.supplierCount = supplierCount;
	}	
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	/**
	 * Returns the field itself, which doProcess relies on when it keeps this reference and later
	 * removes ids from it.
	 */
	public Set<Integer> getSupplierErrorHotelIds() {
		return supplierErrorHotelIds;
	}
	/**
	 * Accepts null; returnWithoutResultInsideSearcher clears all three sets this way.
	 */
	public void setSupplierErrorHotelIds(Set<Integer> supplierErrorHotelIds) {
		this.supplierErrorHotelIds = supplierErrorHotelIds;
	}
	public Set<Integer> getBackendErrorHotelIds() {
		return backendErrorHotelIds;
	}
	public void setBackendErrorHotelIds(Set<Integer> backendErrorHotelIds) {
		this.backendErrorHotelIds = backendErrorHotelIds;
	}
	public Set<Integer> getUiErrorHotelIds() {
		return uiErrorHotelIds;
	}
	public void setUiErrorHotelIds(Set<Integer> uiErrorHotelIds) {
		this.uiErrorHotelIds = uiErrorHotelIds;
	}	

	public String getCriteria() {
		return criteria;
	}
	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}	
	
	public SearchType getSearchType() {
		return searchType;
	}
	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}	
	public SearchStages getSearchStages() {
		return searchStages;
	}
	public void setSearchStages(SearchStages searchStages) {
		this.searchStages = searchStages;
	}	
	
	public boolean isValid() {
		return valid;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}	
	
	public boolean isError() {
		return isError;
	}
	public void setError(boolean isError) {
		this.isError = isError;
	}	
	public int getLoggedInUserId() {
		return loggedInUserId;
	}
	public void setLoggedInUserId(int loggedInUserId) {
		this.loggedInUserId = loggedInUserId;
	}
	public String getSourceTypeString() {
		return sourceTypeString;
	}
	public void setSourceTypeString(String sourceType) {
		this.sourceTypeString = sourceType;
	}
	public String getLoggedInUserRole() {
		return loggedInUserRole;
	}
	public void setLoggedInUserRole(String loggedInUserRole) {
		this.loggedInUserRole = loggedInUserRole;
	}
	public long getSearchCompleteTime() {
		return searchCompleteTime;
	}
	public void setSearchCompleteTime(long searchCompleteTime) {
		this.searchCompleteTime = searchCompleteTime;
	}
	/**
	 * Stores getTimeInMillis of a non-null Calendar; null leaves the field as it was.
	 */
	public void setSearchCompleteTime(Calendar searchCompleteTime) {
		if(Objects.nonNull(searchCompleteTime))
			this.searchCompleteTime = searchCompleteTime.getTimeInMillis();
	}
	public long getIntermediateCompleteTime() {
		return intermediateCompleteTime;
	}
	public void setIntermediateCompleteTime(long intermediateCompleteTime) {
		this.intermediateCompleteTime = intermediateCompleteTime;
	}
	public void setIntermediateCompleteTime(Calendar intermediateCompleteTime) {
		if(Objects.nonNull(intermediateCompleteTime))
			this.intermediateCompleteTime = intermediateCompleteTime.getTimeInMillis();
	}
	public long getAverageExecutionEndTime() {
		return averageExecutionEndTime;
	}
	public void setAverageExecutionEndTime(long averageExecutionEndTime) {
		this.averageExecutionEndTime = averageExecutionEndTime;
	}
	public void setAverageExecutionEndTime(Calendar averageExecutionEndTime) {
		if(Objects.nonNull(averageExecutionEndTime))
			this.averageExecutionEndTime = averageExecutionEndTime.getTimeInMillis();
	}
	public boolean isFranchiseUser() {
		return isFranchiseUser;
	}
	public void setFranchiseUser(boolean isFranchiseUser) {
		this.isFranchiseUser = isFranchiseUser;
	}
	public Device getDevice() {
		return device;
	}
	public void setDevice(Device device) {
		this.device = device;
	}
	public Set<String> getMissingSupplierHotelIds() {
		return missingSupplierHotelIds;
	}
	public void setMissingSupplierHotelIds(Set<String> missingSupplierHotelIds) {
		this.missingSupplierHotelIds = missingSupplierHotelIds;
	}
	public String getUserIp() {
		return UserIp;
	}
	/**
	 * Writes the capitalised field UserIp, which backs getUserIp.
	 */
	public void setUserIp(String userIp) {
		UserIp = userIp;
	}
	
}
