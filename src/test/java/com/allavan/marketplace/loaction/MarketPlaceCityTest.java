/*
 * Inserts a region with two child cities into mp_city and loads the tree. Checks that
 * getRelativeRegions turns a region search into one copy per child city while leaving the original
 * query's region unchanged. The rows are removed in a finally block.
 */
package com.allavan.marketplace.loaction;

import static org.junit.Assert.assertEquals;

import com.allavan.hotels.data.HotelSearchQuery;
import com.allavan.hotels.viahotel.manager.ViaHotelDatabaseManager;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

public class MarketPlaceCityTest {

	@Test
	public void aRegionSearchIsCopiedForEachCityOfTheLoadedTree() throws Exception {
		// The ids run from 800000 to 889999 plus two and form one block, so a single between
		// clause removes all three.
		int region = 800000 + new Random().nextInt(90000);
		try (Connection conn = ViaHotelDatabaseManager.getConnection(); Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("insert into mp_city (id, city, parent_id) values (" + region + ", 'Kerala', null), (" + (region + 1)
					+ ", 'Kochi', " + region + "), (" + (region + 2) + ", 'Munnar', " + region + ")");
			try {
				// The tree is loaded after the insert, so it holds the new rows.
				MarketPlaceCity.initialize();
				HotelSearchQuery hsq = new HotelSearchQuery();
				hsq.setRegionId(region);
				Set<Integer> cities = new HashSet<Integer>();
				for (HotelSearchQuery cityHsq : MarketPlaceCity.getRelativeRegions(hsq)) {
					cities.add(cityHsq.getRegionId());
				}
				assertEquals(new HashSet<Integer>(java.util.Arrays.asList(region + 1, region + 2)), cities);
				assertEquals(region, hsq.getRegionId());
			} finally {
				stmt.executeUpdate("delete from mp_city where id between " + region + " and " + (region + 2));
			}
		}
	}
}
