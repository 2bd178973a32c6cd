/*
 * Map helpers: a null-or-empty check, parsing a delimited string into a map, and copying a map in
 * the order of its values.
 */
package com.allavan.b2c.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapUtility {

	public static boolean isNullOrEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/**
	 * "k1:v1,k2:v2" with kvSeparator ":" and entrySeparator "," gives {k1=v1, k2=v2}.
	 */
	public static Map<String, String> deserializeStringMap(String str, String kvSeparator, String entrySeparator) {
		Map<String, String> map = new HashMap<String, String>();
		if (str == null || str.trim().isEmpty()) {
			return map;
		}
		// Both separators are regular expressions passed to split. An entry without kvSeparator is
		// dropped, and a later duplicate key overwrites an earlier one; for example, "a:1, b"
		// gives {a=1}.
		for (String entry : str.split(entrySeparator)) {
			String[] kv = entry.split(kvSeparator, 2);
			if (kv.length == 2) {
				map.put(kv[0].trim(), kv[1].trim());
			}
		}
		return map;
	}

	public static <K, V extends Comparable<? super V>> Map<K, V> sortMapByValue(Map<K, V> map, final boolean descending) {
		List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>(map.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<K, V>>() {
			public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
				int cmp = e1.getValue().compareTo(e2.getValue());
				return descending ? -cmp : cmp;
			}
		});
		// The LinkedHashMap keeps the sorted order. Collections.sort is stable, so equal values
		// keep their source iteration order.
		Map<K, V> sorted = new LinkedHashMap<K, V>();
		for (Map.Entry<K, V> entry : entries) {
			sorted.put(entry.getKey(), entry.getValue());
		}
		return sorted;
	}
}
