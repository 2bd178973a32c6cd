/*
 * Serializable snapshot of one pool, built by JedisPoolManager from the configured limits and its
 * own borrow counter. The -1 defaults are always overwritten by the only constructor.
 */
package com.allavan.redis;

import java.io.Serializable;

public class PoolStatus implements Serializable{
	
	private CacheType cacheType;
	private int maxActive = -1;
	private int maxIdle = -1;
	private int numActive = -1;
	
	public PoolStatus(CacheType cacheType, int maxActive, int maxIdle, int numActive){
		this.cacheType = cacheType;
		this.maxActive = maxActive;
		this.maxIdle = maxIdle;
		this.numActive = numActive;
	}

	public CacheType getCacheType(){
		return cacheType;
	}

	public int getMaxActive(){
		return maxActive;
	}

	public int getMaxIdle(){
		return maxIdle;
	}

	public int getNumActive(){
		return numActive;
	}
}
