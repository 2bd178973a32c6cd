/*
 * Cache access object bound to the HOLIDAYS cache type, adding nothing else.
 */
package com.allavan.redis;

public class HolidayServiceCAO extends AbstractCacheAccessObject{

	
	@Override
	protected CacheType getCacheType() {
		return CacheType.HOLIDAYS;
	}

}
