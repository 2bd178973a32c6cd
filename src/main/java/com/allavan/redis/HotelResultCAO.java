/*
 * Ties the shared cache access object base to the HOTEL_RESULT_CACHE cache type.
 */
package com.allavan.redis;

public class HotelResultCAO extends AbstractCacheAccessObject{

	protected CacheType getCacheType(){
		return CacheType.HOTEL_RESULT_CACHE;
	}

}
