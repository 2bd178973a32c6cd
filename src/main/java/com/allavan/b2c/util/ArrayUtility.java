/*
 * Static helpers for string-array membership, Integer list to int array conversion, and null or
 * length checks on object arrays; no state is shared beyond the logger.
 */
package com.allavan.b2c.util;

import com.allavan.gds.util.StringUtility;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArrayUtility {
	static Logger s_logger = LoggerFactory.getLogger(ArrayUtility.class);

	/**
	 * Exact, case-sensitive match; source must be non-null, as must each element checked before a
	 * match is found.
	 */
	public static boolean hasElementInArray(String [] source, String key){
		for(String ele: source){
			if(ele.equals(key)){
				return true;
			}
		}
		return false;
	}

	public static boolean hasElementInArray(String [] source, int key, boolean throwException) throws Exception {
		try {
			for (String ele : source) {
				// Empty and null elements are skipped; an element that isn't an integer ends the
				// search through the catch, e.g. {"7","x","5"} with key 5 stops at "x" before "5"
				// is reached.
				if (!StringUtility.isNullOrEmpty(ele)
						&& Integer.parseInt(ele) == key) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			if (throwException) {
				throw new Exception("Error while searching the array for key: "
						+ key);
			} else {
				s_logger
						.error("Error while searching the array for key: " + key, e);
				return false;
			}
		}
	}

	public static int[] getIntArray(List<Integer> list){
		int [] array = new int[list.size()];
		int index = 0;
		for(Integer value: list){
			array[index++] = value;
		}
		return array;
	}

	/**
	 * Returns true if the array is null or empty.
	 *
	 * @param source the array to check
	 */
	public static boolean isNullOrEmpty(Object [] source){
		 if(source != null && source.length > 0){
			 return false;
		 }
		 return true;
	}

	public static boolean isSizeMatches(Object [] array, int size){
		return array != null && array.length == size;
	}
}
