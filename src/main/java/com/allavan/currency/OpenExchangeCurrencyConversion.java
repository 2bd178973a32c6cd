package com.allavan.currency;

import com.allavan.b2c.data.Resources;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class OpenExchangeCurrencyConversion {

	private static final Logger logger = Logger.getLogger(OpenExchangeCurrencyConversion.class);

	//Returns the latest rates JSON of the Open Exchange Rates API ({"base":"USD","rates":{...}}), empty if it can't be read.
	public static String getLatestCurrencyExchangeRates() {
		String url = Resources.getCleanValue("OPEN_EXCHANGE_RATES_URL") + "?app_id=" + Resources.getCleanValue("OPEN_EXCHANGE_RATES_APP_ID");
		try (InputStream in = new URL(url).openStream()) {
			return IOUtils.toString(in, StandardCharsets.UTF_8);
		} catch (Exception e) {
			logger.error("Unable to fetch the latest exchange rates from " + url, e);
			return "";
		}
	}
}
