/*
 * Access object for FLIGHT_SEO entries that overrides the expiry to 15 × 24 × 3600 = 1,296,000
 * seconds, which is fifteen days.
 */
package com.allavan.redis;

public class FlightSEOCacheAccessObject extends AbstractCacheAccessObject {
  @Override
  protected CacheType getCacheType() {
    return CacheType.FLIGHT_SEO;
  }

  @Override
  protected int getExpiryTime() {
    return 15 * 24 * 3600;
  }
}
