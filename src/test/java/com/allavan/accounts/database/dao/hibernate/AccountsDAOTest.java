/*
 * Exercises the Hibernate DAOs of flight routes, route FAQs, hotel API mappings and currency rates
 * against the B2C database. Each test writes rows keyed by per-instance values, commits them with
 * DAOUtil.commitAll, and reads them back through the DAO methods; cleanUp deletes those rows after
 * every test and closes the sessions. One test runs the shared generation-time format on eight
 * threads to check that concurrent formatting keeps each result.
 */
package com.allavan.accounts.database.dao.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allavan.accounts.database.model.FlightRoute;
import com.allavan.accounts.database.model.FlightRoutesFAQ;
import com.allavan.accounts.database.model.HotelApiMap;
import com.allavan.accounts.database.model.OpenExchangeCurrencyConversionTable;
import com.allavan.b2c.secondary.database.dao.hibernate.SecondaryDBHibernateDAOFactory;
import com.allavan.b2c.seo.data.CarrierInfo;
import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.util.DAOUtil;
import com.pelvevan.database.util.HibernateDAOFactory;
import com.pelvevan.database.util.HibernateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;

public class AccountsDAOTest {
	/**
	 * JUnit creates a new instance for each test, so each test gets its own token from nanoTime in
	 * base 36, and cleanUp deletes only rows carrying it.
	 */
	private final String tok = "t4" + Long.toString(System.nanoTime(), 36);
	/**
	 * The mask keeps the 30 low bits, so the id is a non-negative int.
	 */
	private final int hotelId = (int) (System.nanoTime() & 0x3fffffff);
	/**
	 * 1679616 is 36 to the fourth, so the code has at most four base-36 digits.
	 */
	private final String code = Integer.toString(hotelId % 1679616, 36);

	@After
	public void cleanUp() throws Exception {
		// The sector of routesOfASectorWithAQuote is written here with its quote doubled.
		DAOUtil.updateBySQL(DatabaseType.B2C, "delete from flightroute where source in ('" + tok + "', 'O''Hare " + tok + "')");
		DAOUtil.updateBySQL(DatabaseType.B2C, "delete from hotelapimap where hotelid = " + hotelId);
		DAOUtil.updateBySQL(DatabaseType.B2C, "delete from openexchangecurrencyconversiontable where fromcurrency = '" + tok + "'");
		DAOUtil.updateBySQL(DatabaseType.B2C, "delete from flightroutesfaq where srccode = '" + code + "'");
		DAOUtil.commitAll();
		HibernateUtil.closeAllSessions();
	}

	private static List<String> destinations(List<FlightRoute> routes) {
		List<String> destinations = new ArrayList<String>();
		for (FlightRoute route : routes) {
			destinations.add(route.getSource() + "-" + route.getDestination());
		}
		return destinations;
	}

	@Test
	public void flightRoutesThroughBothFactories() throws Exception {
		FlightRouteDAO dao = AccountsHibernateDAOFactory.getFlightRouteDAO();
		dao.create(new FlightRoute("AI", tok, "Delhi", null, "[]", "AI-1", "T4A", "T4B"));
		dao.create(new FlightRoute("AI", tok, "Goa", null, "[]", "AI-2", "T4A", "T4C"));
		DAOUtil.commitAll();
		// Ages the Goa route by three days, so the lookups limited to yesterday below see only
		// Delhi.
		DAOUtil.updateBySQL(DatabaseType.B2C, "update flightroute set generationtime = now() - interval '3 days' where source = '" + tok + "' and destination = 'Goa'");
		DAOUtil.commitAll();

		assertTrue(destinations(dao.getFlightRoutes()).contains(tok + "-Goa"));
		assertEquals(1, dao.getFlightRoutes(tok, "Delhi").size());
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		assertEquals(1, dao.getRelatedRoutes(tok, yesterday, 10).size());
		// getTopSearches must return a route whose source and destination read T4A and T4B, the
		// last two values given for the Delhi route.
		assertTrue(destinations(dao.getTopSearches(yesterday, 1000)).contains("T4A-T4B"));

		FlightRouteDAO secondary = SecondaryDBHibernateDAOFactory.getFlightRouteDAO();
		assertEquals(DatabaseType.HOTEL, secondary.getDatabaseType());
		// The secondary factory's DAO works on the HOTEL database type, and this overload without
		// a date finds both routes, the three-day-old one included.
		assertEquals(2, secondary.getRelatedRoutes(tok, 10).size());
	}

	@Test
	public void routesOfASectorWithAQuote() throws Exception {
		FlightRouteDAO dao = AccountsHibernateDAOFactory.getFlightRouteDAO();
		String sector = "O'Hare " + tok;
		dao.create(new FlightRoute("AA", sector, "Delhi", null, "[]", "AA-1", "T4Q", "T4B"));
		DAOUtil.commitAll();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		assertEquals(1, dao.getRelatedRoutes(sector, 10).size());
		assertEquals(1, dao.getRelativeRoutes(sector, yesterday).size());
		// A null date must also be accepted and still find the route.
		assertEquals(1, dao.getRelativeRoutes(sector, null).size());
		assertEquals("AA", dao.getFlightRoutesBasedOnCarrier(sector, "Delhi").get(0).getCarrier());
		// A destination with no route gives null, not an empty list.
		assertNull(dao.getFlightRoutesBasedOnCarrier(sector, "Goa"));
	}

	@Test
	public void generationTimesFormattedOnManyThreadsAtOnce() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(8);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		for (int t = 1; t <= 8; t++) {
			final int day = t;
			results.add(pool.submit(() -> {
				boolean same = true;
				for (int i = 0; i < 2000; i++) {
					// Month 2 is March, so the shared static format must give 2024-03-01 to
					// 2024-03-08, one day per thread, all 2000 times.
					same &= FlightRouteDAO.GENERATION_TIME_FORMAT.format(new GregorianCalendar(2024, 2, day).getTime()).equals("2024-03-0" + day);
				}
				return same;
			}));
		}
		pool.shutdown();
		for (Future<Boolean> result : results) {
			assertTrue(result.get());
		}
	}

	@Test
	public void routeFaqWithCarrierInfo() throws Exception {
		FlightRoutesFAQDAO dao = (FlightRoutesFAQDAO) HibernateDAOFactory.getDAO(FlightRoutesFAQDAO.class);
		FlightRoutesFAQ faq = new FlightRoutesFAQ();
		faq.setSrcCode(code);
		faq.setDestcode("T4Z");
		CarrierInfo carrierInfo = new CarrierInfo();
		carrierInfo.parseJSON("{\"AI\":7}");
		faq.setCarrierInfo(carrierInfo);
		dao.create(faq);
		DAOUtil.commitAll();
		// Closing the sessions makes the read below go to the database instead of returning the
		// object the session already holds, so the JSON goes through storage and back.
		HibernateUtil.closeAllSessions();
		assertEquals(7, dao.getRouteInfo(code, "T4Z").getCarrierInfo().getJSON().getInt("AI"));
	}

	@Test
	public void hotelApiMapForHotel() throws Exception {
		HotelApiMapDAO dao = (HotelApiMapDAO) HibernateDAOFactory.getDAO(HotelApiMapDAO.class);
		HotelApiMap map = new HotelApiMap();
		map.setHotelId(hotelId);
		map.setApiId(3);
		map.setApiHotelId("H-" + tok);
		dao.create(map);
		DAOUtil.commitAll();
		assertEquals("H-" + tok, dao.getHotelApiMapForHotel(hotelId).get(0).getApiHotelId());
	}

	@Test
	public void currencyRateRows() throws Exception {
		OpenExchangeCurrencyConversionTableDAO dao = CurrencyConversionHibernateDAOFactory.getOpenExchangeCurrencyConversionTableDAO();
		OpenExchangeCurrencyConversionTable row = new OpenExchangeCurrencyConversionTable();
		row.setFromCurrency(tok);
		row.setToCurrency("INR");
		row.setCurrencyConversionRate(2.5);
		row.setLatest(true);
		dao.create(row);
		DAOUtil.commitAll();
		// A delta of 0 asks for exactly 2.5 after the round trip.
		assertEquals(2.5, dao.getLatestCurrencyExchangeRate(tok, "INR", 0).getCurrencyConversionRate(), 0);
		assertTrue(dao.getDistinctCurrencies().contains(tok));
	}
}
