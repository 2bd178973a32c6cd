package com.allavan.redis;

/**
 * Marker interface for memory caches.
 */
public interface MemoryCache {}
