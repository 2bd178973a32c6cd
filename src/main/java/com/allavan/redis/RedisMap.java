/*
 * Typed map view over one MAPTYPE hash. Every call creates a fresh StaticMapCacheManager, which
 * borrows and frees its own connection, so no connection is held between calls.
 */
package com.allavan.redis;

import java.util.Map;

public class RedisMap <V> {

	private Class valueType;
	private MAPTYPE maptype;
	
	public RedisMap(Class valueType, MAPTYPE maptype) {
		this.valueType = valueType;
		this.maptype = maptype;
	}
	
	@SuppressWarnings("unchecked")
	public V get(Object key) {
		// The unchecked cast trusts valueType to match V. Because getValue logs failures and
		// returns null, a failure looks the same as a null value.
		return (V)new StaticMapCacheManager().getValue(maptype, key, valueType);
	}

	public void put(Object key, Object value) {
		new StaticMapCacheManager().put(maptype, key, value);
	}
	
	public void remove(Object key ) {
		new StaticMapCacheManager().remove(maptype, key);
	}
	
	public void clear() {
		new StaticMapCacheManager().clear(maptype);
	}

	@SuppressWarnings("unchecked")
	public Map<String, V> hgetAll() {
		// The double cast only bends the generics. Values come out of deserialize as valueType,
		// and the result is null if reading fails.
		return (Map<String, V>)(Map<String, ?>)new StaticMapCacheManager().hgetAll(maptype, valueType);
	}
}
