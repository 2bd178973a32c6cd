/*
 * Stores, reads and removes one JSON-serialized SearchTrackingBean per search in a Redis hash
 * under the HOTEL_SEARCH_TRACKING cache type. The hash key joins the query's unique string with
 * its session id. The field joins the searcher name with the upper-cased session state, so each
 * searcher and stage of a session gets its own slot. All three methods must derive key and field
 * the same way, or reads and deletes miss what was written.
 */
package com.allavan.hotel.redis;

import com.allavan.accounts.database.model.HotelSessionDetails;
import com.allavan.b2c.util.JSONUtility;
import com.allavan.hotel.searchtrackingbean.SearchTrackingBean;
import com.allavan.hotels.data.HotelSearchQuery;
import com.allavan.hotels.enumerations.HotelSearcherType;
import com.allavan.redis.AbstractCacheAccessObject;
import com.allavan.redis.CacheType;

public class HotelSearchTrackingRedisCAO extends AbstractCacheAccessObject{

	@Override
	protected CacheType getCacheType()
	{
		return CacheType.HOTEL_SEARCH_TRACKING;
	}

	public void setSearchTracker(HotelSearchQuery hsq,HotelSearcherType hst,SearchTrackingBean stb)throws Exception
	{
		// 24*60*60 = 86400, the number of seconds in one day.
		int HOTEL_SEARCH_TRACKING_TTL = 24*60*60;
		String key = hsq.getUniqueHsqString()+hsq.getSessionId();
		String field = null;
		// Only a SEARCH-state query with a positive hotelId gets the _BY_HOTEL suffix; hotelId 0
		// or any other state uses the plain field.
		if(hsq.getState() == HotelSessionDetails.SessionState.SEARCH)
		{
			if(hsq.hotelId > 0)
			{
				field = hst.getName()+"_"+hsq.getState().toString().toUpperCase()+"_BY_HOTEL";
			}
			else
			{
				field=hst.getName()+"_"+hsq.getState().toString().toUpperCase();
			}
		}
		else
		{
			field=hst.getName()+"_"+hsq.getState().toString().toUpperCase();
		}
		String  value = JSONUtility.convertToJson(stb);
		hset(key, field, value);
		// The expiry is set again on every write, so the key's lifetime is counted from the latest
		// save.
		setExpireTime(key, HOTEL_SEARCH_TRACKING_TTL);
	}

	public SearchTrackingBean getSearchTracker(HotelSearchQuery hsq,HotelSearcherType hst)throws Exception
	{
		// Must build the same key and field as setSearchTracker for the lookup to find the stored
		// JSON.
		String key = hsq.getUniqueHsqString()+hsq.getSessionId();
		String field = null;
		if(hsq.getState() == HotelSessionDetails.SessionState.SEARCH)
		{
			if(hsq.hotelId > 0)
			{
				field = hst.getName()+"_"+hsq.getState().toString().toUpperCase()+"_BY_HOTEL";
			}
			else
			{
				field=hst.getName()+"_"+hsq.getState().toString().toUpperCase();
			}
		}
		else
		{
			field=hst.getName()+"_"+hsq.getState().toString().toUpperCase();
		}
		String value = hget(key, field);
		return JSONUtility.convertFromJson(value,SearchTrackingBean.class);
	}
	
	public void deleteFromRedis(SearchTrackingBean stb)
	{
		HotelSearchQuery hsq = stb.getHsq();
		String key = hsq.getUniqueHsqString()+hsq.getSessionId();
		// Key and field come from the bean's own query and searcher type, so the bean must carry
		// both.
		String field = stb.getHotelSearcherType().getName()+"_"+hsq.getState().toString().toUpperCase();
		delete(key, hsq.getState() == HotelSessionDetails.SessionState.SEARCH && hsq.hotelId > 0 ? field+"_BY_HOTEL" : field);
	}

}
