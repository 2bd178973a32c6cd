/*
 * Car-domain cache access over the CAR cache type, built on inherited hash and key operations.
 * Store methods write a hash field or a plain value and then reset the key's expiry. Read methods
 * fetch selected fields or whole hashes.
 */
package com.allavan.redis;

import java.util.List;
import java.util.Map;

public class CarServiceCAO extends AbstractCacheAccessObject {

	@Override
	protected CacheType getCacheType() {
		return CacheType.CAR;
	}

	/**
	 * The write and the expiry are two separate commands. Each store restarts the expiry of the
	 * whole hash key, not just the one field.
	 */
	public void storeCarResults(String key, String field, String serializedCarInfo, int expirtTime) {
		hset(key, field, serializedCarInfo);
		setExpireTime(key, expirtTime);
	}

	public void storeCarResults(String key, String value, int expirtTime) {
		setKeyAndValue(key, value);
		setExpireTime(key, expirtTime);
	}

	public void storeCarTypes(String key, String field, String value,int expirtTime) {
		hset(key, field, value);
		setExpireTime(key, expirtTime);
	}

	public void storeCarData(String key, String field, String value,int expirtTime) {
		hset(key, field, value);
		setExpireTime(key, expirtTime);
	}

	/**
	 * hmget returns the values in the order of the fields asked for, with null for any missing
	 * field.
	 */
	public List<String> getCarTypes(String key, String... fields) {
		return hmget(key, fields);
	}

	public List<String> getCarData(String key, String... fields) {
		return hmget(key, fields);
	}

	public List<String> getCarResults(String key, String... fields) {
		return hmget(key, fields);
	}

	public Map<String, String> getCarCityData(String key) {
		return hgetAll(key);
	}

	public Map<String, String> getCarFareCalendarData(String key) {
		return hgetAll(key);
	}

	public void setExpiryTime(String key, int ttl) {
		setExpireTime(key, ttl);
	}

	/**
	 * HSET does not touch the key's TTL, so any existing expiry stays and a new key never expires.
	 */
	public void storeCarInfoWithoutTTL(String key, String field,String serializedCarInfo) {
		hset(key, field, serializedCarInfo);
	}
}
