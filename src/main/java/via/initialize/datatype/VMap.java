/*
 * Keeps a map under a cache key prefix in three places: a remote store reached through
 * CommonCacheUtil, a full in-memory localMap and a bounded VLRUMap near cache. Writes and removals
 * touch all three. Reads depend on whether the cache map is disabled for the prefix. If it is,
 * localMap answers alone. Otherwise the LRU map is tried first, then the remote store, whose data
 * is deserialized as valueType and copied into the LRU map. keySet and size follow the same
 * switch.
 */
package via.initialize.datatype;

import com.allavan.b2c.ui.LoadAerospikeMapParams;
import com.pelvevan.cache.viainit.MapCacheData;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import via.initialize.initializer.CacheKey;
import via.initialize.utils.CommonCacheUtil;
import via.initialize.utils.Utils;

public class VMap<K, V> extends AbstractMap<K, V> {


    private static final Logger log = LoggerFactory.getLogger(VMap.class);
    /**
     * Floor for the sized constructor's LRU capacity.
     */
    private static final int MIN_LRU_MAP_SIZE = 5;
    private Class<V> valueType;
    private Class<K> keyTypeClass;
    private VLRUMap<K, V> cacheMap = null;
    private CacheKey keyPrefix = null;
    /**
     * Holds the last non-null key set fetched by keySet; emptied by clearCacheMap.
     */
    private Set<K> cacheSet = null;
    /**
     * Answers reads when the cache map is disabled; setLocalMap can replace it wholesale.
     */
    private Map<K, V> localMap = null;
    /**
     * LRU capacity; the deprecated constructor keeps this default of 10000.
     */
    private Integer localCacheLength = 10000;

    @Deprecated
    public VMap(CacheKey keyprefix, Class keytype, Class valueType) {
        keyPrefix = keyprefix;
        cacheMap = new VLRUMap<>(localCacheLength);
        this.valueType = valueType;
        keyTypeClass = keytype;
        localMap = new HashMap<K, V>();
        cacheSet = new HashSet<K>();
    }

    public VMap(CacheKey keyprefix, Class keytype, Class valueType, int localCacheSize) {
        keyPrefix = keyprefix;
        // A requested size of 3 is raised to 5, so the LRU map holds at least five entries.
        if (localCacheSize < MIN_LRU_MAP_SIZE) {
            localCacheSize = MIN_LRU_MAP_SIZE;
        }
        localCacheLength = localCacheSize;
        cacheMap = new VLRUMap<>(localCacheSize);
        this.valueType = valueType;
        keyTypeClass = keytype;
        localMap = new HashMap<K, V>();
        cacheSet = new HashSet<K>();
    }

    @Override
    public V put(K key, V value) {
        // Writes the remote store before the in-memory maps; the returned previous value comes
        // from the LRU map only.
        MapCacheData cacheData = MapCacheData.builder().data(Utils.serialize(value)).build();
        CommonCacheUtil.storeInCache(keyPrefix, key, cacheData);
        localMap.put(key, value);
        return cacheMap.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        // Each entry is serialized and stored remotely one by one, then both in-memory maps are
        // bulk-filled.
        m.forEach((key, value) -> {
            MapCacheData cacheData = MapCacheData.builder().data(Utils.serialize(value)).build();
            CommonCacheUtil.storeInCache(keyPrefix, key, cacheData);
        });
        cacheMap.putAll(m);
        localMap.putAll(m);
    }

    @Override
    public V putIfAbsent(K key, V value) {
        MapCacheData cacheData = MapCacheData.builder().data(Utils.serialize(value)).build();
        // storeInCache runs even when the key already exists; only the in-memory maps apply
        // absent-only semantics.
        CommonCacheUtil.storeInCache(keyPrefix, key, cacheData);
        localMap.putIfAbsent(key, value);
        return cacheMap.putIfAbsent(key, value);
    }

    @Override
    public V get(Object key) {
        V tempvalue = null;
        if (LoadAerospikeMapParams.isCacheMapDisabled(keyPrefix)) {
            tempvalue = localMap.get(key);
        } else {
            tempvalue = cacheMap.get(key);
            // An LRU miss falls back to the remote store; a record whose data is null counts as
            // absent.
            if (Objects.isNull(tempvalue)) {
                MapCacheData data = CommonCacheUtil.getFromCache(keyPrefix, key);
                if (Objects.nonNull(data) && Objects.nonNull(data.getData()))
                    tempvalue = Utils.deserialize(data.getData(), valueType);
            }
            // A hit from either source is written into the LRU map so later reads skip the remote
            // store.
            if (Objects.nonNull(tempvalue))
                cacheMap.put((K) key, tempvalue);
        }
        return tempvalue;
    }

    public Set<K> keySet() {
        Set<K> keySet = null;
        if (LoadAerospikeMapParams.isCacheMapDisabled(keyPrefix)) {
            keySet = localMap.keySet();
        } else {
            keySet = CommonCacheUtil.getKeySetFromCache(keyPrefix);
            // A null remote key set is returned as is and leaves cacheSet unchanged.
            if (Objects.nonNull(keySet))
                this.cacheSet = keySet;
        }
        return keySet;
    }

    public void setLocalMap(Map<K, V> dataMap) {
        localMap = dataMap;
    }

    public Set<Map.Entry<K, V>> entrySet() {
        // Copies the local keys so that adding remote keys does not change localMap. Each key is
        // then resolved through get, so with the cache map enabled, a key found only in localMap
        // is dropped if the LRU and remote lookups miss. The result is a snapshot, and edits to it
        // do not write back.
        Set<K> keys = new HashSet<>(localMap.keySet());
        Set<K> cachedKeys = keySet();
        if (Objects.nonNull(cachedKeys))
            keys.addAll(cachedKeys);
        Map<K, V> entries = new HashMap<>();
        keys.forEach(key -> {
            V value = get(key);
            if (Objects.nonNull(value))
                entries.put(key, value);
        });
        return entries.entrySet();
    }

    public V remove(Object key) {
        // All three stores are cleared for the key, but the return value comes from the LRU map
        // alone.
        CommonCacheUtil.removeFromCache(keyPrefix, key);
        localMap.remove(key);
        return cacheMap.remove(key);
    }

    public boolean containsKey(Object key) {
        // Null keys are rejected before any lookup, and a key whose value resolves to null is
        // reported absent.
        return Objects.nonNull(key) && Objects.nonNull(get(key));
    }

    public V getLiveVal(Object key) {
        V tempvalue = null;
        // Always reads the remote store, ignoring the disable flag and both in-memory maps, and
        // never fills the LRU map.
        MapCacheData data = CommonCacheUtil.getFromCache(keyPrefix, key);
        if (Objects.nonNull(data) && Objects.nonNull(data.getData())) {
            log.debug("Got the value from aerospike for key: {} with keyPrifix: {}", key, keyPrefix);
            tempvalue = Utils.deserialize(data.getData(), valueType);
        }
        return tempvalue;
    }

    public void clear() {
        CommonCacheUtil.removeAll(keyPrefix);
        localMap.clear();
        clearCacheMap();
    }

    public void clearCacheMap() {
        cacheMap.clear();
        cacheSet.clear();
    }

    public int size() {
        int size = -1;
        if (LoadAerospikeMapParams.isCacheMapDisabled(keyPrefix)) {
            size = localMap.size();
        } else {
            // With the cache map enabled, the count comes from the remote store and can differ
            // from localMap.size().
            size = CommonCacheUtil.size(keyPrefix);
        }
        return size;
    }

    public V getOrDefault(Object key, V defaultValue) {
        V tempvalue = null;
        if (LoadAerospikeMapParams.isCacheMapDisabled(keyPrefix)) {
            tempvalue = localMap.get(key);
        } else {
            tempvalue = cacheMap.get(key);
            if (Objects.isNull(tempvalue)) {
                MapCacheData data = CommonCacheUtil.getFromCache(keyPrefix, key);
                if (Objects.nonNull(data) && Objects.nonNull(data.getData()))
                    tempvalue = Utils.deserialize(data.getData(), valueType);
            }
            if (Objects.nonNull(tempvalue)) {
                cacheMap.put((K) key, tempvalue);
            }
        }
        // Same lookup as get; the default replaces any null result.
        return tempvalue != null ? tempvalue : defaultValue;
    }
}
