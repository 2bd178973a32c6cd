/*
 * Rail-specific cache access: it stores train results in hashes with expiries, reads them back,
 * and uses getSet to spot repeated booking keys. The expiry constants are in seconds.
 */
package com.allavan.redis;

import java.util.List;
import java.util.Map;

public class RailServiceCAO extends AbstractCacheAccessObject {
	@Override
	protected CacheType getCacheType() {
		return CacheType.RAIL;
	}
	
	/**
	 * 30 * 60 = 1800 seconds, or thirty minutes.
	 */
	public static final int EXPIRY_TIME = 30 * 60;
	/**
	 * 30 * 24 * 60 * 60 = 2,592,000 seconds, or thirty days.
	 */
	public static final int ONE_MONTH_EXPIRY_TIME = 30 * 24 * 60 * 60;
	public static final int DUPLICATE_BOOKING_KEY_EXPIRY_TIME = 30 * 60;// 30 MINS in Redis
	/**
	 * 3 * 24 * 60 * 60 = 259,200 seconds.
	 */
	public static final int THREE_DAYS_EXPIRY_TIME = 3 * 24 * 60 * 60; //3 days in Redis

	public void storeRailResults(String key, String field, String serializedTrainInfo) {
		// The hset and the expiry are queued in one pipeline and sent together at sync, so the
		// field is written with its expiry in one round trip.
		pipelined();
		phset(key, field, serializedTrainInfo);
		psetExpiry(key, EXPIRY_TIME);
		sync();
	}

	public List<String> getRailResults(String key, String... fields) {
		return hmget(key, fields);
	}

	public Map<String, String> getRailFareCalendarData(String key) {
		return hgetAll(key);
	}

	/**
	 * Returns the previous value from getSet, so a non-null result means the key was already set
	 * within the window. Each call also restarts the 30-minute expiry.
	 */
	public String getDuplicateBooking(String key, String value) {
		String oldValue = getSet(key, value);
		setExpireTime(key, DUPLICATE_BOOKING_KEY_EXPIRY_TIME);
		return oldValue;
	}
	
	/**
	 * Sets no expiry, unlike getDuplicateBooking.
	 */
	public void setDuplicateBooking(String key, String value) {
		setKeyAndValue(key, value);
	}	
	
	/**
	 * Unlike storeRailResults, this sends two separate commands and uses the three-day expiry.
	 */
	public void storeRailResultsForReviewKey(String key, String field, String serializedTrainInfo) {
		hset(key, field, serializedTrainInfo);
		setExpireTime(key, THREE_DAYS_EXPIRY_TIME);
	}
	
	public void deleteFieldFromKey(String key, String field){
		delete(key, field);
	}
}
