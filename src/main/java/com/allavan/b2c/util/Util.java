/*
 * Static helpers shared across the application: checks for which website environment is running,
 * classpath resource loading, email and phone validation and normalization, string joining and
 * splitting, BitSet packing and set arithmetic, base-N number text, gzip+hex string packing, and
 * small formatting and counter helpers for maps, ranges and timing. No method keeps state between
 * calls; the only shared members are the compiled patterns and the logger. Pairs meant to be used
 * together are fromByteArray/toByteArray, tobaseNString/valueOf and
 * zipStringAndEncodeHex/decodeHexAndUnzipString, each reversing the other.
 */
package com.allavan.b2c.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.IntRange;
import org.apache.commons.lang.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Util {
	
	/**
	 * Links each short code to a display name returned by getName.
	 */
	public enum ENV {
		
		IN("India"),
		SG("Singapore"),
		ID("Indonesia"),
		PH("Philippines"),
		BR("Brazil"),
		SA("South Africa"),
		AE("Arab Emirates"),
		TH("Thailand"),
		OM("Oman"),
		KSA("Saudi Arabia"),
		HK("Hong Kong");
		
		
		private String envName ;
		
		private ENV(String env) {
			envName = env ;
		}
		public String getName() {
			return envName ;
		}
		
	}
	
	public static final String DEFAULT_ENCODING = "ISO-8859-1";
	public static final String UTF_ENCODING = "UTF8";
	public static final Pattern emailPattern = Pattern.compile("[a-z0-9._%+-]+@[a-z0-9.-]+\\.[a-z]+");
	public static final Pattern indianMobilePattern = Pattern.compile("[0-9()91\\-\\+ ]+\\d{9}");
	public static final Pattern indianPhonePattern = Pattern.compile("[\\+(]?\\d[0-9() \\-]{8,12}\\d");

	private static final Logger logger_ = LoggerFactory.getLogger(Util.class.getName());

	public static boolean isIntlEnv()
	{
		// True exactly when the current environment is neither "viacom" nor "fr", compared
		// case-insensitively by the two methods below.
		if (!isViacomWebsite() && !isFRWebsite()) {
			return true;
		}
		return false;
	}
	
	public static boolean isViacomWebsite() {
		if (SystemProperties.getCurrentEnvironment().equalsIgnoreCase("viacom")) {
			return true;
		}
		return false;
	}
	
	public static boolean isFRWebsite() {
		if (SystemProperties.getCurrentEnvironment().equalsIgnoreCase("fr")) {
			return true;
		}
		return false;
	}
	
	public static byte[] getByteArrayForFile(String filePath) throws IOException
	{
		// try-with-resources closes the stream here, since getByteArrayFromInputStream leaves
		// closing to its caller.
		try (InputStream inputStream= getInputStreamForFile(filePath)) {
			return getByteArrayFromInputStream(inputStream);
		}
	}

	public static InputStream getInputStreamForFile(String filePath) throws IOException
	{
		// The path is a classpath resource path; the context class loader is tried first and
		// Util's own loader is used only when the thread has none.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = Util.class.getClassLoader();
		}
		return loader.getResourceAsStream(filePath);
	}
	
	public static byte[] getByteArrayFromInputStream(InputStream inputStream) throws IOException{
				
		ByteArrayOutputStream outStream=new ByteArrayOutputStream();
		
		// Reads one byte per call until read() returns -1 at end of stream; the stream is left
		// open for the caller to close.
		int byteRead=inputStream.read();
		while (byteRead != -1) 
		{
			outStream.write(byteRead);
			byteRead=inputStream.read();
		}
		return outStream.toByteArray();
	}
	
	public static boolean isValidEmail(final String email) {
		if (email == null) {
			return false;
		}
		// Lower-casing first lets upper-case addresses match the lower-case-only pattern.
		final Matcher matcher = emailPattern.matcher(email.toLowerCase());
		return matcher.matches();
	}

	public static boolean isValidMobile(final String mobile) {
		// The whole string must match: any run of digits, parentheses, hyphens, plus signs or
		// spaces followed by nine final digits, so at least ten characters.
		final Matcher matcher = indianMobilePattern.matcher(mobile);
		return matcher.matches();
	}
	
	public static String normalizeMobileNumber(final String inputMobileNumber) {
		String normalizedPhoneNumber = StringUtils.trimToEmpty(inputMobileNumber);
		// if there is a + at the beginning remove it
		if (normalizedPhoneNumber.startsWith("+")) {
			normalizedPhoneNumber = normalizedPhoneNumber.substring(1);
		}
		
		// if there is a 0 at the beginning remove it
		if (normalizedPhoneNumber.startsWith("0")) {
			normalizedPhoneNumber = normalizedPhoneNumber.substring(1);
		}
		
		// strip the 91 country code
		if (normalizedPhoneNumber.startsWith("91") && normalizedPhoneNumber.length() >= 12) {
			normalizedPhoneNumber = normalizedPhoneNumber.substring(2);
		}
		
		return normalizedPhoneNumber;
	}

	public static String concat(final Object[] candidates, final String separator) {

		// The result always starts with the separator and every kept value is followed by it:
		// {"a", " b ", null, ""} with "," gives ",a,b,", and a null or empty array gives ",".
		final StringBuffer result = new StringBuffer(separator);
		if (candidates != null) {
			for (int index = 0; index < candidates.length; index++) {
				final String candidateString = 
						candidates[index] != null ? String.valueOf(candidates[index]) : null;
				if (StringUtils.isNotBlank(candidateString)) {
					result.append(candidateString.trim() + separator);
				}
			}
		}
		return result.toString();
	}
	
	public static String concat(final List<?> candidates, final String separator) {

		final StringBuffer result = new StringBuffer(separator);
		if (candidates != null) {
			int size = candidates.size();
			for (int index = 0; index < size; index++) {
				// Unlike the array version, nothing is filtered or trimmed, so a null element
				// appears as the text "null".
				result.append(candidates.get(index) + separator);
			}
		}
		return result.toString();
	}
	
	public static String append(String original, final Object candidate, final String separator) {

		final StringBuffer result = new StringBuffer();
		if (StringUtils.isBlank(original)) {
			// A blank original becomes the separator, so append(null, "x", ",") gives ",x," in the
			// same separator-wrapped form concat produces.
			original = separator;
		}
		result.append(original);
		final String candidateString = candidate != null ? String.valueOf(candidate) : null;
		if (StringUtils.isNotBlank(candidateString)) {
			result.append(candidateString.trim() + separator);
		}
		return result.toString();
	}

	public static String[] split(final String displayAliases) {
		return split(displayAliases, null);
	}

	public static String[] split(final String displayAliases, final String separator) {

		if (displayAliases != null) {
			StringTokenizer tokenizer;
			if (separator != null) {
				tokenizer = new StringTokenizer(displayAliases, separator);
			} else {
				// Without a separator StringTokenizer splits on whitespace (space, tab, newline,
				// carriage return, form feed); a given separator is a set of single delimiter
				// characters, not a sequence.
				tokenizer = new StringTokenizer(displayAliases);
			}
			final List<String> results = new ArrayList<String>();
			while (tokenizer.hasMoreTokens()) {
				final String token = tokenizer.nextToken().trim();
				if (StringUtils.isNotBlank(token)) {
					results.add(token);
				}
			}
			return results.toArray(new String[results.size()]);
		}
		return new String[0];
	}
	public static ByteArrayOutputStream getByteArrayOutputStreamFromInputStream(InputStream inputStream) throws IOException{
		
		ByteArrayOutputStream outStream=new ByteArrayOutputStream();
		
		int byteRead=inputStream.read();
		while (byteRead != -1) 
		{
			outStream.write(byteRead);
			byteRead=inputStream.read();
		}
		
		// Same byte-by-byte copy as getByteArrayFromInputStream, but hands back the buffer itself
		// instead of a copied array.
		return outStream;
	}

	public static Properties getPropertiesFromString(String propertiesStr) throws IOException{
		if(propertiesStr == null)
			return null;
		Properties properties = new Properties();
		// getBytes uses the platform default charset while Properties.load(InputStream) reads the
		// bytes as ISO-8859-1.
		InputStream is = new ByteArrayInputStream(propertiesStr.getBytes());
		properties.load(is);
		return properties;
	}
	
	public static BitSet fromByteArray(byte[] bytes) {
	    BitSet bits = new BitSet();
	    for (int i=0; i<bytes.length*8; i++) {
	       // The last array element holds bits 0 to 7, so {0x01, 0x02} sets bit 1 (from bytes[1])
	       // and bit 8 (from bytes[0]).
	       if ((bytes[bytes.length-i/8-1]&(1<<(i%8))) > 0) {
	          bits.set(i);
	       }
	    }
	    return bits;
	 }
	
	public static byte[] toByteArray(BitSet bits) {
		// Sized one byte beyond length()/8, so a set whose highest bit is 7 (length 8) yields two
		// bytes, the first all zero; bits are placed in the same last-byte-first order
		// fromByteArray reads.
		byte[] bytes = new byte[bits.length()/8+1];
		for (int i=0; i<bits.length(); i++) {
		   if (bits.get(i)) {
		      bytes[bytes.length-i/8-1] |= 1<<(i%8);
		   }
		}
		return bytes;
	}
	
	public static void printBitSet(BitSet bs) {
		logger_.debug("------------");
		logger_.debug(bs.toString());
		for (int i = 0; i < bs.length(); i++) {
			boolean isSet = bs.get(i);
			// Logs bits from index 0 upward, one debug line per bit.
			logger_.debug(isSet ? "1" : "0");
		}
		logger_.debug("\n");
		logger_.debug("Length=" + bs.length());
		logger_.debug("------------");
	}
	
	public static BitSet orBitSets(List<BitSet> bitSets){
		BitSet retBitSet = new BitSet();
		// Bitwise union of all inputs; an empty list yields an empty BitSet.
		for(BitSet bitSet: bitSets){
			retBitSet.or(bitSet);
		}
		return retBitSet;
	}
	
	public static BitSet safeXOR(BitSet bs1, BitSet bs2) {
		// Cloning keeps bs1 unchanged, since BitSet.xor modifies the set it is called on.
		BitSet retBitSet = (BitSet) bs1.clone();
		retBitSet.xor(bs2);
		return retBitSet;		
	}

	public static boolean areBitSetsDifferent(BitSet bs1, BitSet bs2) {
		// An XOR with length 0 has no set bits, meaning both sets have exactly the same bits set.
		return !(safeXOR(bs1, bs2).length() == 0);
	}
	
	public static Set reverseSet(Set itemsSet) {
		Object[] objArray = new Object[itemsSet.size()];
		int i = 0;
		for (Object item: itemsSet) {
			objArray[i++] = item;
		}
		Set retSet = new LinkedHashSet();
		// Filling a LinkedHashSet from the end of the array gives a set that iterates in the
		// reverse of the input's iteration order.
		for (i = objArray.length - 1; i >= 0;) {
			retSet.add(objArray[i--]);
		}
		return retSet;
	}
	
	public static Map<String, String> parseGetParameters(final String inputString) {
		final Map<String, String> resultsMap = new HashMap<String, String>();
		// StringTokenizer skips empty pieces, so "&&" adds nothing; values are not URL-decoded.
		final StringTokenizer tokenizer = new StringTokenizer(inputString, "&");
		while (tokenizer.hasMoreTokens()) {
			// Splitting at the first "=" only: "a=1&b&c=x=y" gives a→"1", b→null, c→"x=y"; a
			// repeated key keeps its last value.
			final String[] pair = tokenizer.nextToken().split("=", 2);
			final String key = pair[0];
			String value = null;
			if (pair.length > 1) {
				value = pair[1];
			}			
			resultsMap.put(key, value);
		}
		return resultsMap;
	}
	
	public static ArrayList<Long> convertToArrayList(Long[] array) {
		ArrayList<Long> retList = new ArrayList<Long>();
		for (int i = 0; i < array.length; i++) {
			retList.add(array[i]);
		}
		return retList;
	}
	
	/**
	 * Values 10 and up map to letters, so 15 gives 'F' and 35 gives 'Z'.
	 */
	public static char numToCharMap(long number) {
		if (number < 10) {
			return (char) ('0' + number); // '0' is 48 charCode
		}
		return (char) ('A' + number - 10); // A10 is 65 char Code
	}

	public static int charToNumMap(char c) {
		if (c >= '0' && c <= '9') {
			return c - '0';
		} else {
			// Any character that is not a digit is treated as an upper-case letter, reversing
			// numToCharMap.
			return c - 'A' + 10;
		}
	}

	public static String tobaseNString(long number, int base) {
		String ret = "";
		// Digits are produced least significant first and prepended: 255 in base 16 gives
		// remainder 15 ('F') with 15 left, then the final 'F', giving "FF".
		while (number >= base) {
			long rem = number % base;
			number /= base;
			ret = numToCharMap(rem) + ret;
		}
		ret = numToCharMap(number) + ret;
		return ret;
	}
	
	public static int valueOf(String str, int base) {
		int ret = 0;
		// Reverses tobaseNString: "FF" in base 16 gives 0*16+15=15, then 15*16+15=255.
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			ret = ret * base + charToNumMap(c); // Set first position as 0, else ret = (base * 0) + value
		}
		return ret;
	}
	
	public static String zipStringAndEncodeHex(String input)
	{
		String retVal = null;
		try {
			logger_.debug("Input String =" + input);
			// Characters that ISO-8859-1 cannot hold are replaced by getBytes, so they do not
			// survive the round trip.
			byte[] encodedInput = input.getBytes(DEFAULT_ENCODING);
	
			ByteArrayOutputStream bOS = new ByteArrayOutputStream();
			BufferedOutputStream bufOS = new BufferedOutputStream(new GZIPOutputStream(bOS));
			bufOS.write(encodedInput);
			
			// Closing the buffered gzip stream flushes it and writes the gzip trailer; reading bOS
			// before this would give incomplete data.
			bufOS.close();
			bOS.close();
			
			
			// Hex.encodeHex doubles the length, two lower-case hex characters per compressed byte.
			retVal = new String(Hex.encodeHex(bOS.toByteArray()));
						
			logger_.debug("Compressed and Hex-Encoded String =" + retVal);
			
		} catch (Exception ex) {
			logger_.error("", ex);
			retVal = null;
		}
		return retVal;
	}
	
	public static String decodeHexAndUnzipString(String compressedString)
	{
		String retval = null;
		try {
			logger_.debug("Input String =" + compressedString);
			// Odd-length or non-hex input, or bytes that are not gzip data, throws and ends in the
			// null return below.
			ByteArrayInputStream bis = new ByteArrayInputStream(Hex.decodeHex(compressedString.toCharArray()));
			BufferedInputStream bufis = new BufferedInputStream(new GZIPInputStream(bis));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
	
			
			int len;
			byte[] buf = new byte[1024];
			while ((len = bufis.read(buf)) > 0) {
				bos.write(buf, 0, len);
			}
			// Decoded with the same ISO-8859-1 charset zipStringAndEncodeHex used to encode.
			retval = bos.toString(DEFAULT_ENCODING);
			bis.close();
			bufis.close();
			bos.close();
			
			logger_.debug("Uncompressed and Hec-Decoded String =" + retval);
			
		} catch (Exception ex) {
			logger_.error("", ex);
			retval = null;			
		}
		return retval;
	}
	
	public static String encodeForURL(String toEncode){
		return URLEncoder.encode(toEncode);
	}
	
	public static String getName(String name, String email) {
		if (StringUtils.trimToNull(name) != null) {
			// A non-blank name is returned as given, untrimmed; otherwise the part of the email
			// before "@" is used, and "" if "@" is missing or first.
			return name;
		} else if (StringUtils.trimToNull(email) != null) {
			int idx = email.indexOf("@");
			if (idx > 0) {
				return email.substring(0, idx);
			}
		}
		
		return "";
	}
	
	public static String getDivStr(int a, int b) {
		// Zero in either operand gives the HTML non-breaking-space entity, which also keeps
		// division by zero from happening.
		if (a == 0 || b == 0) return "&nbsp;";
		double val = (double)a / b;
		return ThreadSafeUtil.getNumberFormatMaxOneDecimal().format(val);
	}
	
	public static String getStr(int val) {
		if (val == 0) return "&nbsp;";
		return val + "";
	}
	
	public static int getNullSafeVal(Map<String, Integer> map, String key) {
		Integer val = map.get(key);
		// Missing keys and keys mapped to null both count as 0.
		if (val == null) val = 0;
		return val;
	}
	
	public static int incrementVal(Map<String, Integer> map, String key) {
		return incrementVal(map, key, 1);
	}
	
	public static int incrementVal(Map<String, Integer> map, String key, int incrementVal) {
		Integer val = map.get(key);
		if (val != null) {
			val += incrementVal;
		} else {
			val = incrementVal;
		}
		// The new total is stored and returned: an absent key incremented by 5 gives 5, a second
		// call gives 10.
		map.put(key, val);
		return val;
	}
	
	public static double getDouble(Double val, double defaultVal) {
		return val == null ? defaultVal : val ;
	}

	public static long getLong(Long val, long defaultVal) {
		return val == null ? defaultVal : val ;
	}
	
	public static int getInteger(Integer val, int defaultVal) {
		return val == null ? defaultVal : val ;
	}
	
	public static int parseInt(String val, int defaultVal) {
		try {
			val = StringUtils.trimToEmpty(val);
			// isNumeric rejects signs, so "-5" returns the default; a digit string too large for
			// int makes parseInt throw, which the catch also turns into the default.
			if (!StringUtils.isNotBlank(val) || !StringUtils.isNumeric(val)) {
				return defaultVal;
			}
			return Integer.parseInt(val);
		} catch (Exception e) {
			return defaultVal;
		}
	}
	
	public static String getRangeDisplayText(IntRange range, String prefix, boolean appendBeforeNumber) {
		StringBuffer sbuf = new StringBuffer();
		int minNum = range.getMinimumInteger();
		int maxNum = range.getMaximumInteger();
		// Minimum -1 means no lower bound: (-1, 500) with prefix "Rs" before the number gives
		// "Upto Rs 500".
		if (minNum == -1) {
			sbuf.append("Upto ");
		} else if (minNum == maxNum) {
			// Equal bounds mean an open upper range; (1000, 1000) prints "More than Rs 999", one
			// below the bound.
			maxNum = maxNum - 1;
			sbuf.append("More than ");
		} else {
			if (appendBeforeNumber) {
				// Otherwise both ends are shown: (100, 500) with "km" after the number gives "100
				// km - 500 km", numbers formatted by ThreadSafeUtil.
				sbuf.append(prefix + " ");
			}
			sbuf.append(ThreadSafeUtil.getNumberFormatNoDecimal().format(minNum));
			if (!appendBeforeNumber) {
				sbuf.append(" " + prefix);
			}
			sbuf.append(" - ");
		}
		if (appendBeforeNumber) {
			sbuf.append(prefix + " ");
		}
		sbuf.append(ThreadSafeUtil.getNumberFormatNoDecimal().format(maxNum));
		if (!appendBeforeNumber) {
			sbuf.append(" " + prefix);
		}
		return sbuf.toString();
	}
	
	public static void logMemory() {
		Runtime r = Runtime.getRuntime();
		// Dividing by 1024 twice gives whole mebibytes, rounding down.
		logger_.debug("Max Memory: " + r.maxMemory() / 1024 / 1024 + ", Total Memory: " + r.totalMemory() / 1024
				/ 1024 + ", Free Memory: " + r.freeMemory() / 1024 / 1024);
	}
	
	public static Double getAmountAfterPercentage(Double percentageIncrement) {
		// Turns a percentage into a multiplier: 10 gives 1.1.
		return  1 + percentageIncrement / 100 ;
	}
	
	public static void main(String[] args) throws Exception {
	}

	public static long getTimeTaken(StopWatch stopWatch) {
		// Returns the elapsed milliseconds, then resets and restarts the watch so the next call
		// measures from this point.
		long timeTaken = stopWatch.getTime();
		stopWatch.reset();
		stopWatch.start();
		return timeTaken;
	}
	
	public static boolean isValidPhone(String mobile) {
		// validate the number only if it is not blank
		if (StringUtils.isNotBlank(mobile)) {
			// After an optional leading "+" or "(", a digit, 8 to 12 digits, spaces, parentheses
			// or hyphens, then a digit; a leading space fails the match.
			final Matcher matcher = indianPhonePattern.matcher(mobile);
			return matcher.matches();
		}
		return false;
	}
	
	
	public static boolean validatePhoneNumbers(String phoneNumbers) {
		if (StringUtils.isBlank(phoneNumbers)) {
			return false;
		}
		
		// Splits on commas or slashes with no trimming, so "111-222-3333, 444-555-6666" fails on
		// the space after the comma.
		String[] phone = phoneNumbers.split(",|/");
		for (int index = 0; index < phone.length; index++) {
			if (!isValidPhone(phone[index])) {
				return false;
			}
		}
		return true;
	}
	
	
}
