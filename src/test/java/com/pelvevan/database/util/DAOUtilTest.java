/*
 * Integration tests for the B2C database layer. They cover DAO create, update, find and delete on
 * points redemption limits, and a bitwise_and function inside HQL. They also cover unique-key
 * failures raised as DAOConstraintVoilationException, paging through criteria, HQL and native SQL,
 * session tracking by HibernateSessionDispenser, and EnumSetUserType's text form. Each test
 * instance marks its rows with its own route source token and user ids. The @After hook deletes
 * those rows, commits and closes every session of the thread, so no open transaction carries into
 * the next test.
 */
package com.pelvevan.database.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavan.accounts.database.dao.hibernate.AccountsHibernateDAOFactory;
import com.allavan.accounts.database.dao.hibernate.FlightRouteDAO;
import com.allavan.accounts.database.dao.hibernate.PointsRedemptionLimitDao;
import com.allavan.accounts.database.dao.hibernate.PointsRedemptionLimitDaoFactory;
import com.allavan.accounts.database.model.FlightRoute;
import com.allavan.accounts.database.model.PointsRedemptionLimit;
import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.model.supertypes.EnumSetUserType;
import com.pelvevan.database.page.AbstractPage;
import com.pelvevan.database.page.ListPage;
import com.pelvevan.database.page.PageFactory;
import com.pelvevan.database.page.SortParam;
import com.pelvevan.database.page.SortType;
import com.pelvevan.database.page.UserHibernatePage;
import com.pelvevan.databases.hibernate.util.HibernateSessionDispenser;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.BatchUpdateException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.hibernate.Criteria;
import org.hibernate.Transaction;
import org.hibernate.classic.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.ConstraintViolationException;
import org.junit.After;
import org.junit.Test;

public class DAOUtilTest {
	private static final DatabaseType DB = DatabaseType.B2C;
	/**
	 * Route source unique to this test instance: "t4" followed by nanoTime in base 36.
	 */
	private final String tok = "t4" + Long.toString(System.nanoTime(), 36);
	/**
	 * Masking to 30 bits keeps the id non-negative, and keeps userId + 1 (at most 1073741824) from
	 * overflowing int.
	 */
	private final int userId = (int) (System.nanoTime() & 0x3fffffff);

	@After
	public void cleanUp() throws Exception {
		// Deletes by SQL and by HQL, then commits before the sessions are closed; without the
		// commit, the deletes would go away with the closed sessions.
		DAOUtil.updateBySQL(DB, "delete from flightroute where source = '" + tok + "'");
		DAOUtil.updateByHQL(DB, "delete from PointsRedemptionLimit where userId in (" + userId + "," + (userId + 1) + ")");
		DAOUtil.commitAll();
		HibernateUtil.closeAllSessions();
	}

	/**
	 * Creates the limit through the DAO but does not commit; callers call DAOUtil.commitAll when
	 * they need the row committed.
	 */
	private PointsRedemptionLimit limit(int user, int value) throws Exception {
		PointsRedemptionLimit limit = new PointsRedemptionLimit();
		limit.setUserId(user);
		limit.setRedemptionLimit(value);
		return PointsRedemptionLimitDaoFactory.getDao().create(limit);
	}

	private FlightRoute route(String flightNumbers) throws Exception {
		// Only the source token and the flight numbers differ between routes; two routes with
		// equal flight numbers are the duplicate used below.
		FlightRoute route = new FlightRoute("AI", tok, "DEL", null, "[]", flightNumbers, "BOM", "DEL");
		return ((FlightRouteDAO) HibernateDAOFactory.getDAO(FlightRouteDAO.class)).create(route);
	}

	@Test
	public void crudAndRedemptionLimitPerUser() throws Exception {
		PointsRedemptionLimitDao dao = PointsRedemptionLimitDaoFactory.getDao();
		PointsRedemptionLimit limit = limit(userId, 500);
		DAOUtil.commitAll();
		assertEquals(500, dao.getRedemptionLimit(userId).getRedemptionLimit());
		limit.setRedemptionLimit(700);
		dao.update(limit);
		DAOUtil.commitAll();
		// With the sessions closed, the next findById loads through a new session instead of
		// handing back the instance the old session held.
		HibernateUtil.closeAllSessions();

		PointsRedemptionLimit found = dao.findById(limit.getId());
		assertEquals(700, found.getRedemptionLimit());
		assertNotNull(found.getUuid());
		assertEquals(1, dao.findByIDs(Arrays.asList(limit.getId())).size());
		dao.delete(found);
		DAOUtil.commitAll();
		// A deleted id gives null rather than an exception.
		assertNull(dao.findById(limit.getId()));
	}

	@Test
	public void findUniqueByCriteriaAppliesItsOrder() throws Exception {
		try {
			// An unknown property fails only if the order reaches the query, so a DAOException
			// proves the order was applied.
			PointsRedemptionLimitDaoFactory.getDao().findUniqueByCriteria(Order.asc("noSuchProperty"),
					Restrictions.eq("userId", userId));
			fail("the order was dropped");
		} catch (DAOException expected) {
		}
	}

	@Test
	public void bitwiseAndInHql() throws Exception {
		// 5 is binary 101 and has the 4 bit set; 2 is binary 010 and does not, so only userId
		// passes the bitwise_and filter.
		limit(userId, 5);
		limit(userId + 1, 2);
		List<Integer> users = DAOUtil.findByHQL(DB, "select p.userId from PointsRedemptionLimit p where bitwise_and(p.redemptionLimit, 4) = 4 and p.userId in ("
				+ userId + "," + (userId + 1) + ")");
		assertEquals(Arrays.asList(userId), users);
	}

	@Test
	public void uniqueViolationRaisesConstraintException() throws Exception {
		route("AI-1");
		// The duplicate goes unnoticed at create; the test expects it to surface at commit.
		route("AI-1");
		try {
			DAOUtil.commitAll();
			fail("duplicate route committed");
		} catch (DAOConstraintVoilationException e) {
			// The flag tells a unique-key violation apart from other constraint errors.
			assertTrue(e.isUniqueConstraintError());
		}
	}

	@Test
	public void pagesByCriteriaHqlSqlAndList() throws Exception {
		route("AI-1");
		route("AI-2");
		route("AI-3");
		DAOUtil.commitAll();
		// updateByHQL returns the number of rows changed, here the three routes of this token.
		assertEquals(3, DAOUtil.updateByHQL(DB, "update FlightRoute set isDomestic = true where source = '" + tok + "'"));
		// Returns true when every commit succeeds; the string is the message used if one fails.
		assertTrue(HibernateUtil.commitAllCloseConnections("commit failed"));

		Criteria criteria = HibernateUtil.getSession(DB).createCriteria(FlightRoute.class).add(Restrictions.eq("source", tok));
		// Page 0 of size 2, sorted by flight numbers descending, with -1 asking for a count: the
		// total is 3, AI-3 comes first, and a third row remains, so hasNextPage is true.
		AbstractPage<FlightRoute> page = PageFactory.getPage(DB, criteria, 0, 2, -1, new SortParam("flightNumbers", SortType.DESC));
		assertEquals(3, page.getTotalResults());
		assertEquals("AI-3", page.getList().get(0).getFlightNumbers());
		assertEquals(2, page.getList().size());
		assertTrue(page.hasNextPage());

		String hql = "select u from FlightRoute u where u.source = '" + tok + "' order by u.id";
		ListPage<FlightRoute> second = PageFactory.getListPage(1, 2);
		second.setTotalResults(-1);
		// Page 1 of size 2 over three rows holds one row.
		assertEquals(1, PageFactory.getPage(DB, hql, second).getList().size());
		assertEquals(3, PageFactory.getUserPage(DB, hql, second).getTotalResults());
		// No sort is given; three rows still exceed a page of two.
		assertTrue(PageFactory.getSinglePage(DB, hql, 0, 2, null).hasNextPage());
		// {f.*} with alias f maps the native rows onto FlightRoute; isDomestic reads back as true
		// because the HQL update was committed above.
		AbstractPage<FlightRoute> sqlPage = PageFactory.getPageBySQL(DB, "select {f.*} from flightroute f where f.source = '" + tok + "'",
				second, "f", FlightRoute.class);
		assertEquals(3, sqlPage.getTotalResults());
		assertTrue(sqlPage.getList().get(0).getIsDomestic());

		ListPage<Integer> listPage = PageFactory.getListPage(0, 2);
		// Five items in pages of two form [1,2], [3,4] and [5]; the test expects the page for the
		// 9 passed in to be the last one, index 2, holding only 5.
		listPage.setAllResults(Arrays.asList(1, 2, 3, 4, 5), 9, 2);
		assertEquals(2, listPage.getPageNumber());
		assertEquals(Arrays.asList(5), listPage.getList());
	}

	@Test
	public void hqlPagesSortWithoutAnOrderByAndCountPastASubquery() throws Exception {
		route("AI-1");
		route("AI-2");
		route("AI-3");
		DAOUtil.commitAll();
		// The HQL has no order by, so only the SortParam can put AI-3 first.
		String hql = "select u from FlightRoute u where u.source = '" + tok + "'";
		SortParam sort = new SortParam("flightNumbers", SortType.DESC);
		assertEquals("AI-3", PageFactory.<FlightRoute>getPage(DB, hql, 0, 3, -1, sort).getList().get(0).getFlightNumbers());
		assertEquals("AI-3", PageFactory.<FlightRoute>getSinglePage(DB, hql, 0, 3, sort).getList().get(0).getFlightNumbers());
		// The subquery drops AI-2, so the count must see the whole query, nested select included,
		// and give 2.
		AbstractPage<FlightRoute> page = new UserHibernatePage<FlightRoute>(DB, hql + " and u.id in (select f.id from FlightRoute f where f.source = '"
				+ tok + "' and f.flightNumbers <> 'AI-2')", 0, 3, -1, sort);
		assertEquals(2, page.getTotalResults());
		assertEquals("AI-3", page.getList().get(0).getFlightNumbers());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void batchConstraintErrorWithoutANextExceptionKeepsItsMessage() throws Exception {
		Transaction failing = (Transaction) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Transaction.class },
				(proxy, method, args) -> {
					if (method.getName().equals("commit")) {
						throw new ConstraintViolationException("batch", new BatchUpdateException("duplicate key", new int[0]), "flightroute_key");
					}
					return method.getReturnType() == boolean.class ? false : null;
				});
		Field field = HibernateUtil.class.getDeclaredField("threadTransaction");
		field.setAccessible(true);
		Map<DatabaseType, Transaction> transactions = new HashMap<DatabaseType, Transaction>();
		transactions.put(DB, failing);
		((ThreadLocal<Map<DatabaseType, Transaction>>) field.get(null)).set(transactions);
		try {
			HibernateUtil.commitTransaction(DB);
			fail("the constraint error was not raised");
		} catch (DAOConstraintVoilationException e) {
			// With no next exception to unwrap, the message of the batch exception itself is
			// expected.
			assertEquals("duplicate key", e.getMessage());
		}
	}

	@Test
	public void reportsDatabaseAndSessionLifecycle() throws Exception {
		assertEquals(DatabaseType.B2C, DatabaseType.getAndSetReportsDatabaseType());
		assertEquals(DatabaseType.B2C, AccountsHibernateDAOFactory.getFlightRouteDAO().getDatabaseType());

		// The dispenser registers sessions on a background thread, so the checks below poll
		// instead of asserting at once.
		HibernateSessionDispenser.initialize();
		HibernateUtil.beginTransaction(DB);
		Session session = HibernateUtil.getSession(DB);
		Field field = HibernateSessionDispenser.class.getDeclaredField("sessionMap");
		field.setAccessible(true);
		Map<?, ?> watched = (Map<?, ?>) field.get(null);
		// Polls up to 50 times 20 ms, about one second, for the session to appear.
		for (int i = 0; i < 50 && !watched.containsKey(session); i++) {
			Thread.sleep(20);
		}
		assertTrue(watched.containsKey(session));
		assertTrue(HibernateUtil.commitAllCloseConnections("commit failed"));
		assertFalse(session.isOpen());
		// Closing the session should make the dispenser drop it, again within about one second.
		for (int i = 0; i < 50 && watched.containsKey(session); i++) {
			Thread.sleep(20);
		}
		assertFalse(watched.containsKey(session));

		field = HibernateSessionDispenser.class.getDeclaredField("sessionDataProcessingThread");
		field.setAccessible(true);
		// After disable, the processing thread is expected to end within the one-second join.
		HibernateSessionDispenser.disable();
		Thread processing = (Thread) field.get(null);
		processing.join(1000);
		assertFalse(processing.isAlive());
	}

	@Test
	public void enumSetUserTypeRoundTrip() throws Exception {
		EnumSetUserType type = new EnumSetUserType();
		Properties params = new Properties();
		// enumClass names the enum class whose constants the type stores.
		params.setProperty("enumClass", SortType.class.getName());
		type.setParameterValues(params);
		// The ?::varchar cast makes PostgreSQL echo the bound parameter back as column v.
		PreparedStatement ps = HibernateUtil.getConnection(DB).prepareStatement("select ?::varchar as v");
		type.nullSafeSet(ps, EnumSet.of(SortType.DESC, SortType.ASC), 1);
		ResultSet rs = ps.executeQuery();
		rs.next();
		// The set is written as comma-separated text; EnumSet iterates in declaration order, so
		// the text does not depend on the order given to EnumSet.of.
		assertEquals("0,1", rs.getString("v"));
		// The expected allOf holds only while SortType has just these two constants.
		assertEquals(EnumSet.allOf(SortType.class), type.nullSafeGet(rs, new String[] { "v" }, null));
		ps.close();
	}
}
