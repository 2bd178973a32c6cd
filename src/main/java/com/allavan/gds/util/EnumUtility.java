/*
 * Converts between enum constants and their names or ordinals, for parsing input and for building
 * int arrays, JSON arrays and lists.
 */
package com.allavan.gds.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;

public class EnumUtility {
	public static <T extends Enum<T>> T load(final String input, final Class<T> c, final T defaultVal) {
		// The name must match a constant exactly, case included; blank or unmatched input returns
		// defaultVal.
		if (StringUtils.isNotBlank(input)) {
			try {
				return Enum.valueOf(c, input);
			} catch (IllegalArgumentException e) {
			}
		}
		return defaultVal;
	}

	public static <T extends Enum<T>> int[] enumOrdinalToIntArray(T[] values) {
		int i = 0;
		// Ordinals follow declaration order, so reordering the constants changes these numbers.
		int[] result = new int[values.length];
		for (T value : values)
			result[i++] = value.ordinal();
		return result;
	}

	public static <T extends Enum<T>> JSONArray enumToJSONArray(T[] values) {
		JSONArray a = new JSONArray();
		for (T value : values) {
			a.put(value.ordinal());
		}
		return a;
	}

	public static List<Integer> getOrdinalList(List<? extends Enum<?>> enums) {
		List<Integer> ordinalList = new ArrayList<Integer>();
		// Null or empty input returns an empty list, never null.
		if (!ListUtility.isNullOrEmpty(enums)) {
			for (Enum<?> enumObj : enums) {
				ordinalList.add(enumObj.ordinal());
			}
		}
		return ordinalList;
	}
}
