package com.allavan.gds.util;

public class BooleanUtility {
	/**
	 * Converts a numeric flag that follows the convention 1 - true, 0 - false.
	 */
	public static boolean isBoolean(long numberToConvert) {
		if (numberToConvert == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Only '1' is true. Any other character, including '0', is false.
	 */
	public static boolean isBoolean(char charToCheck) {
		if (charToCheck == '1') {
			return true;
		}
		return false;
	}

}
