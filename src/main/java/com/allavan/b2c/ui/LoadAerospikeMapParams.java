package com.allavan.b2c.ui;

import com.allavan.b2c.data.Resources;

import java.util.Arrays;
import java.util.List;

import via.initialize.initializer.CacheKey;

/**
 * Which cached maps are served from the local map instead of the Aerospike store:
 * DISABLED_CACHE_MAPS lists their names, or ALL.
 */
public class LoadAerospikeMapParams {

	public static boolean isCacheMapDisabled(CacheKey cacheKey) {
		String disabledMaps = Resources.getCleanValue("DISABLED_CACHE_MAPS");
		if (disabledMaps == null) {
			return false;
		}
		List<String> names = Arrays.asList(disabledMaps.split("\\s*,\\s*"));
		return names.contains("ALL") || names.contains(cacheKey.name());
	}
}
