/*
 * Ties the shared cache access object base to the STATIC_MAPS_CACHE type used for static maps.
 */
package com.allavan.redis;

public class StaticMapCAO extends AbstractCacheAccessObject{

	protected CacheType getCacheType(){
		return CacheType.STATIC_MAPS_CACHE;
	}
}
