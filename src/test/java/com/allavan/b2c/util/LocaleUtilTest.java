package com.allavan.b2c.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.allavan.b2c.data.LocationData;

public class LocaleUtilTest {

	@Test
	public void indiaShowsRupeesUnconverted() {
		// India amounts come back unchanged, and the delta of 0 demands an exact match.
		assertEquals(250.5, LocaleUtil.convertAmountByLocale(LocationData.INDIA_COUNTRY_ID_INT, 250.5), 0);
		assertEquals("Rs 250.5", LocaleUtil.getCurrencyAndAmountByLocale(LocationData.INDIA_COUNTRY_ID_INT, 250.5));
	}

	@Test
	public void unconvertedAmountKeepsTheRupeeLabel() {
		// no INR rate to SGD is stored here, so the amount stays in rupees
		assertEquals("Rs 250.5", LocaleUtil.getCurrencyAndAmountByLocale(LocationData.SINGAPORE_COUNTRY_ID_INT, 250.5));
	}
}
