/*
 * Runs GenericInsertQuery against the image_file_data table and checks the day filters
 * GenericTimeStartFilter and GenericTimeEndFilter, both in the database and as SQL text built on
 * several threads at once. ImageColumn is the ColumnInterface the query uses to bind values and to
 * read the returned id back into the ImageFileData bean. Each test instance picks a random
 * nine-digit reseller id, and the After hook deletes every row with that reseller.
 */
package com.allavan.gds.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allavan.accounts.util.AccountsDatabaseManager;
import com.allavan.accounts.util.ColumnInterface;
import com.allavan.b2c.data.ImageFileManager.ImageFileData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;

public class GenericInsertQueryTest {

	/** Columns of image_file_data, as the callers' column enums implement ColumnInterface. */
	enum ImageColumn implements ColumnInterface {
		/**
		 * CREATE_TS is used only by the filters; the insert binds RESELLER_ID and IMAGE_NAME and
		 * reads ID back.
		 */
		ID, RESELLER_ID, IMAGE_NAME, CREATE_TS;

		public String getName() {
			return name().toLowerCase();
		}

		public String getColumnName(String joinIdentifier) {
			return joinIdentifier == null ? getName() : joinIdentifier + "." + getName();
		}

		public void populateFromDataSet(Object bean, ResultSet rs, String prefix) throws Exception {
			// Only ID is read from a result set, which is how the generated key reaches image.m_id
			// after the insert; the other columns are ignored here.
			if (this == ID) {
				((ImageFileData) bean).m_id = rs.getInt(prefix + getName());
			}
		}

		public void setInPreparedStatement(Object bean, PreparedStatement pstmt, int idx) throws Exception {
			ImageFileData image = (ImageFileData) bean;
			// Any column other than RESELLER_ID binds the image name as a string, so only the two
			// columns passed to setColumns should reach this method.
			if (this == RESELLER_ID) {
				pstmt.setInt(idx, image.m_resellerId);
			} else {
				pstmt.setString(idx, image.m_imageName);
			}
		}
	}

	/**
	 * The value ranges from 100000000 to 999999999 and always has nine digits, so the rows of one
	 * run are told apart from those of another.
	 */
	private final int reseller = 100000000 + new Random().nextInt(900000000);

	@After
	public void deleteRows() throws Exception {
		try (Connection conn = AccountsDatabaseManager.getConnection()) {
			conn.createStatement().executeUpdate("delete from image_file_data where reseller_id = " + reseller);
		}
	}

	@Test
	public void insertReadsBackTheGeneratedIdAndTheDateFiltersFindTheRow() throws Exception {
		GenericInsertQuery query = new GenericInsertQuery("image_file_data");
		query.setColumns(new ColumnInterface[] { ImageColumn.RESELLER_ID, ImageColumn.IMAGE_NAME });
		query.setReturningColumn(ImageColumn.ID);
		ImageFileData image = new ImageFileData(reseller, "/img", "generic.png");

		// The query must report one row, and the returning column must have filled a positive
		// generated id into the bean.
		assertEquals(1, query.executeQuery(null, image));
		assertTrue(image.m_id > 0);

		Calendar today = Calendar.getInstance();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// The row was just created, so its create_ts falls on today. A start or end filter of
		// today keeps it, while a start of tomorrow or an end of yesterday drops it, giving counts
		// 1, 1, 0 and 0.
		assertEquals(1, countWith(new GenericTimeStartFilter(ImageColumn.CREATE_TS, today), image.m_id));
		assertEquals(1, countWith(new GenericTimeEndFilter(ImageColumn.CREATE_TS, today), image.m_id));
		assertEquals(0, countWith(new GenericTimeStartFilter(ImageColumn.CREATE_TS, tomorrow), image.m_id));
		assertEquals(0, countWith(new GenericTimeEndFilter(ImageColumn.CREATE_TS, yesterday), image.m_id));
	}

	@Test
	public void dateFiltersBuiltOnSeveralThreadsKeepTheirDates() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(4);
		try {
			Future<?>[] runs = new Future<?>[4];
			for (int t = 0; t < runs.length; t++) {
				final int day = 10 + t;
				runs[t] = pool.submit(() -> {
					Calendar date = Calendar.getInstance();
					// Each thread uses its own day, from 10 to 13, and checks 2000 times that the
					// SQL text holds that day and no other thread's.
					date.set(2025, Calendar.MARCH, day);
					for (int i = 0; i < 2000; i++) {
						StringBuilder start = new StringBuilder(), end = new StringBuilder();
						new GenericTimeStartFilter(ImageColumn.CREATE_TS, date).appendQuery(start, "i");
						new GenericTimeEndFilter(ImageColumn.CREATE_TS, date).appendQuery(end, "i");
						assertEquals(" and date_trunc('day',i.create_ts) >= '2025-03-" + day + "'", start.toString());
						assertEquals(" and date_trunc('day',i.create_ts) <= '2025-03-" + day + "'", end.toString());
					}
					return null;
				});
			}
			for (Future<?> run : runs) {
				// get rethrows any assertion failure from a worker wrapped in an
				// ExecutionException, so a wrong date on any thread fails the test.
				run.get();
			}
		} finally {
			pool.shutdown();
		}
	}

	private int countWith(GenericFilter filter, int id) throws Exception {
		// Restricting to the one id makes the count 0 or 1, decided only by the filter appended
		// after it with alias i.
		StringBuilder sql = new StringBuilder("select count(*) from image_file_data i where i.id = " + id);
		filter.appendQuery(sql, "i");
		try (Connection conn = AccountsDatabaseManager.getConnection(); ResultSet rs = conn.createStatement().executeQuery(sql.toString())) {
			rs.next();
			return rs.getInt(1);
		}
	}
}
