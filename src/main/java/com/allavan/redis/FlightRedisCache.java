/*
 * Redis memory cache bound to the FLIGHT cache type, adding nothing else.
 */
package com.allavan.redis;

public class FlightRedisCache extends RedisMemoryCache {

	@Override
	protected CacheType getCacheType() {
		return CacheType.FLIGHT;
	}

}
