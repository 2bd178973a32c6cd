/*
 * Static registry of helper objects keyed by KEY. register stores entries in a map that all
 * instances share, and each HP wraps one key as a Provider. getObject reads the same map directly.
 */
package com.allavan.via.helper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

public class HP<T> implements Provider<T>, Serializable {

	private static final long		serialVersionUID	= 99L;
	/**
	 * Shared by every HP instance; registering an existing key replaces its helper.
	 */
	private static Map<KEY, Object>	helperMap			= new HashMap<>();

	public static void register(KEY key, Object helperObject) {
		helperMap.put(key, helperObject);
	}

	private KEY	key	= null;

	public HP(KEY key) {
		this.key = key;
	}

	@SuppressWarnings("unchecked")
	public T get() {
		// Looks the key up on every call, so a helper registered after this provider was built is
		// still found.
		return (T) helperMap.get(key);
	}

	@SuppressWarnings({ "unchecked", "hiding" })
	public static <C> C getObject(KEY key, Class<C> clazz) {
		try {
			// If the class cast throws, the catch returns the same map entry through an unchecked
			// cast instead.
			return clazz.cast(helperMap.get(key));
		} catch (Exception e) {
			return (C) new HP<C>(key).get();
		}
	}

}
