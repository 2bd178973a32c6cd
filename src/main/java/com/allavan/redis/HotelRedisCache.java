/*
 * Ties the Redis cache base to HOTEL, so getKey prefixes names with HOTEL's code.
 */
package com.allavan.redis;

public class HotelRedisCache extends RedisMemoryCache{

	@Override
	protected CacheType getCacheType(){
		return CacheType.HOTEL;
	}
}
