/*
 * Stores a HotelRegions record for a random city and checks two readers of it: the radius
 * computation with Solr indexing, and the SQL that loads a city's regions. The Solr test points
 * SOLR_REGIONS_URL at an HTTP server on a free local port and reads back the documents it
 * received. The After hook deletes the stored region.
 */
package com.allavan.marketplace.loaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allavan.b2c.data.Resources;
import com.allavan.hotels.viahotel.manager.ViaHotelDatabaseManager;
import com.sun.net.httpserver.HttpServer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import standin.SolrStandIn;
import standin.StandInHosts;

public class HotelRegionsTest {

	private final int cityId = 100000000 + new Random().nextInt(900000000);
	private final HotelRegions region = new HotelRegions();

	@After
	public void deleteRegion() {
		region.deleteFromDatabase();
	}

	@Test
	public void storedRegionGetsItsRadiusAndIsIndexedInSolr() throws Exception {
		HttpServer solr = StandInHosts.startHttp(0);
		Resources.updateResource("SOLR_REGIONS_URL", "http://127.0.0.1:" + solr.getAddress().getPort() + "/solr/regions", "test");
		try {
			region.setCityId(cityId);
			region.setRegionName("Test region " + cityId);
			region.setType(HotelRegions.areaType.REGION);
			// Bounds are lat;lng strings: points one degree from (0,0) along each axis, plus one
			// at (-0.5,0).
			region.setBounds(HotelRegions.getLatLngObject(java.util.Arrays.asList("0;1", "0;-1", "1;0", "-0.5;0")));
			// Storing must succeed and give the region the id later used to find its document.
			assertTrue(region.storeNewRegionInDatabase());

			HotelRegions.findRegionRedius();
			// The radius is computed before indexing, so the indexed document carries it.
			HotelRegions.indexRegionsInSolr();

			JSONObject doc = SolrStandIn.getDocuments("regions").stream()
					.filter(d -> d.getInt("regionId") == region.getRegionId()).findFirst().get();
			assertEquals("Test region " + cityId, doc.getString("regionName"));
			// one degree of a great circle, from the centre (0,0) to (0,1) or (1,0)
			assertEquals(111.195, doc.getDouble("regionRadius"), 0.001);
			assertEquals(4, doc.getJSONArray("bounds").length());
		} finally {
			// stop(0) shuts the server down at once, even when an assertion has failed.
			solr.stop(0);
		}
	}

	@Test
	public void cityQueryFindsTheRegionsOfTheCity() throws Exception {
		region.setCityId(cityId);
		region.setRegionName("Test region " + cityId);
		region.setType(HotelRegions.areaType.REGION);
		region.setBounds(HotelRegions.getLatLngObject(java.util.Arrays.asList("0;1", "0;-1", "1;0")));
		assertTrue(region.storeNewRegionInDatabase());
		try (Connection conn = ViaHotelDatabaseManager.getConnection();
				PreparedStatement psmt = conn.prepareStatement(HotelRegions.SQL_REDIS_HOTEL_REGION_FOR_ID)) {
			// The query takes the city id as its only parameter here.
			psmt.setInt(1, cityId);
			ResultSet rs = psmt.executeQuery();
			assertTrue(rs.next());
			assertEquals(region.getRegionId(), HotelRegions.createResultFromDataSet(rs).getRegionId());
		}
	}
}
