/*
 * Serialises a filled-in HotelSearchQuery and reads it back. Checks that the copy matches field by
 * field and in its unique string, that deepCopy gives the same unique string, and that changing
 * the end date changes it.
 */
package com.allavan.hotels.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.allavan.accounts.database.model.HotelSessionDetails;
import com.allavan.hotels.enumerations.HotelSearcherType;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;

public class HotelSearchQueryTest {

	@Test
	public void serialisedQueryReadsBackEqualWithAStableUniqueString() throws Exception {
		HotelSearchQuery hsq = new HotelSearchQuery("{\"sessionId\":\"hsq-test-session\",\"state\":\"REPRICE\",\"userIP\":\"10.1.2.3\"}");
		hsq.setRegionId(4242);
		hsq.setCountryId(91);
		hsq.setHotelIds(Arrays.asList(7, 8));
		// Preferred searchers are given as a comma list of ids with a space; 21 and 22 must read
		// back as the two searcher types, in that order.
		hsq.setPreferedSearchers("21, 22");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		hsq.startDate = day.parse("2027-01-10");
		// 10 to 13 January is three nights, which getNights must return.
		hsq.endDate = day.parse("2027-01-13");

		HotelSearchQuery read = new HotelSearchQuery(hsq.serialize());
		assertEquals(hsq.serialize(), read.serialize());
		assertEquals("hsq-test-session", read.getSessionId());
		assertEquals(HotelSessionDetails.SessionState.REPRICE, read.getState());
		assertEquals(Arrays.asList(HotelSearcherType.DOTW_HOTEL_SEARHCER, HotelSearcherType.ZUMATA_HOTEL_SEARCHER), read.getPreferredSearchers());
		assertEquals(3, read.getNights());
		assertEquals(hsq.getUniqueHsqString(), read.getUniqueHsqString());
		assertEquals(hsq.getUniqueHsqString(), hsq.deepCopy().getUniqueHsqString());

		read.endDate = day.parse("2027-01-14");
		// A fourth night makes the unique strings differ, so the end date takes part in the unique
		// string.
		assertNotEquals(hsq.getUniqueHsqString(), read.getUniqueHsqString());
	}
}
