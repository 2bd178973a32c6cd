/*
 * Enumerates the cache namespaces. Each constant carries a key-prefix code, a factory for its
 * MemoryCache, and access to its JedisPoolManager and to a new Aerospike-backed Redis client.
 * Several constants override getCacheTypeCode to put the current environment before the stored
 * code, which keeps environments apart. Constants whose getCache returns null never get an entry
 * in CacheFactory's cache map.
 */
package com.allavan.redis;

import com.aerospike.jedis.ViaAerospikeRedisClient;
import com.allavan.b2c.util.SystemProperties;
import com.allavan.b2c.util.Util;
import com.pelvevan.base.aerospike.AerospikeUtil;
import com.pelvevan.base.aerospike.Flow;
import com.pelvevan.client.ViaAerospikeClient;

public enum CacheType {

	/**
	 * Both branches return a HotelRedisCache, so the setting does not change the result.
	 */
	HOTEL("HOTEL") {

		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			if (cacheSetting == null || !cacheSetting.isRedisEnabled()) {
				return new HotelRedisCache();
			}
			return new HotelRedisCache();
		}

	},
	FLIGHT("F") {

		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return new FlightRedisCache();
		}

		// For a current environment E, the code becomes "E_F".
		@Override
		public String getCacheTypeCode() {
			return SystemProperties.getCurrentEnvironment()
					+ "_" + super.getCacheTypeCode();
		}
	},

	/**
	 * Has neither a cache nor a pool manager; both methods return null.
	 */
	INVALID("I") {

		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return null;
		}

		@Override
		public JedisPoolManager getInstance() {
			return null;
		}
	},
	
	HOTEL_RESULT_CACHE("_HOTEL_CACHE") {
		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return new HotelResultCache();
		}
		
		// International environments get the current environment prepended with no separator. All
		// others get "IN", giving "IN_HOTEL_CACHE".
		@Override
		public String getCacheTypeCode() {
			if (Util.isIntlEnv()) {
				return SystemProperties.getCurrentEnvironment() + super.getCacheTypeCode(); 
			}
			return Util.ENV.IN.name() + super.getCacheTypeCode();
		}
	},

	BUS("BUS") {
		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return new BusResultCAO();
		}
	},

	/**
	 * A null code means getCacheTypeCode returns null here, as it does for FLIGHT_SEO and OTP.
	 */
	STATIC_MAPS_CACHE(null) {
		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return new StaticMapCAO();
		}
	},
	SESSIONPOOLING("SP") {
		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return new FlightRedisCache();
		}
		
		@Override
		public String getCacheTypeCode() {
			return SystemProperties.getCurrentEnvironment()
					+ "_" + super.getCacheTypeCode();
		}
	},

	GENERAL("GN") {

		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return null;
		}
		
		@Override
		public String getCacheTypeCode() {
			return SystemProperties.getCurrentEnvironment()
					+ "_" + super.getCacheTypeCode();
		}

	},

	RAIL("RAIL") {

		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {			
			return new RailServiceCAO();
		}
		
		@Override
		public String getCacheTypeCode() {
			return SystemProperties.getCurrentEnvironment()
					+ "_" + super.getCacheTypeCode();
		}
	},
	
	FLIGHT_SEO (null) {

		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return null;
		}
	},

	USER_AUTHENTICATION("USER_AUTHENTICATION") {
		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return new UserAuthenticationCAO();
		}
		
		@Override
		public String getCacheTypeCode() {
			return SystemProperties.getCurrentEnvironment()+"_"+super.getCacheTypeCode();
		}
	},
	HOLIDAYS ("HLD") {
		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return new HolidayServiceCAO();
		}
	},

	CAR ("CAR") {
		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return new CarServiceCAO();
		}
		
		@Override
		public String getCacheTypeCode() {
			return SystemProperties.getCurrentEnvironment()+"_"+super.getCacheTypeCode();
		}
	},

	HOTEL_SESSION("HSES") {
		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return new HotelSessionCAO();
		}
	},

	BLACKLISTED_CHAT_BOT_USER("BCBU") {

		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return null;
		}

	},

	OTP(null) {
		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return null;
		}
	},
	HOTEL_SEARCH_TRACKING("HOTEL_SEARCH_TRACKING") {
		@Override
		public MemoryCache getCache(MemoryCacheSetting cacheSetting) {
			return null;
		}
	};

	/**
	 * Mutable through the setter. Enum constants are JVM-wide singletons, so a change is seen by
	 * every user of the constant.
	 */
	private String cacheTypeCode;

	CacheType(String name) {
		this.cacheTypeCode = name;
	}

	public abstract MemoryCache getCache(MemoryCacheSetting cacheSetting);

	/**
	 * Builds a new client on every call from the VIAREDISAEROSPIKE configuration, passing this
	 * constant's name. CacheClient calls it once per instance when Aerospike is enabled.
	 */
	public ViaAerospikeRedisClient getARC(){
		return new ViaAerospikeRedisClient(ViaAerospikeClient.getClient(AerospikeUtil
				.getAerospikeConfiguration("VIAREDISAEROSPIKE")), Flow.VIA_INIT.name(), name());
	}

	public String getCacheTypeCode() {
		return cacheTypeCode;
	}

	public void setCacheTypeCode(String cacheTypeCode) {
		this.cacheTypeCode = cacheTypeCode;
	}

	/**
	 * Looks up the pool manager by this constant; CacheClient borrows and returns connections
	 * through it.
	 */
	public JedisPoolManager getInstance() {
		return JedisPoolManager.getManagerInstance(this);
	}
}
