/*
 * Drives SearchTrackingMediator through tracked hotel searches and checks what ends up in the
 * hotelsearchtracking table and in the cache. Tests seed hotelapimap with three hotels of a random
 * city for each supplier type, and feed results stage by stage: initialize, final supplier result,
 * cached result, intermediate UI result, then final UI result. Rows may appear later than the
 * calls, so the first test polls before reading. The After hook turns tracking off and deletes the
 * session's tracking rows and the city's hotel map rows.
 */
package com.allavan.hotel.searchtrackingmediator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allavan.b2c.data.Resources;
import com.allavan.hotel.redis.HotelSearchTrackingRedisContentManager;
import com.allavan.hotel.searchtrackingDAO.SearchTrackingDao;
import com.allavan.hotel.searchtrackingbean.SearchStages;
import com.allavan.hotel.searchtrackingbean.SearchTrackingBean;
import com.allavan.hotels.data.HotelSearchQuery;
import com.allavan.hotels.enumerations.HotelSearcherType;
import com.allavan.hotels.viahotel.manager.ViaHotelDatabaseManager;
import com.allavan.redis.CacheFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

public class SearchTrackingMediatorTest {

	/**
	 * A random nine-digit city id; the session id and the hotel ids derive from it, so separate
	 * runs do not share rows.
	 */
	private final int cityId = 100000000 + new Random().nextInt(900000000);
	private final String sessionId = "tracking-test-" + cityId;
	/**
	 * In the first test, h1 reaches the UI, h2 is returned and cached but not shown, and h3 is
	 * never returned by the supplier.
	 */
	private final int h1 = cityId + 1, h2 = cityId + 2, h3 = cityId + 3;

	@After
	public void deleteRows() throws Exception {
		// Tracking is switched off before cleanup, so a later test starts with it disabled unless
		// it enables it itself.
		Resources.updateResource("SEARCH_TRACKING_ENABLED", "false", "test");
		try (Connection conn = ViaHotelDatabaseManager.getConnection()) {
			conn.createStatement().executeUpdate("delete from hotelsearchtracking where sessionid = '" + sessionId + "'");
			conn.createStatement().executeUpdate("delete from hotelapimap where cityId = " + cityId);
		}
	}

	@Test
	public void trackedSearchEndsInOneRowPerSupplier() throws Exception {
		HotelSearcherType[] suppliers = { HotelSearcherType.DOTW_HOTEL_SEARHCER, HotelSearcherType.EXPEDIA };
		try (Connection conn = ViaHotelDatabaseManager.getConnection()) {
			for (HotelSearcherType hst : suppliers) {
				for (int hotelId : new int[] { h1, h2, h3 }) {
					// Hotel ids differ by at most 2, while the supplier part shifts by multiples
					// of 10, so all six row ids are distinct.
					conn.createStatement().executeUpdate("insert into hotelapimap (id, hotelId, apiId, apiHotelId, cityId) values ("
							+ (hotelId + 10 * hst.getId()) + ", " + hotelId + ", " + hst.getId() + ", 'D" + hotelId + "', " + cityId + ")");
				}
			}
		}
		// Sets up the cache pools before any tracker is stored.
		CacheFactory.init();
		Resources.updateResource("SEARCH_TRACKING_ENABLED", "true", "test");
		// The query holds only the session id; setting the region to the test city ties it to the
		// seeded hotel map.
		HotelSearchQuery hsq = new HotelSearchQuery("{\"sessionId\":\"" + sessionId + "\"}");
		hsq.setRegionId(cityId);

		// each supplier returns h1 and h2 of its three hotels, both cached; only h1 reaches the page
		for (HotelSearcherType hst : suppliers) {
			SearchTrackingMediator.searchTracking(hsq, hst, SearchStages.INITIALIZE_SEARCH, null);
			SearchTrackingMediator.setFinalSearchResult(set(h1, h2), new HashSet<String>(), 2, hst, hsq);
			SearchTrackingMediator.setFinalCacheSearchResult(set(h1, h2), hst, hsq);
			SearchTrackingMediator.setIntermediateUiSearchResult(Collections.singletonMap(h1, "100.0"), hst, hsq);
		}
		for (HotelSearcherType hst : suppliers) {
			// Final UI results are sent only after every supplier has passed its earlier stages,
			// with one call per supplier.
			SearchTrackingMediator.setFinalUiResult(set(h1), hsq, hst, SearchStages.ALL_HOTELS_IN_UI);
		}

		try (Connection conn = ViaHotelDatabaseManager.getConnection()) {
			String rows = "select * from hotelsearchtracking where sessionid = '" + sessionId + "' order by suppliername";
			// Polls up to 100 times, 100 ms apart (about 10 seconds), until a second row exists,
			// since offset 1 skips the first.
			for (int i = 0; i < 100 && !conn.createStatement().executeQuery(rows + " offset 1").next(); i++) {
				Thread.sleep(100);
			}
			ResultSet rs = conn.createStatement().executeQuery(rows);
			for (String supplier : new String[] { "Dotw", "Expedia" }) {
				assertTrue(rs.next());
				assertEquals(supplier, rs.getString("suppliername"));
				assertEquals("SEARCH", rs.getString("stage"));
				assertEquals("LIVE", rs.getString("searchtype"));
				// Three hotels are mapped per supplier, 2 were returned and cached, and 1 reached
				// the UI. That leaves h3 as the supplier error and h2 as the UI error, with no
				// backend error.
				assertEquals(3, rs.getInt("expectedcount"));
				assertEquals(2, rs.getInt("suppliercount"));
				assertEquals(2, rs.getInt("cachecount"));
				assertEquals(1, rs.getInt("successcount"));
				assertEquals("[" + h3 + "]", rs.getString("suppliererrorhotelids"));
				assertEquals("[]", rs.getString("backenderrorhotelids"));
				assertEquals("[" + h2 + "]", rs.getString("uierrorhotelids"));
				assertTrue(rs.getBoolean("valid"));
				assertEquals(hsq.getUniqueHsqString(), rs.getString("criteria"));
			}
		}
		for (HotelSearcherType hst : suppliers) {
			// Once the final UI result is written, no tracker for the query and supplier remains
			// in the cache.
			assertNull(HotelSearchTrackingRedisContentManager.getSearchTracker(hsq, hst));
		}
	}

	@Test
	public void laterFinalResultsAddToTheCountsAndRepriceKeepsTheSupplierHotels() throws Exception {
		HotelSearcherType hst = HotelSearcherType.EXPEDIA;
		try (Connection conn = ViaHotelDatabaseManager.getConnection()) {
			for (int hotelId : new int[] { h1, h2, h3 }) {
				conn.createStatement().executeUpdate("insert into hotelapimap (id, hotelId, apiId, apiHotelId, cityId) values ("
						+ (hotelId + 10 * hst.getId()) + ", " + hotelId + ", " + hst.getId() + ", 'D" + hotelId + "', " + cityId + ")");
			}
		}
		CacheFactory.init();
		HotelSearchQuery hsq = new HotelSearchQuery("{\"sessionId\":\"" + sessionId + "\"}");
		hsq.setRegionId(cityId);
		// The tracker for this query and supplier is put into the cache first; the stage beans
		// below are processed against it, and it is removed in the finally block.
		SearchTrackingBean stb = SearchTrackingMediator.createSeachTrackingWithHSQandSupplier(hsq, hst, SearchStages.INITIALIZE_SEARCH);
		stb.setHotelSearcherType(hst);
		try {
			SearchTrackingMediator.addToRedis(hsq, hst, stb);
			// first one hotel the portal has not mapped (no hotel id), then h1 and h2
			for (Set<Integer> ids : java.util.Arrays.asList(set(), set(h1, h2))) {
				SearchTrackingBean result = SearchTrackingMediator.createSeachTrackingWithHSQandSupplier(hsq, hst, SearchStages.FINAL_SEARCH_RESULT);
				result.setHotelSearcherType(hst);
				result.setSupplierErrorHotelIds(ids);
				// The supplier count is 1 for the empty set and 2 for h1 and h2, so the tracker
				// should add up to 3.
				result.setSupplierCount(ids.isEmpty() ? 1 : ids.size());
				SearchStages.FINAL_SEARCH_RESULT.process(result);
			}
			for (Set<Integer> ids : java.util.Arrays.asList(set(), set(h1))) {
				SearchTrackingBean result = SearchTrackingMediator.createSeachTrackingWithHSQandSupplier(hsq, hst, SearchStages.CACHE_FINAL_RESULT);
				result.setHotelSearcherType(hst);
				result.setBackendErrorHotelIds(ids);
				// Each cached batch counts 1, so the two batches add up to 2.
				result.setCachedCount(1);
				SearchStages.CACHE_FINAL_RESULT.process(result);
			}
			SearchTrackingBean tracked = SearchTrackingMediator.getFromRedisByKey(hsq, hst);
			// Counts add up across later final results: 1 + 2 supplier hotels and 1 + 1 cached.
			assertEquals(3, tracked.getSupplierCount());
			assertEquals(2, tracked.getCachedCount());
		} finally {
			SearchTrackingMediator.deleteFromRedis(stb);
		}

		// a reprice answered with h1 and a hotel the supplier has not mapped here; h1 was cached
		SearchTrackingBean reprice = SearchTrackingMediator.createSeachTrackingWithHSQandSupplier(hsq, hst, SearchStages.UI_FINAL_RESULT);
		reprice.setStage(SearchTrackingBean.HotelSearchStages.REPRICE);
		reprice.setSupplierErrorHotelIds(set(h1, h3 + 1));
		reprice.setBackendErrorHotelIds(set(h1));
		SearchTrackingMediator.doProcess(reprice, hst, hsq);
		// After processing, the supplier set still holds both h1 and h3 + 1.
		assertEquals(set(h1, h3 + 1), reprice.getSupplierErrorHotelIds());
	}

	@Test
	public void trackerWithoutConnectionAnswersFalse() throws Exception {
		// A DAO whose getConnection always throws, so insertintoTracker must report false rather
		// than pass the exception on.
		SearchTrackingDao dao = new SearchTrackingDao() {
			@Override
			public Connection getConnection() throws SQLException {
				throw new SQLException("no connection left in the pool");
			}
		};
		HotelSearchQuery hsq = new HotelSearchQuery("{\"sessionId\":\"" + sessionId + "\"}");
		assertFalse(dao.insertintoTracker(SearchTrackingMediator.createSeachTrackingWithHSQandSupplier(hsq, HotelSearcherType.EXPEDIA,
				SearchStages.UI_FINAL_RESULT)));
	}

	private static Set<Integer> set(Integer... ids) {
		return new HashSet<Integer>(java.util.Arrays.asList(ids));
	}
}
