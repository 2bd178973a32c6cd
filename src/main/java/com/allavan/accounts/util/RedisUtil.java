package com.allavan.accounts.util;

import com.allavan.redis.AbstractCacheAccessObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the cache access objects handed out on this thread, so that the end of the
 * request frees the clients they keep.
 */
public class RedisUtil {

	private static final ThreadLocal<List<AbstractCacheAccessObject>> s_caos = ThreadLocal.withInitial(ArrayList::new);

	public static void addCacheAccessObject(AbstractCacheAccessObject cao) {
		s_caos.get().add(cao);
	}

	public static void freeCacheAccessObjects() {
		for (AbstractCacheAccessObject cao : s_caos.get()) {
			cao.free();
		}
		s_caos.remove();
	}
}
