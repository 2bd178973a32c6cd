/*
 * Static registry that builds the cache settings, pool setup, access objects and MemoryCache
 * instances. init() parses per-type cache settings from the MEMORY_CACHE_SETTINGS resource and
 * then initializes JedisPoolManager. Cache access objects are created by reflection and shared per
 * class and compression flag, unless the caller asks for a private instance. MemoryCache objects
 * are kept one per cache type. The maps are plain HashMaps, and the two methods that write caoMap
 * and s_cacheMap are synchronized.
 */
package com.allavan.redis;

import com.allavan.accounts.util.RedisUtil;
import com.allavan.b2c.data.Resources;
import com.allavan.hotel.redis.HotelSearchTrackingRedisCAO;
import com.allavan.hotel.redis.RedisStaticContentCAO;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheFactory {
	
	private static final Logger logger = LoggerFactory.getLogger(CacheFactory.class);
	/**
	 * Keyed by the setting's cache type, so a later JSON entry for the same type replaces an
	 * earlier one.
	 */
	private static Map<CacheType, MemoryCacheSetting> s_cacheSettingsMap = new HashMap<>();
	private static Map<CacheType, MemoryCache> s_cacheMap = new HashMap<>();
	/**
	 * The key is the class name joined to the compression flag. For example, BusResultCAO without
	 * compression is stored under "com.allavan.redis.BusResultCAOfalse".
	 */
	private static Map<String, AbstractCacheAccessObject> caoMap = new HashMap<>();
	
	/**
	 * Catching Throwable lets startup continue with whatever settings were parsed before the
	 * failure.
	 */
	public static void init() {
		try {
			initializeCacheSettings();
			JedisPoolManager.initialize();
		} catch (Throwable e) {
			logger.error("Not able to initialize CacheFactory ", e);
		}
	}
	
	/**
	 * A missing resource leaves the map empty, so every type gets default settings. A malformed
	 * entry throws JSONException partway through, and the entries already put stay in the map.
	 */
	private static void initializeCacheSettings() throws JSONException {	
		JSONArray settingsArrObj = null;
		MemoryCacheSetting ms = null;
		JSONObject jsonObj = null;
		if (Resources.getCleanValue("MEMORY_CACHE_SETTINGS") != null) {
			settingsArrObj = new JSONArray(Resources.getCleanValue("MEMORY_CACHE_SETTINGS"));

			if (settingsArrObj != null) {
				for (int index = 0; index < settingsArrObj.length(); index++) {

					jsonObj = settingsArrObj.getJSONObject(index);
					ms = new MemoryCacheSetting();
					ms.parseJSON(jsonObj);
					s_cacheSettingsMap.put(ms.getCacheType(), ms);
				}
			}
		}
	}

	/**
	 * options[0] asks for a private instance that keeps its client; options[1] turns on
	 * compression. A missing option counts as false. For example, getBusResultCAO() returns the
	 * shared instance under "...BusResultCAOfalse", while getBusResultCAO(true) builds a fresh,
	 * uncached instance on every call.
	 */
	public static synchronized AbstractCacheAccessObject getCacheAccessObject(
			Class<? extends AbstractCacheAccessObject> clazz,
			boolean... options) {
		try {
			AbstractCacheAccessObject instance = null;
			boolean instanceReq = options != null && options.length > 0 && options[0];
			boolean doCompression = options != null && options.length > 1 && options[1];
			if (!instanceReq) {
				instance = caoMap.get(clazz.getName() + doCompression);
			}
			if (instance == null) {
				// Needs an accessible no-arg constructor; any reflection failure is rethrown below
				// as a RuntimeException.
				instance = clazz.newInstance();
				instance.setKeepClient(instanceReq);
				if (!instanceReq) {
					caoMap.put(clazz.getName() + doCompression, instance);
				}
				// Every newly created instance is registered with RedisUtil, whether it is cached
				// or private.
				RedisUtil.addCacheAccessObject(instance);
			}
			// The flag is reapplied on every call. A cached instance already sits under the key
			// for the same flag, so this value matches it.
			instance.setDoCompression(doCompression);
			return instance;
		} catch (Exception e) {
			throw new RuntimeException("Could not instantiate CAO class: ", e);
		}
	}

	public static FlightServiceCAO getFlightServiceCAO(boolean... options) {
		return (FlightServiceCAO) getCacheAccessObject(FlightServiceCAO.class, options);
	}

	public static HotelResultCAO getHotelResultCAO(boolean... options) {
		return (HotelResultCAO) getCacheAccessObject(HotelResultCAO.class, options);
	}

	public static HotelRedisCAO getHotelRedisCao(boolean... options) {
		return (HotelRedisCAO) getCacheAccessObject(HotelRedisCAO.class, options);
	}

	public static StaticMapCAO getStaticMapCAO(boolean... options) {
		return (StaticMapCAO) getCacheAccessObject(StaticMapCAO.class, options);
	}

	public static BusResultCAO getBusResultCAO(boolean... options) {
		return (BusResultCAO) getCacheAccessObject(BusResultCAO.class, options);
	}

	public static GeneralRedisCAO getGeneralRedisCAO(boolean... options) {
		return (GeneralRedisCAO) getCacheAccessObject(GeneralRedisCAO.class, options);
	}

	public static RailServiceCAO getRailServiceCAO(boolean... options) {
		return (RailServiceCAO) getCacheAccessObject(RailServiceCAO.class, options);
	}

	public static CarServiceCAO getCarServiceCAO(boolean... options) {
		return (CarServiceCAO) getCacheAccessObject(CarServiceCAO.class, options);
	}
	
	public static FlightSEOCacheAccessObject getFlightSEOCAO(boolean... options) {
		return (FlightSEOCacheAccessObject) getCacheAccessObject(FlightSEOCacheAccessObject.class, options);
	}

	public static UserAuthenticationCAO getUserAuthenticationCAO(boolean... options) {
		return (UserAuthenticationCAO) getCacheAccessObject(UserAuthenticationCAO.class, options);
	}

	public static HotelSearchTrackingRedisCAO getHotelSearchTrackingRedisCao(boolean... options) {
		return (HotelSearchTrackingRedisCAO) getCacheAccessObject(HotelSearchTrackingRedisCAO.class, options);
	}
	
	/**
	 * Never returns null: a type with no configured setting gets a fresh default
	 * MemoryCacheSetting.
	 */
	public static MemoryCacheSetting getMemoryCacheSettings(CacheType cacheType) {
		MemoryCacheSetting cacheSetting = s_cacheSettingsMap.get(cacheType);
		if (cacheSetting == null) {
			cacheSetting = new MemoryCacheSetting();
		}
		return cacheSetting;
	}
	
	/**
	 * A cache is stored only when the type yields a non-null MemoryCache and Redis is enabled in
	 * its setting. Otherwise null is returned and the check runs again on the next call.
	 * cacheType.getCache runs twice here, and the second object created is the one stored.
	 */
	public static synchronized MemoryCache getCache(CacheType cacheType) {
		MemoryCacheSetting cacheSetting = null;
		if (!s_cacheMap.containsKey(cacheType)) {
			cacheSetting = getMemoryCacheSettings(cacheType);
			if (cacheType.getCache(cacheSetting) != null && cacheSetting.isRedisEnabled()) {
				s_cacheMap.put(cacheType, cacheType.getCache(cacheSetting));
			}
		}
		return s_cacheMap.get(cacheType);
	}

	public static RedisStaticContentCAO getHotelRedisStaticContentCAO(boolean... options) {
		return (RedisStaticContentCAO) getCacheAccessObject(RedisStaticContentCAO.class, options);
	}

	public static HotelSessionCAO getHotelSessionCAO(boolean... options) {
		return (HotelSessionCAO) getCacheAccessObject(HotelSessionCAO.class, options);
	}
	
	public static OTPVerificationCAO getOTPVerificationCAO(boolean... options) {
		return (OTPVerificationCAO) getCacheAccessObject(OTPVerificationCAO.class, options);
	}

}
