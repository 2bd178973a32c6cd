/*
 * Static entry points that forward tracking reads, writes and deletes to the CAO obtained from
 * CacheFactory on each call. No state is held here, and exceptions from the CAO reach the caller
 * unchanged.
 */
package com.allavan.hotel.redis;

import com.allavan.hotel.searchtrackingbean.SearchTrackingBean;
import com.allavan.hotels.data.HotelSearchQuery;
import com.allavan.hotels.enumerations.HotelSearcherType;
import com.allavan.redis.CacheFactory;
import com.allavan.redis.ICacheManager;

public class HotelSearchTrackingRedisContentManager implements ICacheManager{

	public static SearchTrackingBean getSearchTracker(HotelSearchQuery hsq,HotelSearcherType hst)throws Exception
	{
		return CacheFactory.getHotelSearchTrackingRedisCao().getSearchTracker(hsq, hst);
	}
	
	public static void setSearchTracker(HotelSearchQuery hsq,HotelSearcherType hst,SearchTrackingBean stb)throws Exception
	{
		CacheFactory.getHotelSearchTrackingRedisCao().setSearchTracker(hsq, hst, stb);
	}
	
	public static void deleteSearchTracker(SearchTrackingBean stb)
	{
		CacheFactory.getHotelSearchTrackingRedisCao().deleteFromRedis(stb);
	}
}
