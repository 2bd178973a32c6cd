/*
 * Names each Redis hash used as a static map and gives it an alert recipient.
 * StaticMapCacheManager uses the constant's name as the Redis key and its serialize and
 * deserialize methods for fields and values. JSON through JacksonUtils is the default, and
 * GST_USER_DATA alone switches to Kryo.
 */
package com.allavan.redis;

import via.api.util.JacksonUtils;
import via.api.util.KryoUtils;

public enum MAPTYPE{

	HOTELPRODUCTIDCONTRACTMAP("hotel-alerts@example.com"), 
	HOTELROOMRATEPLANMAP2ID("hotel-alerts@example.com"), 
	HOTELROOMRATEPLANID2MAP("hotel-alerts@example.com"),
	HOTELVIARATEPLANMAP2ID("hotel-alerts@example.com"),
	HOTELVIARATEPLANID2MAP("hotel-alerts@example.com"),
	SEARCHCRITERIA("hotel-alerts@example.com"),
	FARE_RULE_TERMS_MAP("domestic-flight-alerts@example.com"),
	BUS_CONFIG("bus-alerts@example.com"),
	PROMO_OFFER("promo-alerts@example.com"),
	BOOKING_KEY("domestic-flight-alerts@example.com"),
	CANCELLATIONID2REQUESTMAP("domestic-flight-alerts@example.com"),
	HOTELROOMID2MAP("hotel-alerts@example.com"),
	RESOURCES("hotel-alerts@example.com"),
	HOTELPRICESETTINGINFOMAP("hotel-alerts@example.com"),
	TRANSFERRATEPLANMAP2ID("hotel-alerts@example.com"),
	TRANSFERRATEPLANID2MAP("hotel-alerts@example.com"),
	/**
	 * Overrides both directions with Kryo, so entries written here cannot be read with the JSON
	 * default. An empty Optional from either call becomes null.
	 */
	GST_USER_DATA("holiday-alerts@example.com") {
		@Override
		public byte[] serialize(Object obj) throws Exception {
			return (byte[])KryoUtils.serialize(obj).orElse(null);
		}
		
		@Override
		public Object deserialize(byte[] value, Class type) throws Exception {
			return KryoUtils.deserialize(value, type).orElse(null);
		}
	},
	ANALYTICS_FEATURE("flight-tech-alerts@example.com"),
	API_HEALTH_PACKAGE_MAP("flight-tech-alerts@example.com"),
	AGENT_PLB_INCENTIVE("bus-alerts@example.com"),
	AGENT_PLB_ACHIEVEMENT("bus-alerts@example.com"),
	ITZ_AGENT("agent-alerts@example.com"),
	ITZ_REGISTRATION("agent-alerts@example.com"),
	HOTELID_REGIONID_MAP("hotel-alerts@example.com");

	/**
	 * StaticMapCacheManager passes this recipient when a JsonParseException occurs and uses its
	 * shared recipient for other errors.
	 */
	String email;
	
	MAPTYPE(String email){
		this.email = email;
	}
	
	public byte[] serialize(Object obj) throws Exception {
		// getBytes and new String both use the platform default charset, so writers and readers
		// must run with the same charset.
		return JacksonUtils.serialize(obj).getBytes();
	}
	
	public Object deserialize(byte[] value, Class type) throws Exception  {
		return JacksonUtils.deserialize(new String(value), type);
	}
	
	/**
	 * Used when building log messages: if serialize throws, it falls back to the bytes of
	 * value.toString().
	 */
	public byte[] robustSerialize(Object value){
		try {
			return serialize(value);
		}catch(Exception e){
			return value.toString().getBytes();
		}
	}
}
