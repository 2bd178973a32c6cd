/*
 * Holds the connection and pool settings for one cache type, filled from a JSON object by
 * parseJSON. JedisPoolManager reads these getters to configure and size a JedisPool. Until
 * parseJSON runs, the fields keep their initializer values: INVALID type, Redis disabled, null
 * server, port 0 and zero pool limits.
 */
package com.allavan.redis;

import com.allavan.b2c.util.JSONUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoryCacheSetting {

	private CacheType cacheType = CacheType.INVALID;
	private boolean redisEnabled = false;
	private String server = null;
	private int port = 0;
	private int maxIdle;
	private int maxTotal;
	private int numTestsPerEvictionRun;
	private int timeBetweenEvictionRunsMillis;
	private boolean testWhileIdle;
	private int minEvictableIdleTimeMillis;
	private boolean testOnBorrow;
	private int maxWaitMillis;
	private int readTimeOut;
	private boolean aeroSpikeEnabled = false;
		
	public int getReadTimeOut(){
		return readTimeOut;
	}

	public CacheType getCacheType(){
		return cacheType;
	}
	
	public boolean isRedisEnabled(){
		return redisEnabled;
	}

	/**
	 * Only redisEnabled is required: getBoolean throws JSONException when it is missing or not a
	 * boolean. Every other key falls back to a default, with a missing server becoming an empty
	 * string and a missing port becoming 0.
	 */
	public void parseJSON(JSONObject json) throws JSONException{
		cacheType = JSONUtility.optEnum(json, "CacheType", CacheType.class, CacheType.INVALID);
		redisEnabled = json.getBoolean("redisEnabled");
		server = json.optString("server");
		port = json.optInt("port");
		// For example, JSON holding only redisEnabled yields maxIdle 50, maxTotal 100, 3 tests per
		// eviction run, and 2000 ms for both the borrow wait and the read timeout.
		maxIdle = json.optInt("maxIdle", 50);
		maxTotal = json.optInt("maxTotal", 100);
		numTestsPerEvictionRun = json.optInt("numTestsPerEvictionRun", 3);
		// Default 600000 ms is ten minutes between eviction runs, and the 3600000 ms default below
		// is one hour of idle time before a connection can be evicted.
		timeBetweenEvictionRunsMillis = json.optInt("timeBetweenEvictionRunsMillis", 600000);
		testWhileIdle = json.optBoolean("testWhileIdle", true);
		minEvictableIdleTimeMillis = json.optInt("minEvictableIdleTimeMillis", 3600000);
		testOnBorrow = json.optBoolean("testOnBorrow", true);
		maxWaitMillis = json.optInt("maxWaitMillis", 2000);
		readTimeOut = json.optInt("readTimeOut", 2000);
		// Parsed here but can still be overridden later through setAeroSpikeEnabled.
		aeroSpikeEnabled = json.optBoolean("aeroSpikeEnabled", false);
	}
	
	public String getServer(){
		return server;
	}

	public int getPort(){
		return port;
	}

	public int getMaxIdle(){
		return maxIdle;
	}

	public int getMaxTotal(){
		return maxTotal;
	}

	public int getNumTestsPerEvictionRun(){
		return numTestsPerEvictionRun;
	}

	public int getTimeBetweenEvictionRunsMillis(){
		return timeBetweenEvictionRunsMillis;
	}

	public boolean isTestWhileIdle(){
		return testWhileIdle;
	}

	public int getMinEvictableIdleTimeMillis(){
		return minEvictableIdleTimeMillis;
	}

	public boolean isTestOnBorrow(){
		return testOnBorrow;
	}

	public int getMaxWaitMillis(){
		return maxWaitMillis;
	}
	
	public boolean isAeroSpikeEnabled(){
		return this.aeroSpikeEnabled;
	}
	
	public void setAeroSpikeEnabled(final boolean aeroSpikeEnabled){
		this.aeroSpikeEnabled = aeroSpikeEnabled;
	}
}
