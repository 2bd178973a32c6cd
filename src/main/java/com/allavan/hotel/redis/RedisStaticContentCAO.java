/*
 * Binds the shared cache-access behaviour to the HOTEL cache type.
 */
package com.allavan.hotel.redis;

import com.allavan.redis.AbstractCacheAccessObject;
import com.allavan.redis.CacheType;

public class RedisStaticContentCAO extends AbstractCacheAccessObject{

	@Override
	protected CacheType getCacheType()
	{
		return CacheType.HOTEL;
	}
}
