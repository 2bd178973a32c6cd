package com.allavan.b2c.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Static helpers that GZip text as UTF-8 and back, turning null input or any failure into null.
 */
public class DeCompressionUtility {

	/**
	 * Compresses a string, as UTF-8, by GZip.
	 * @param str the text
	 * @return the compressed bytes, or null for null input or on failure
	 */
	public static byte[] compressByGZip(String str) {
		if (str == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream outputStream = new GZIPOutputStream(bytes);
			outputStream.write(str.getBytes(Charset.forName("UTF-8")));
			// close() must come before toByteArray(), because closing writes the GZip trailer that
			// decompression needs.
			outputStream.close();
			return bytes.toByteArray();
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * Decompresses GZip data into a UTF-8 string. Line breaks are dropped.
	 * @param byteArrayToDecompress the compressed bytes
	 * @return the decompressed text, or null for empty input or on failure
	 */
	public static String deCompressByGZip(byte[] byteArrayToDecompress) {

		if (ByteUtility.isNullOrEmpty(byteArrayToDecompress)) {
			return null;
		}

		try {
			GZIPInputStream inputStream = new GZIPInputStream(new ByteArrayInputStream(byteArrayToDecompress));
			BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));

			StringBuffer deCompressedStr = new StringBuffer();
			String line;
			// readLine strips each terminator, so a text compressed from "a\nb" comes back as
			// "ab".
			while ((line = bf.readLine()) != null) {
				deCompressedStr.append(line);
			}
			return deCompressedStr.toString();
		}
		catch (Exception e) {
			return null;
		}

	}

}
