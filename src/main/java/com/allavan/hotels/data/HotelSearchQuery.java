package com.allavan.hotels.data;

import com.allavan.Query.BaseSearchQuery;
import com.allavan.accounts.data.User;
import com.allavan.accounts.database.model.HotelSessionDetails;
import com.allavan.b2c.util.Device;
import com.allavan.hotels.enumerations.HotelSearcherType;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class HotelSearchQuery extends BaseSearchQuery{

	private int regionId = -1;
	public int hotelId = -1;
	
	private transient boolean avoidCacheResults = false;
	
	public static final String REDIS_DELIM = "$$";
	public int cityRegionId = -1;
	public transient double cityRegionLat = 0; 
	public transient double cityRegionLng = 0;
	public transient int searchRedius =3;
	public int roomNights = -1;
	public transient String cacheUuid;
	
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
	
	private List<Integer> hotelIds;
	
	public static enum FLOW {
		HOTELS_B2B, HOTELS_B2C, VIA_API,HOLIDAYS;
	}
	
	@Override
	public boolean getMaximumResults() {
		return false;
	}

	@Override
	public String getUniqueHsqString() {
		return null;
	}

	@Override
	public void deserialize(String serialzedString) {
	}
	
	public HotelSearchQuery(String serializejson) throws ParseException {}

	public boolean takeStaticContentJSONFormJsonDecision() {
		return false;
	}

	public JSONObject getSeoParams()
	{
		return seoParams;	
	}

	public void setSeoParams(JSONObject seoParams) {
		
	}
	
	@Override
	public int getSearchTimeout() {
		return 0;
	}
	
	@Override
	public void setPreferedSearchers(String preferedSearchers) {
		
	}

	public boolean isAvoidCacheResults()
	{
		return false;
		
	}
	public void setAvoidCacheResults(boolean avoidCacheResults)
	{
		
	}
	
	@Override
	public String prettyPrint() {
		return null;
	}

	@Override
	public void setApiParams(JSONObject roomExtraParams) {
	}

	@Override
	public JSONObject getApiParams() {
	return null;
	}

	@Override
	public int getTotalRooms() {
		return 0;
	}

	public JSONObject getCacheRelatedInfo() 
	{
		return cacheRelatedInfo;
	}

	public void setCacheRelatedInfo(JSONObject cacheRelatedInfo) {
	
	}

	@Override
	public void setMappedOnlySuppliers() {
		
	}

	public void excludeAndSetPrefSearchers(String ListPrefSearchers) {
		
	}
	
	

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	@Override
	public HotelSearchQuery deepCopy() throws Exception {
		return null;
	}

	@Override
	public String serialize() {
		return null;
	}
	public HotelSearchQuery(){
		
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		
	}

	@Override
	public boolean isWaitForSearch() {
		return false;
	}

	@Override
	public int getNights() {
		return 0;
	}

	public List<Integer> getHotelIds() {
		return null;
	}

	public void setHotelIds(List<Integer> hotelIds) {
		
	}

	public Date startDate = null;
	public Date endDate = null;
	public String m_roomCode = null;
	
	public void setMoreResultsAvailable(boolean isMoreResults){

	}

	@Override
	public Locale getlocale() {
		return null;
	}
	@Override
	public String getSessionId() {
		return null;
	}
	@Override
	public HotelSessionDetails.SessionState getState() {
		return null;
	}
	@Override
	public String getSourceTypeString() {
		return null;
	}
	@Override
	public User getLoggedInUser() {
		return null;
	}
	@Override
	public Device getDevice() {
		return null;
	}
	@Override
	public List<HotelSearcherType> getPreferredSearchers() {
		return null;
	}
	@Override
	public String getUserIP() {
		return null;
	}
	
}
