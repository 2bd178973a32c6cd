/*
 * Ties the shared cache access object base to the HOTEL cache type.
 */
package com.allavan.redis;

public class HotelRedisCAO extends AbstractCacheAccessObject{

	protected CacheType getCacheType(){
		return CacheType.HOTEL;
	}
}
