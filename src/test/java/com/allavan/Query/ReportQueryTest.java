package com.allavan.Query;

import static org.junit.Assert.assertEquals;

import com.allavan.accounts.data.RescheduleSearchQuery;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.GregorianCalendar;

import org.junit.Test;

public class ReportQueryTest {

	@Test
	public void rescheduleQueryFindsRowsInTheDateRange() throws Exception {
		int userId = 900000000 + (int) (System.nanoTime() % 90000000);
		try (Connection conn = DriverManager.getConnection("jdbc:postgresql://localhost:5432/travel", "travel", "travel")) {
			try {
				conn.createStatement().executeUpdate("insert into reschedule (user_id, reschedule_status, generation_time) values ("
						+ userId + ", 'P', '2024-03-03 10:00'), (" + userId + ", 'P', '2024-03-09 10:00')");
				RescheduleSearchQuery query = new RescheduleSearchQuery();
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
	public void timeRangeClauseClosesItsOpeningWhenOnlyTheEndDateIsGiven() {
		BaseSearchQuery query = new BaseSearchQuery();
		query.setStartGenDate(new GregorianCalendar(2024, 2, 1, 9, 30).getTime());
		query.setEndGenDateWithOutDateIncrease("05/03/2024");
		assertEquals(" and ((r.generation_time >= '2024-03-01 09:30' ) ",
				query.getTimeClauseForTimeRange("r", true).toString());
	}
}
