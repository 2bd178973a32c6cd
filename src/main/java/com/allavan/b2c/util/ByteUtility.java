/*
 * Converts between strings and byte arrays and checks byte arrays for null or zero length.
 */
package com.allavan.b2c.util;

import java.nio.charset.Charset;

public class ByteUtility {

  public static byte[] changeAndGetUTF8Byte(String strToConvert) {
    return strToConvert.getBytes(Charset.forName("UTF-8"));
  }

  public static boolean isNullOrEmpty(byte[] byteArray) {
    return byteArray == null || byteArray.length == 0 ? true : false;
  }

  public static String toString(byte[] bytes) {
    // Decodes with the platform default charset.
    return new String(bytes);
  }

}
