package com.allavan.redis;

/**
 * Marker interface for cache managers.
 */
public interface ICacheManager{}
