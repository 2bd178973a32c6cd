package com.allavan.redis;

import redis.clients.jedis.Jedis;

/**
 *A framework agnostics parent class for anything that uses Jedis client.
 */

public abstract class RedisMemoryCache implements MemoryCache{

	protected Jedis jedis = null;

	protected abstract CacheType getCacheType();

	protected String getKey(final String name){
		// The prefix keeps types apart: for name 42 the key is the type code, an underscore, then
		// 42.
		return getCacheType().getCacheTypeCode() + "_" + name;
	}
}
