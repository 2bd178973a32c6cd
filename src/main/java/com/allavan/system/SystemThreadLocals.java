package com.allavan.system;

import com.allavan.hotels.data.HotelSearchQuery;

/**
 * Values bound to the current request thread. The hotel search entry sets the search query it is
 * working on; the supplier registry reads it to build its cache keys.
 */
public class SystemThreadLocals {

	private static final ThreadLocal<HotelSearchQuery> hotelSearchQuery = new ThreadLocal<HotelSearchQuery>();

	public static HotelSearchQuery getHotelSearchQueryObject() {
		return hotelSearchQuery.get();
	}

	public static void setHotelSearchQueryObject(HotelSearchQuery hsq) {
		hotelSearchQuery.set(hsq);
	}
}
