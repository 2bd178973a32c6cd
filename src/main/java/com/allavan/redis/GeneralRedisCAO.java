/*
 * General-purpose access over the GENERAL cache type. It provides per-user set names, set helpers,
 * hash reads and writes, and a click-spend counter that reads and then writes back.
 */
package com.allavan.redis;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class GeneralRedisCAO extends AbstractCacheAccessObject {

	@Override
	protected CacheType getCacheType() {
		return CacheType.GENERAL;
	}

	public String getUserIPSetName(long userId) {
		return "IP_" + userId;
	}

	public String getUserTrackCookieSetName(long userId) {
		return "TrackC_" + userId;
	}

	public Boolean isMemberOfSet(String setName, String member) {
		return sismember(setName, member);
	}

	public boolean addToSet(String setName, String... members) {
		return addInSet(setName, members);
	}

	public long getCardinalityOfSet(String setName) {
		return countNoOfValues(setName);
	}

	public long removeFromSet(String setName, String... members) {
		return srem(setName, members);
	} 

	/**
	 * Runs pipelined, phset, psetExpiry and sync in that order. A ttl of -1 queues no expiry.
	 */
	public void setKeyFieldValue(String key, String field, String value,int ttl) {
		pipelined();
		phset(key, field, value);
		psetExpiry(key, ttl);
		sync();
	}

	public Map<String,String>getFieldValueMap(String key){
		return hgetAll(key);
	}
	
	public void setExpiryTime(String key, int ttl) {
		setExpireTime(key, ttl);
	}

	/**
	 * Uses the same pipeline sequence but queues no expiry, so any TTL already on the key is kept.
	 */
	public void setKeyValueWithoutTTL(String key, String field, String value) {
		pipelined();
		phset(key, field, value);
		sync();
	}
	
	/**
	 * For example, a stored "2.5" plus an increment of 1.0 writes "3.5". A blank or missing field
	 * stores the increment itself, and a non-numeric value counts as 0.0. The expiry is reset on
	 * every call.
	 */
	public void incrementClickSpend(double increment, String key, String field, int ttl) {
		String value = hget(key, field);
		if (StringUtils.isNotBlank(value)) {
			double newValue = NumberUtils.toDouble(value) + increment;
			hset(key, field, String.valueOf(newValue));
		} else {
			hset(key, field, String.valueOf(increment));
		}
		setExpireTime(key, ttl);
	}

	/**
	 * A missing or non-numeric field returns 0.0.
	 */
	public double getClickSpend(String key, String field) {
		String value = hget(key, field);
		return NumberUtils.toDouble(value);
	}
	
	public String getFieldValueForkey(String userKey, String deviceId) {
		return hget(userKey, deviceId);
	}
}
