/*
 * Reads the set stored under "SEO_" plus the carrier code, through the shared FLIGHT_SEO access
 * object without compression.
 */
package com.allavan.redis;

import java.util.Set;

public class FlightSEOCacheManager {

   public static Set<String> getSegmentsForCarrier(String carrierCode) {
    FlightSEOCacheAccessObject cao = CacheFactory.getFlightSEOCAO(false);
    return cao.getMembersOfSet("SEO_" + carrierCode);
   }
}
