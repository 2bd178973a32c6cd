/*
 * Runs RescheduleSearchQuery SQL against a local PostgreSQL database: dated and quoted rows are
 * inserted under a made-up user id, the generated SQL must return just the expected rows, and each
 * of those tests deletes its rows in a finally block. The two BaseSearchQuery tests need no
 * database and check date parsing on many threads and the exact text of a time-range clause.
 */
package com.allavan.Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allavan.accounts.data.RescheduleSearchQuery;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class ReportQueryTest {

	@Test
	public void rescheduleQueryFindsRowsInTheDateRange() throws Exception {
		// nanoTime can be negative, so the id lies between 810000001 and 989999999; the delete in
		// finally removes rows of this id only.
		int userId = 900000000 + (int) (System.nanoTime() % 90000000);
		try (Connection conn = DriverManager.getConnection("jdbc:postgresql://localhost:5432/travel", "travel", "travel")) {
			try {
				conn.createStatement().executeUpdate("insert into reschedule (user_id, reschedule_status, generation_time) values ("
						+ userId + ", 'P', '2024-03-03 10:00'), (" + userId + ", 'P', '2024-03-09 10:00')");
				RescheduleSearchQuery query = new RescheduleSearchQuery();
				// Dates are day/month/year: the range covers 1 to 5 March, so of the rows of 3 and
				// 9 March only the first must be found.
				query.setStartGenDate("01/03/2024");
				query.setEndGenDate("05/03/2024");
				query.m_userId = userId;
				query.addToStatuses("P");
				ResultSet rs = conn.createStatement().executeQuery(query.getSQLQuery());
				int found = 0;
				while (rs.next()) {
					assertEquals("2024-03-03 10:00:00.0", rs.getTimestamp("generation_time").toString());
					found++;
				}
				assertEquals(1, found);
			} finally {
				conn.createStatement().executeUpdate("delete from reschedule where user_id = " + userId);
			}
		}
	}

	@Test
	public void referencesWithAQuoteFindTheirRows() throws Exception {
		int userId = 900000000 + (int) (System.nanoTime() % 90000000);
		// The quote is doubled inside the SQL literals; both queries must still match and return
		// the reference with its single quote.
		String order = "O'Hare-" + userId;
		try (Connection conn = DriverManager.getConnection("jdbc:postgresql://localhost:5432/travel", "travel", "travel")) {
			try {
				conn.createStatement().executeUpdate("insert into reschedule (user_id, order_reference, reference_id, reschedule_status) values ("
						+ userId + ", 'O''Hare-" + userId + "', 'R''1', 'P')");
				conn.createStatement().executeUpdate("insert into orders (reference_id) values ('O''Hare-" + userId + "')");
				RescheduleSearchQuery query = new RescheduleSearchQuery();
				query.m_userId = userId;
				query.m_orderReference = order;
				query.m_rescheduleReference = "R'1";
				query.addToStatuses("P");
				for (String sql : new String[] { query.getSQLQuery(), query.getAgentSQLQuery() }) {
					ResultSet rs = conn.createStatement().executeQuery(sql);
					assertTrue(rs.next());
					assertEquals(order, rs.getString("order_reference"));
				}
			} finally {
				conn.createStatement().executeUpdate("delete from reschedule where user_id = " + userId);
				conn.createStatement().executeUpdate("delete from orders where reference_id = 'O''Hare-" + userId + "'");
			}
		}
	}

	@Test
	public void datesSetOnManyThreadsAtOnceStayTheirOwn() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(8);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		for (int t = 1; t <= 8; t++) {
			final int day = t;
			results.add(pool.submit(() -> {
				boolean same = true;
				for (int i = 0; i < 2000; i++) {
					BaseSearchQuery query = new BaseSearchQuery();
					query.setStartGenDate("0" + day + "/03/2024");
					// &= keeps false once any of the 2000 parses gives another thread's day; get
					// below rethrows any exception from the task.
					same &= query.m_startGenerationDate.equals("2024030" + day);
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
	public void timeRangeClauseClosesItsOpeningWhenOnlyTheEndDateIsGiven() {
		BaseSearchQuery query = new BaseSearchQuery();
		// Calendar months start at 0, so 2 is March: the start is 1 March 09:30, and the end of 5
		// March gets no day added, giving the exact clause text below, spaces included.
		query.setStartGenDate(new GregorianCalendar(2024, 2, 1, 9, 30).getTime());
		query.setEndGenDateWithOutDateIncrease("05/03/2024");
		assertEquals(" and ((r.generation_time >= '2024-03-01 09:30'  and r.generation_time < '2024-03-05 00:00' ) ",
				query.getTimeClauseForTimeRange("r", true).toString());
	}
}
