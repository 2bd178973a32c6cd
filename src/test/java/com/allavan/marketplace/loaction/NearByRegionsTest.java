/*
 * Writes one near_by_regions_manage row for a random city and reads it back through
 * NearByRegions.getRegionsExtraInfo. Checks the allowed and not-allowed region JSON and the active
 * flag; the After hook deletes the city's rows.
 */
package com.allavan.marketplace.loaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allavan.hotels.viahotel.manager.ViaHotelDatabaseManager;

import java.sql.Connection;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

public class NearByRegionsTest {

	private final int cityId = 100000000 + new Random().nextInt(900000000);

	@After
	public void deleteRows() throws Exception {
		try (Connection conn = ViaHotelDatabaseManager.getConnection()) {
			conn.createStatement().executeUpdate("delete from near_by_regions_manage where city_id = " + cityId);
		}
	}

	@Test
	public void nearbyRegionsOfACity() throws Exception {
		try (Connection conn = ViaHotelDatabaseManager.getConnection()) {
			// Values go in column order: city id, allowed regions JSON, not-allowed regions JSON,
			// active flag.
			conn.createStatement().executeUpdate("insert into near_by_regions_manage values (" + cityId
					+ ", '{\"12\":\"Old town\"}', '{\"13\":\"Airport\"}', true)");
		}
		List<NearByRegions> regions = NearByRegions.getRegionsExtraInfo(cityId);
		assertEquals(1, regions.size());
		assertEquals(cityId, regions.get(0).getCityId());
		assertEquals("Old town", regions.get(0).getAllowedRegionsJson().getString("12"));
		assertEquals("Airport", regions.get(0).getNotAllowedRegionsJson().getString("13"));
		assertTrue(regions.get(0).isActive());
	}
}
