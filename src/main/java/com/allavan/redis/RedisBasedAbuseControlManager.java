/*
 * Declares an ICacheManager that has no members of its own.
 */
package com.allavan.redis;

public class RedisBasedAbuseControlManager implements ICacheManager{
}
