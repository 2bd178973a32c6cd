/*
 * Tests the older currency_converter table: rating a new pair from OANDA-style cross-rate pages,
 * how CurrencyRateScraper maps page cells to pairs, and XE-based conversion that updates a pair
 * and its reverse. One local HTTP server is started for the class and its port written into
 * OANDA_PORT and XE_CONVERT_URL. The whole table is saved as SQL literal tuples first and
 * rewritten afterwards, and the rate helper asserts each pair has exactly one row.
 */
package com.allavan.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.allavan.b2c.data.Resources;
import com.sun.net.httpserver.HttpServer;

import standin.StandInHosts;

public class LegacyRateTablesTest {

	private static HttpServer hosts;
	/**
	 * Each original row as a quoted SQL tuple, reinserted verbatim after the class.
	 */
	private static final List<String> rows = new ArrayList<>();

	@BeforeClass
	public static void startHosts() throws Exception {
		try (Connection conn = CurrencyConverterTest.db(); Statement st = conn.createStatement()) {
			// format with %L quotes each value as a literal and writes NULL for nulls, so the
			// tuples survive any content.
			ResultSet rs = st.executeQuery("select format('(%L, %L, %L, %L)', fromCurrency, toCurrency, conversion_rate, source_type) from currency_converter");
			while (rs.next()) {
				rows.add(rs.getString(1));
			}
		}
		hosts = StandInHosts.startHttp(0);
		Resources.updateResource("OANDA_PORT", String.valueOf(hosts.getAddress().getPort()), "test");
		Resources.updateResource("XE_CONVERT_URL", "http://localhost:" + hosts.getAddress().getPort() + "/ucc/convert/", "test");
	}

	@AfterClass
	public static void stopHosts() throws Exception {
		hosts.stop(0);
		// the scraper updates every row: put the rows back as they were
		try (Connection conn = CurrencyConverterTest.db(); Statement st = conn.createStatement()) {
			st.executeUpdate("delete from currency_converter");
			// An empty saved table stays empty, since an insert with no values would not parse.
			if (!rows.isEmpty()) {
				st.executeUpdate("insert into currency_converter (fromCurrency, toCurrency, conversion_rate, source_type) values " + String.join(", ", rows));
			}
		}
	}

	private static double rate(Statement st, String from, String to) throws Exception {
		// count(*) over () puts the number of matching rows on each row, so asserting 1 catches
		// duplicates; with no row, next() is false and getInt throws.
		ResultSet rs = st.executeQuery("select conversion_rate, count(*) over () from currency_converter where fromCurrency = '"
				+ from + "' and toCurrency = '" + to + "'");
		rs.next();
		assertEquals(1, rs.getInt(2));
		return rs.getDouble(1);
	}

	@Test
	public void newPairIsRatedFromTheOandaTable() throws Exception {
		try (Connection conn = CurrencyConverterTest.db(); Statement st = conn.createStatement()) {
			try {
				CurrencyConverter.updateCurrencyValue("EUR", "AED", true, true, false);
				// EUR→AED comes from the USD rates: USD→AED 3.6725 over USD→EUR 0.9224, about
				// 3.9815.
				assertEquals(3.6725 / 0.9224, rate(st, "EUR", "AED"), 1e-6);
				// The new rate must also be in the selling-rate map under getKey.
				assertEquals(3.6725 / 0.9224, CurrencyConverter.s_sellingRates.get(CurrencyConverter.getKey("EUR", "AED")), 1e-6);
			} finally {
				st.executeUpdate("delete from currency_converter where fromCurrency = 'EUR' and toCurrency = 'AED'");
			}
		}
	}

	@Test
	public void oandaCellsStayWithTheirPairs() throws Exception {
		String[] codes = CurrencyConverter.s_currencyCodes;
		// A one-element array lets the handler serve whatever page the test sets next.
		String[] page = { "" };
		HttpServer oanda = HttpServer.create(new InetSocketAddress(0), 0);
		oanda.createContext("/cgi/crossrate/crossrateresult.shtml", ex -> {
			byte[] body = page[0].getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		oanda.start();
		try (Connection conn = CurrencyConverterTest.db(); Statement st = conn.createStatement()) {
			try {
				st.executeUpdate("insert into currency_converter (fromCurrency, toCurrency, conversion_rate) values ('XA', 'XA', 1.0), ('XB', 'XA', 1.0), ('XA', 'XB', 1.0), ('XB', 'XB', 1.0)");
				// Two codes mean 2 × 2 = 4 cells, read in order XA→XA, XB→XA, XA→XB, XB→XB as the
				// assertions show.
				CurrencyConverter.s_currencyCodes = new String[] { "XA", "XB" };
				Resources.updateResource("OANDA_PORT", String.valueOf(oanda.getAddress().getPort()), "test");
				// the first cell has no rate
				page[0] = oandaTable("n/a", "document.writeln(2);", "document.writeln(0.5);", "document.writeln(1);");
				new CurrencyRateScraper().updateConversionRate();
				// XA→XA stays 1.0 and the later cells still land on their own pairs, so the
				// skipped cell shifts nothing.
				assertEquals(1.0, rate(st, "XA", "XA"), 1e-9);
				assertEquals(2.0, rate(st, "XB", "XA"), 1e-9);
				assertEquals(0.5, rate(st, "XA", "XB"), 1e-9);
				// a table with one cell too many updates no pair
				page[0] = oandaTable("document.writeln(9);", "document.writeln(1);", "document.writeln(4);", "document.writeln(0.25);", "document.writeln(1);");
				try {
					new CurrencyRateScraper().updateConversionRate();
				} catch (Exception e) {
					// If it throws, the message must name the 5 cells; either way the checks below
					// require the old rates, not 9 and 1.
					assertTrue(e.getMessage().contains("5 cells"));
				}
				assertEquals(1.0, rate(st, "XA", "XA"), 1e-9);
				assertEquals(2.0, rate(st, "XB", "XA"), 1e-9);
			} finally {
				// Restores the codes and points OANDA_PORT back at the shared server for the other
				// tests.
				CurrencyConverter.s_currencyCodes = codes;
				Resources.updateResource("OANDA_PORT", String.valueOf(hosts.getAddress().getPort()), "test");
				oanda.stop(0);
				st.executeUpdate("delete from currency_converter where fromCurrency in ('XA', 'XB')");
			}
		}
	}

	/**
	 * Builds a one-row table with each cell in the td and font markup the scraper reads.
	 */
	private static String oandaTable(String... cells) {
		StringBuilder html = new StringBuilder("<html><body><table><tr>\n");
		for (String cell : cells) {
			html.append("<td align=center><font size=\"1\" face=\"Arial\">\n").append(cell).append("\n</font></td>\n");
		}
		return html.append("</tr></table></body></html>").toString();
	}

	@Test
	public void xeUpdatesThePairAndItsReverse() throws Exception {
		try (Connection conn = CurrencyConverterTest.db(); Statement st = conn.createStatement()) {
			try {
				st.executeUpdate("insert into currency_converter (fromCurrency, toCurrency, conversion_rate) values ('GBP', 'EUR', 1.0), ('EUR', 'GBP', 1.0)");
				// Reloads selling rates so the inserted GBP/EUR rows are known before converting.
				CurrencyConverter.loadSellingRates();
				CurrencyConversion.convert(Collections.singletonMap(CurrencyConverter.getKey("GBP", "EUR"), 1.0));
				// GBP→EUR is USD→EUR over USD→GBP, 0.9224 / 0.7853, about 1.1746; the reverse is
				// its reciprocal.
				assertEquals(0.9224 / 0.7853, rate(st, "GBP", "EUR"), 1e-6);
				assertEquals(0.7853 / 0.9224, rate(st, "EUR", "GBP"), 1e-6);
			} finally {
				st.executeUpdate("delete from currency_converter where fromCurrency in ('GBP', 'EUR') and toCurrency in ('GBP', 'EUR')");
			}
		}
	}
}
