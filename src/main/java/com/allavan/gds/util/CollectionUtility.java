/*
 * Helpers for checking collection sizes that accept null, and for turning a collection into
 * strings.
 */
package com.allavan.gds.util;

import java.util.Collection;

public class CollectionUtility {
	public static boolean isSizeMatches(Collection<? extends Object> list, int size) {
		// A null collection never matches any size, not even 0.
		return (list != null && list.size() == size);
	}

	public static boolean isNullOrEmpty(Collection<? extends Object> collection) {
		return (collection == null || collection.size() == 0);
	}

	public static <T extends Comparable<T>> String[] convertToStringArray(Collection<T> collection) {
		if (isNullOrEmpty(collection)) {
			return new String[0];
		}
		String strArray[] = new String[collection.size()];
		int count = 0;
		for (Object obj : collection) {
			// Each element is converted with toString, so a null element throws
			// NullPointerException.
			strArray[count] = obj.toString();
			count++;
		}
		return strArray;

	}

	public static String toString(Collection<? extends Object> collection, String separator) {
		// A null collection gives an empty string, and null elements print as "null"; [a, b, c]
		// with ", " gives "a, b, c".
		StringBuilder sbuf = new StringBuilder();
		if (collection != null) {
			int i = 0;
			for (Object o : collection) {
				sbuf.append(String.valueOf(o));

				// Only append the separator if we're on one of the elements in
				// the list which is before the last element.
				if (i != collection.size() - 1)
					sbuf.append(separator);

				i++;
			}
		}
		return sbuf.toString();
	}
}
