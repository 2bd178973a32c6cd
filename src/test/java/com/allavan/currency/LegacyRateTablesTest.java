package com.allavan.currency;

import static org.junit.Assert.assertEquals;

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
	private static final List<String> rows = new ArrayList<>();

	@BeforeClass
	public static void startHosts() throws Exception {
		try (Connection conn = CurrencyConverterTest.db(); Statement st = conn.createStatement()) {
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
			if (!rows.isEmpty()) {
				st.executeUpdate("insert into currency_converter (fromCurrency, toCurrency, conversion_rate, source_type) values " + String.join(", ", rows));
			}
		}
	}

	private static double rate(Statement st, String from, String to) throws Exception {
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
				assertEquals(3.6725 / 0.9224, rate(st, "EUR", "AED"), 1e-6);
				assertEquals(3.6725 / 0.9224, CurrencyConverter.s_sellingRates.get(CurrencyConverter.getKey("EUR", "AED")), 1e-6);
			} finally {
				st.executeUpdate("delete from currency_converter where fromCurrency = 'EUR' and toCurrency = 'AED'");
			}
		}
	}

	@Test
	public void xeUpdatesThePairAndItsReverse() throws Exception {
		try (Connection conn = CurrencyConverterTest.db(); Statement st = conn.createStatement()) {
			try {
				st.executeUpdate("insert into currency_converter (fromCurrency, toCurrency, conversion_rate) values ('GBP', 'EUR', 1.0), ('EUR', 'GBP', 1.0)");
				CurrencyConverter.loadSellingRates();
				CurrencyConversion.convert(Collections.singletonMap(CurrencyConverter.getKey("GBP", "EUR"), 1.0));
				assertEquals(0.9224 / 0.7853, rate(st, "GBP", "EUR"), 1e-6);
				assertEquals(0.7853 / 0.9224, rate(st, "EUR", "GBP"), 1e-6);
			} finally {
				st.executeUpdate("delete from currency_converter where fromCurrency in ('GBP', 'EUR') and toCurrency in ('GBP', 'EUR')");
			}
		}
	}
}
