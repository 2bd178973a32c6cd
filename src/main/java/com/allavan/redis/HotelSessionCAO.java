/*
 * Ties the shared cache access object base to the HOTEL_SESSION cache type.
 */
package com.allavan.redis;

public class HotelSessionCAO extends AbstractCacheAccessObject{

	protected CacheType getCacheType(){
		return CacheType.HOTEL_SESSION;
	}
}
