/*
 * Shared Redis string constant. Interface fields are implicitly public, static and final.
 */
package com.allavan.redis;

public interface RedisConstants {
	String ERECHARGE_BOOK = "ERECHARGE_BOOK";
}
