/*
 * Ties the Redis cache base to HOTEL_RESULT_CACHE, so getKey prefixes names with its code.
 */
package com.allavan.redis;

public class HotelResultCache extends RedisMemoryCache{

	@Override
	protected CacheType getCacheType(){
		return CacheType.HOTEL_RESULT_CACHE;
	}
}
