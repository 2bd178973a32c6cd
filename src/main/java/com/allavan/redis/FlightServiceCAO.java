/*
 * Cache access object bound to the FLIGHT cache type, with inherited behavior only.
 */
package com.allavan.redis;

public class FlightServiceCAO extends AbstractCacheAccessObject {

	@Override
	protected CacheType getCacheType() {

		return CacheType.FLIGHT;
	}

}
