/*
 * Stores, reads and deletes serialized values in an external cache through ViaInitializerImpl,
 * grouping entries by a CacheKey prefix. Each stored key is the prefix name, an underscore and the
 * JSON form of the caller's key. The prefix name is also passed as the cache set, so removeAll and
 * size act on one prefix at a time. Store failures are logged, never thrown.
 */
package via.initialize.utils;

import com.allavan.b2c.util.JSONUtility;
import com.allavan.b2c.util.MapUtility;
import com.pelvevan.cache.viainit.MapCacheData;
import com.pelvevan.initializer.ViaInitializerImpl;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.log4j.Logger;

import via.initialize.initializer.CacheKey;

public class CommonCacheUtil
{

    private static final Logger log = Logger.getLogger(CommonCacheUtil.class);

    /**
     * 2,592,000 seconds, applied only to entries that arrive with a ttl of 0.
     */
    public static final int TTL_FOR_THIRTY_DAYS_IN_SEC = 60 * 60 * 24 * 30;

    public static final int TTL_FOR_NEVER_EXPIRE = -1;

    public static final String KEY_SET = "KEY_SET";

    /**
     * A null or empty map is a logged no-op; otherwise each value is serialized on its own and
     * written under its own prefixed key, one cache entry per map key.
     */
    public static <K, V> void storeInCache(CacheKey keyPrefix, Map<? extends K, ? extends V> m)
    {
        if (MapUtility.isNullOrEmpty(m))
        {
            log.debug("Data for storing in cache is empty for keyprefix:" + keyPrefix.name());
            return;
        }
        m.forEach((key, value) ->
        {
            MapCacheData cacheData = MapCacheData.builder().data(Utils.serialize(value)).expiryTime(1).build();
            // Set after build so the single-entry overload sees -1 instead of 0 and keeps the
            // entry from expiring rather than applying the thirty-day default.
            cacheData.setTtl(TTL_FOR_NEVER_EXPIRE);
            storeInCache(keyPrefix, key, cacheData);
        });
    }

    public static void storeInCache(CacheKey keyPrefix, Object key, MapCacheData cacheData)
    {
        if (Objects.isNull(cacheData))
        {
            return;
        }
        // A fresh ViaInitializerImpl is created on every call; no instance is kept between calls.
        ViaInitializerImpl cache = new ViaInitializerImpl();
        // a ttl of 0 means none was set, so default to thirty days
        if (cacheData.getTtl() == 0)
        {
            cacheData.setTtl(TTL_FOR_THIRTY_DAYS_IN_SEC);
        }
        // A false result only triggers debug logging, and any exception is logged and swallowed,
        // so callers cannot tell that the write failed.
        try
        {
            boolean isSuccess = cache.store(cacheData, getKey(key, keyPrefix), keyPrefix.name());
            if (!isSuccess)
            {
                logData(cacheData, getKey(key, keyPrefix));
            }
        }
        catch (Exception e)
        {
            log.error("Unable to store data for via init" + getKey(key, keyPrefix), e);
        }
    }

    private static String getKey(Object key, CacheKey keyPrefix)
    {
        // For example, prefix USER_ROLE and key 5 give USER_ROLE_ followed by the JSON text of 5.
        return (keyPrefix.name() + "_" + JSONUtility.convertToJson(key));
    }

    private static void logData(MapCacheData cacheData, String key)
    {
        log.debug("Storing data failed for via-init data :" + JSONUtility.convertToJson(cacheData));
        log.debug("Key:" + key);
    }

    public static MapCacheData getFromCache(CacheKey keyPrefix, Object key)
    {
        return getFromAerospikeCache(getKey(key, keyPrefix), keyPrefix);
    }

    private static MapCacheData getFromAerospikeCache(String key, CacheKey keyPrefix)
    {
        ViaInitializerImpl cacheImpl = new ViaInitializerImpl();
        // An absent result becomes null, so callers must check for null.
        return (MapCacheData) cacheImpl.getCacheResult(key, keyPrefix.name()).orElse(null);
    }

    public static <K> void storeKeySetInCache(CacheKey keyPrefix, Set<K> keySet)
    {
        // Unlike map entries, no expiryTime is set on the key-set entry.
        MapCacheData cacheData = MapCacheData.builder().data(Utils.serialize(keySet)).build();
        cacheData.setTtl(TTL_FOR_NEVER_EXPIRE);
        storeInCache(keyPrefix, KEY_SET, cacheData);
    }

    public static <K> Set<K> getKeySetFromCache(CacheKey keyPrefix)
    {
        // Stays null when no key set was stored for this prefix.
        Set<K> keySet = null;
        MapCacheData data = getFromCache(keyPrefix, KEY_SET);
        if (Objects.nonNull(data))
        {
            // The stored set is always read back as a HashSet, whatever element type K is.
            keySet = Utils.deserialize(data.getData(), HashSet.class);
        }
        return keySet;
    }

    public static void removeFromCache(CacheKey keyPrefix, Object key)
    {
        ViaInitializerImpl cacheImpl = new ViaInitializerImpl();
        cacheImpl.deleteKey(getKey(key, keyPrefix), keyPrefix.name());
    }

    public static void removeAll(CacheKey keyPrefix)
    {
        ViaInitializerImpl cacheImpl = new ViaInitializerImpl();
        cacheImpl.deleteAllKeysInSet(keyPrefix.name());
    }

    public static void storeMultipleMapsInCache(Map<CacheKey, Map<?, ?>> multipleMaps, boolean storeKeySet)
    {
        multipleMaps.forEach((keyPrefix, maps) ->
        {
            storeInCache(keyPrefix, maps);
            // The key set is written after the entries it lists.
            if (storeKeySet)
                storeKeySetInCache(keyPrefix, maps.keySet());
        });
    }

    public static int size(CacheKey keyPrefix)
    {
        ViaInitializerImpl cacheImpl = new ViaInitializerImpl();
        return cacheImpl.size(keyPrefix.name());
    }
}
