/*
 * Checks per-supplier search timeouts read from the HOTEL_SEARCHERS_SEARCH_TIMEOUTS resource,
 * cache keys that depend on the flow of the thread's HotelSearchQuery, and mapping types back to
 * ids. The After hook empties the timeout map and clears the thread-local query.
 */
package com.allavan.hotels.enumerations;

import static org.junit.Assert.assertEquals;

import com.allavan.b2c.data.Resources;
import com.allavan.hotels.data.HotelSearchQuery;
import com.allavan.system.SystemThreadLocals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class HotelSearcherTypeTest {

	@After
	public void reset() {
		Resources.updateResource("HOTEL_SEARCHERS_SEARCH_TIMEOUTS", "{}", "test");
		SystemThreadLocals.setHotelSearchQueryObject(null);
	}

	@Test
	public void timeOutsAndCacheKeysOfTwoSuppliers() {
		HotelSearcherType dotw = HotelSearcherType.getHotelSearcherTypeById(21);
		HotelSearcherType zumata = HotelSearcherType.getHotelSearcherTypeById(22);
		// The timeout map is keyed by the type's ordinal, not its id, so only the first type gets
		// 17 and the second falls back to 30.
		Resources.updateResource("HOTEL_SEARCHERS_SEARCH_TIMEOUTS", "{\"" + dotw.ordinal() + "\":17}", "test");
		assertEquals(17, dotw.getSearchTimeOut());
		assertEquals(30, zumata.getSearchTimeOut());

		HotelSearchQuery hsq = new HotelSearchQuery();
		SystemThreadLocals.setHotelSearchQueryObject(hsq);
		// With no flow set, the key is the bare ordinal; once a flow is set, it gains a dash and
		// the flow name.
		assertEquals(String.valueOf(dotw.ordinal()), dotw.getCacheKey());
		hsq.flow = HotelSearchQuery.FLOW.HOTELS_B2C;
		assertEquals(zumata.ordinal() + "-HOTELS_B2C", zumata.getCacheKey());
		assertEquals(Arrays.asList(21, 22), HotelSearcherType.getSupplierIds(Arrays.asList(dotw, zumata)));
	}
}
