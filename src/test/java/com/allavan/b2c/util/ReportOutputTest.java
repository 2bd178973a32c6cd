/*
 * Exercises the report helpers: JSONUtility conversion and emptiness checks, ExcelUtility in CSV
 * mode with CSVUtility.writeCSV, CSVUtility.generateCSV over PostgreSQL result sets, a date-only
 * jxl cell written and read back, and SQLUtility.cleanSqlString. CSV mode is a thread-local user
 * preference that one test switches on and every test resets afterwards. Several tests need a
 * local PostgreSQL "travel" database.
 */
package com.allavan.b2c.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavan.accounts.user.UserPreferencesThreadLocals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.GregorianCalendar;

import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.After;
import org.junit.Test;

public class ReportOutputTest {

	@After
	public void backToExcel() {
		// Resets the thread-local so later tests on the same thread are back in Excel mode.
		UserPreferencesThreadLocals.setTallyReportRequiredInCsv(false);
	}

	@Test
	public void xmlConvertsToJson() throws Exception {
		assertEquals(7, JSONUtility.convertToJSON("<hotel><rooms>7</rooms></hotel>").getJSONObject("hotel").getInt("rooms"));
	}

	@Test
	public void isNullOrEmptyHoldsForNoJson() {
		assertTrue(JSONUtility.isNullOrEmpty((String) null));
		// Text that does not parse as JSON counts as empty, just like null.
		assertTrue(JSONUtility.isNullOrEmpty("not json"));
		assertFalse(JSONUtility.isNullOrEmpty("{\"a\":1}"));
	}

	@Test
	public void csvModeWritesCellsAtTheCursor() throws Exception {
		// With CSV mode on, cells added through ExcelUtility are expected in CSVUtility.writeCSV's
		// output.
		UserPreferencesThreadLocals.setTallyReportRequiredInCsv(true);
		ExcelUtility excel = new ExcelUtility(0, 0);
		excel.addLabelCell1(true, null, "Goa", null);
		// GregorianCalendar months are zero-based, so (2024, 2, 5) is 5 March 2024, expected as
		// 05/03/2024.
		excel.addDateCell1(true, null, new GregorianCalendar(2024, 2, 5).getTime(), null);
		StringWriter out = new StringWriter();
		CSVUtility.writeCSV(out);
		assertEquals("\"Goa\",\"05/03/2024\"\n", out.toString());
	}

	@Test
	public void generateCsvPutsEachRowOnItsLine() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:postgresql://localhost:5432/travel", "travel", "travel");
				ResultSet rs = conn.createStatement().executeQuery("values (1, 'a'), (2, null)")) {
			// An SQL null becomes an empty field, so the second line ends right after the comma.
			assertEquals("1,a\n2,\n", CSVUtility.generateCSV(rs));
		}
	}

	@Test
	public void excelDateOnlyCellIsDayMonthYear() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		WritableWorkbook book = Workbook.createWorkbook(bytes);
		WritableSheet sheet = book.createSheet("s", 0);
		ExcelUtility2.addDateOnlyCell(sheet, new GregorianCalendar(2024, 2, 5).getTime(), 0, 0);
		book.write();
		book.close();
		Workbook read = Workbook.getWorkbook(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("05/03/2024", read.getSheet(0).getCell(0, 0).getContents());
	}

	@Test
	public void generateCsvQuotesCommasAndFailsOnADatabaseError() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:postgresql://localhost:5432/travel", "travel", "travel")) {
			ResultSet rs = conn.createStatement().executeQuery("values (1, 'Goa, India'), (2, 'say \"hi\"')");
			// A field with a comma is quoted; a double quote inside a field is doubled and the
			// field quoted, as in RFC 4180.
			assertEquals("1,\"Goa, India\"\n2,\"say \"\"hi\"\"\"\n", CSVUtility.generateCSV(rs));
			// Autocommit off and fetch size 1 make the PostgreSQL driver fetch row by row, so 1 /
			// (2 - x) fails at x = 2 while generateCSV is iterating, after the first row.
			conn.setAutoCommit(false);
			java.sql.Statement st = conn.createStatement();
			st.setFetchSize(1);
			rs = st.executeQuery("select 1 / (2 - x) from generate_series(1, 3) x");
			try {
				CSVUtility.generateCSV(rs);
				fail("partial CSV returned");
			} catch (IllegalStateException e) {
				// The SQLException must arrive wrapped in an IllegalStateException, not as a
				// truncated CSV string.
				assertTrue(e.getCause() instanceof java.sql.SQLException);
			}
			// Ends the aborted transaction before the connection closes.
			conn.rollback();
		}
	}

	@Test
	public void cleanedSqlStringReadsBackWithItsQuote() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:postgresql://localhost:5432/travel", "travel", "travel");
				ResultSet rs = conn.createStatement().executeQuery("select '" + SQLUtility.cleanSqlString("O'Hare") + "'")) {
			rs.next();
			assertEquals("O'Hare", rs.getString(1));
		}
	}
}
