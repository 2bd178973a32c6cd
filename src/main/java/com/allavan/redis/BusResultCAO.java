/*
 * Binds an inherited cache access object to the BUS cache type and adds nothing else.
 */
package com.allavan.redis;

public class BusResultCAO extends AbstractCacheAccessObject {

	@Override
	protected CacheType getCacheType() {
		return CacheType.BUS;
	}
}
