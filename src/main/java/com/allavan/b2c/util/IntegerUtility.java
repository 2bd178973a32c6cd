/*
 * Static number helpers: converting between longs and digit strings in a given base with digits
 * 0-9 then upper-case letters, parsing strings to ints with zero or a caller's default as the
 * fallback, building random digit strings, taking a three-way max and unboxing an Integer array.
 */
package com.allavan.b2c.util;

import com.allavan.gds.util.StringUtility;

public class IntegerUtility {

	public static char numToCharMap(long num) {
		if (num < 10)
			return (char) ('0' + num);
		else
			return (char) ('A' + num - 10);
	}

	public static int charToNumMap(char dig) {
		if ((dig >= '0') && (dig <= '9'))
			return (dig - '0');
		else
			return dig - 'A' + 10;
	}

	/* Converts a long number into a base-b number, returned as a string. */
	public static String tobaseNString(long num, int b) {
		String ret = "";
		// Peels off the lowest digit on each pass and prepends it; for 255 in base 16, the first
		// pass gives rem 15 ('F') and num 15, the loop stops, and the final prepend yields "FF".
		while (num >= b) {
			long rem = num % b;
			num /= b;
			ret = numToCharMap(rem) + ret;
		}
		ret = numToCharMap(num) + ret;
		return ret;
	}

	/* Converts a base-b string into an integer. */
	public static int valueOf(String numStr, int b) {
		int ret = 0;
		for (int i = 0; i < numStr.length(); i++) {
			char dig = numStr.charAt(i);
			// Horner's rule: "FF" in base 16 gives 0*16+15 = 15, then 15*16+15 = 255.
			ret = ret * b + charToNumMap(dig);
		}
		return ret;
	}

	public static String generateRandomNumber(int noDigits) {
		String num = "";

		while (num.length() < noDigits) {
			num += (int) (10 * Math.random()) + "";
		}

		return num.substring(0, noDigits);
	}

	public static int getMaxOfThree(int num1, int num2, int num3) {
		return (num1 > num2) ? ((num1 > num3) ? num1 : num3) : ((num2 > num3) ? num2 : num3);

	}

	public static void main(String s[]) {

	}

	public static int getIntValue(String str) {
		int value = 0;
		if (!StringUtility.isNullOrEmpty(str)) {
			value = Integer.parseInt(str);
		}
		return value;
	}

	public static int[] covertIntegerArray(Integer[] arr) {
		if (arr == null || arr.length == 0) {
			return null;
		}
		int[] a = new int[arr.length];
		int index = 0;
		for (Integer value : arr) {
			a[index++] = value.intValue();
		}

		return a;
	}

	public static boolean isNumeric(String str) {

		try {
			Long.parseLong(str);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		} catch (Exception e) {
			return false;
		}

	}

	public static int getNumber(String str, int defaultValue) {
		if (!isNumeric(str)) {
			return defaultValue;
		} else {
			try {
				// Text like "3000000000" passes isNumeric, which parses as a long, but overflows
				// int here and falls back to the default.
				return Integer.parseInt(str);
			} catch (NumberFormatException nfe) {
				return defaultValue;
			}
		}
	}
}
