/*
 * Tests CurrencyConverter and OpenExchangeCurrencyConversionTableManager against the configured
 * database: direct and USD-routed conversion with stored and extra markup, the isLatest flag,
 * keeping currency codes when a load fails, and downloading rates from a local HTTP server that
 * works or refuses. Test currencies carry a random base-36 suffix to keep their rows apart from
 * real ones. Each test registers cleanup SQL and cache keys; tearDown closes pooled connections,
 * evicts those keys from the shared conversion cache and runs the SQL.
 */
package com.allavan.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

import com.allavan.accounts.util.DatabaseUtil;
import com.allavan.b2c.data.Resources;
import com.sun.net.httpserver.HttpServer;

import standin.StandInHosts;
import via.initialize.utils.ViaCacheMap;

public class CurrencyConverterTest {

	/**
	 * nanoTime modulo 100000 in base 36 is at most four characters, e.g. 99999 gives "255R" and
	 * the code "A255R".
	 */
	private static final String SUFFIX = Long.toString(System.nanoTime() % 100000, 36).toUpperCase();
	private static final String A = "A" + SUFFIX, B = "B" + SUFFIX, C = "C" + SUFFIX;

	/**
	 * cleanup holds SQL run in tearDown; keys are cache entries of the form from|to|source.
	 */
	private final List<String> cleanup = new ArrayList<>(), keys = new ArrayList<>();

	/**
	 * Opens a separate connection from the JDBC_* resources; it is package-visible so
	 * LegacyRateTablesTest can use it.
	 */
	static Connection db() throws Exception {
		return DriverManager.getConnection(Resources.getCleanValue("JDBC_URL"), Resources.getCleanValue("JDBC_USER"),
				Resources.getCleanValue("JDBC_PASSWORD"));
	}

	@After
	public void tearDown() throws Exception {
		DatabaseUtil.closeAllConnections();
		// Evicts the cached rates so later tests do not see this test's currencies or downloaded
		// rates.
		keys.forEach(ViaCacheMap.getCurrencyConversionMap()::remove);
		try (Connection conn = db(); Statement st = conn.createStatement()) {
			for (String sql : cleanup) {
				st.executeUpdate(sql);
			}
		}
	}

	private void removeTestRatesAfterwards() {
		// Deletes the rows of this test's pairs for the same source number used in the cache keys
		// below.
		cleanup.add("delete from OpenExchangeCurrencyConversionTable where fromCurrency in ('" + A + "','USD') and toCurrency in ('"
				+ B + "','" + C + "','USD') and source = 6");
		// One key for each pair the conversion tests create.
		for (String key : new String[] { A + "|" + C, A + "|USD", "USD|" + B }) {
			keys.add(key + "|6");
		}
	}

	@Test
	public void convertsDirectlyThroughUsdWithMarkupAndNotWithoutRate() throws Exception {
		removeTestRatesAfterwards();
		int holiday = ConversionSourceTypes.HOLIDAY.ordinal();
		// Arguments are from, to, rate, then -1, a markup percent, the latest flag and the source;
		// the 10 on A→USD acts as a 10% markup below.
		OpenExchangeCurrencyConversionTableManager.createOrUpdateCurrencyRow(A, C, 5.0, -1, 0, true, holiday);
		OpenExchangeCurrencyConversionTableManager.createOrUpdateCurrencyRow(A, "USD", 2.0, -1, 10, true, holiday);
		OpenExchangeCurrencyConversionTableManager.createOrUpdateCurrencyRow("USD", B, 3.0, -1, 0, true, holiday);
		OpenExchangeCurrencyConversionTableManager.initialize();

		// A→C has a direct row, so 100 × 5 = 500 with no markup.
		assertEquals(500.0, CurrencyConverter.convert(A, C, 100, ConversionSourceTypes.HOLIDAY), 1e-9);
		// A→B has no direct row, so it goes A→USD→B: 100 × 2 × 3 = 600, raised by the stored 10%
		// plus the extra 5% to 600 × 1.15 = 690.
		assertEquals(100 * 2.0 * 3.0 * 1.15, CurrencyConverter.convert(A, B, 100, 5.0, ConversionSourceTypes.HOLIDAY), 1e-9);
		// With no source type given, no rate is found and -1 comes back.
		assertEquals(-1.0, CurrencyConverter.convert(A, B, 100), 1e-9);
		assertTrue(CurrencyConverter.isCurrencyApplicable(A, B, ConversionSourceTypes.HOLIDAY));
		// The reverse has neither a direct row nor a B→USD row.
		assertFalse(CurrencyConverter.isCurrencyApplicable(B, A, ConversionSourceTypes.HOLIDAY));
	}

	@Test
	public void convertsWithoutExtraMarkupAndKeepsTheLatestRate() throws Exception {
		removeTestRatesAfterwards();
		int holiday = ConversionSourceTypes.HOLIDAY.ordinal();
		OpenExchangeCurrencyConversionTableManager.createOrUpdateCurrencyRow(A, C, 5.0, -1, 0, true, holiday);
		// a row stored as not the latest one of the pair
		OpenExchangeCurrencyConversionTableManager.createOrUpdateCurrencyRow(A, C, 7.0, -1, 0, false, holiday);
		OpenExchangeCurrencyConversionTableManager.createOrUpdateCurrencyRow(A, "USD", 2.0, -1, 10, true, holiday);
		OpenExchangeCurrencyConversionTableManager.createOrUpdateCurrencyRow("USD", B, 3.0, -1, 0, true, holiday);

		// The pair's latest row at 5.0 is used, not the 7.0 row, giving 500.
		assertEquals(500.0, OpenExchangeCurrencyConversionTableManager.convertAmount(100, A, C, ConversionSourceTypes.HOLIDAY, null), 1e-9);
		// No extra markup is passed, so only the stored 10% applies: 600 × 1.1 = 660.
		assertEquals(100 * 2.0 * 3.0 * 1.1, OpenExchangeCurrencyConversionTableManager.convertAmount(100, A, B, ConversionSourceTypes.HOLIDAY, null), 1e-9);
	}

	@Test
	public void failedLoadKeepsTheCurrencyCodes() throws Exception {
		String[] codes = CurrencyConverter.s_currencyCodes;
		// Reflection reaches the private s_resources so JDBC_URL can be broken for one load and
		// restored in finally.
		java.lang.reflect.Field field = Resources.class.getDeclaredField("s_resources");
		field.setAccessible(true);
		Properties resources = (Properties) field.get(null);
		String url = resources.getProperty("JDBC_URL");
		try {
			resources.setProperty("JDBC_URL", url + "_missing");
			CurrencyConverter.loadSupportedCurrencies();
			// A failed load must leave the codes as they were.
			Assert.assertArrayEquals(codes, CurrencyConverter.getCurrencyCodes());
		} finally {
			resources.setProperty("JDBC_URL", url);
			// Restores the array in case the load replaced it.
			CurrencyConverter.s_currencyCodes = codes;
		}
	}

	@Test
	public void downloadStoresRowsAndChangesTheConversion() throws Exception {
		// Port 0 picks a free port; the server answers the /api/latest.json path set below.
		HttpServer hosts = StandInHosts.startHttp(0);
		List<Long> latest = new ArrayList<>();
		long maxId;
		try (Connection conn = db(); Statement st = conn.createStatement()) {
			// Records the current latest source-0 rows and the highest id so teardown can delete
			// the rows the download adds and re-flag the old ones.
			ResultSet rs = st.executeQuery("select id from OpenExchangeCurrencyConversionTable where isLatest and source = 0");
			while (rs.next()) {
				latest.add(rs.getLong(1));
			}
			rs = st.executeQuery("select coalesce(max(id), 0) from OpenExchangeCurrencyConversionTable");
			rs.next();
			maxId = rs.getLong(1);
		}
		cleanup.add("delete from OpenExchangeCurrencyConversionTable where id > " + maxId);
		if (!latest.isEmpty()) {
			// List.toString gives "[1, 2]", turned into the SQL list "(1, 2)".
			cleanup.add("update OpenExchangeCurrencyConversionTable set isLatest = true where id in "
					+ latest.toString().replace('[', '(').replace(']', ')'));
		}
		try {
			Resources.updateResource("OPEN_EXCHANGE_RATES_URL", "http://localhost:" + hosts.getAddress().getPort() + "/api/latest.json", "test");
			// Seeds USD→INR at 1.0 so a different result proves the download took effect.
			OpenExchangeCurrencyConversionTableManager.createOrUpdateCurrencyRow("USD", "INR", 1.0, -1, 0, true, 0);
			assertEquals(1.0, CurrencyConverter.convert("USD", "INR", 1), 1e-9);

			OpenExchangeCurrencyConversionTableManager.downloadLatestExchangeRate();

			assertEquals(83.12, CurrencyConverter.convert("USD", "INR", 1), 1e-9);
			// INR→EUR is worked out through USD from the served rates: (1 / 83.12) × 0.9224.
			assertEquals(0.9224 / 83.12, CurrencyConverter.convert("INR", "EUR", 1), 1e-9);
			assertTrue(OpenExchangeCurrencyConversionTableManager.getDistinctCurrencies().contains("SGD"));
		} finally {
			hosts.stop(0);
			// Evicts both USD directions for every currency the table now holds.
			for (String currency : OpenExchangeCurrencyConversionTableManager.getDistinctCurrencies()) {
				keys.add("USD|" + currency + "|0");
				keys.add(currency + "|USD|0");
			}
		}
	}

	@Test
	public void failedDownloadLeavesTheLatestRows() throws Exception {
		// Comma-joined ids of the latest source-0 rows in id order, compared before and after the
		// download.
		String latest = "select string_agg(id::text, ',' order by id) from OpenExchangeCurrencyConversionTable where isLatest and source = 0";
		cleanup.add("delete from OpenExchangeCurrencyConversionTable where fromCurrency = '" + A + "' and source = 0");
		keys.add(A + "|USD|0");
		OpenExchangeCurrencyConversionTableManager.createOrUpdateCurrencyRow(A, "USD", 2.0, -1, 0, true, 0);
		String before;
		// The socket only supplies a free port number; the try block closes it before the download
		// runs.
		try (Connection conn = db(); Statement st = conn.createStatement(); ServerSocket closed = new ServerSocket(0)) {
			ResultSet rs = st.executeQuery(latest);
			rs.next();
			before = rs.getString(1);
			Resources.updateResource("OPEN_EXCHANGE_RATES_URL", "http://localhost:" + closed.getLocalPort() + "/api/latest.json", "test");
		}
		// nothing listens on that port now
		OpenExchangeCurrencyConversionTableManager.downloadLatestExchangeRate();

		try (Connection conn = db(); Statement st = conn.createStatement()) {
			ResultSet rs = st.executeQuery(latest);
			rs.next();
			// A failed download must leave the same rows flagged latest.
			assertEquals(before, rs.getString(1));
		}
	}
}
