/*
 * Converts an amount held in India's currency into the currency of a given country id and labels
 * it with that currency's short code, falling back to the unconverted amount labelled INR.
 */
package com.allavan.b2c.util;

import com.allavan.b2c.data.LocationData;
import com.allavan.currency.CurrencyConverter;
import com.allavan.currency.CurrencyType;

public class LocaleUtil {

	public static double convertAmountByLocale(int locale, double amount) {
		if (locale != LocationData.INDIA_COUNTRY_ID_INT) {
			try {
				return CurrencyConverter.convert(LocationData.getCurrencyByCountryID(LocationData.INDIA_COUNTRY_ID_INT), LocationData.getCurrencyByLocale(locale), amount);
			} catch (Exception e) {

			}
		}
		return amount;
	}

	public static String getCurrencyAndAmountByLocale(int locale, double amount) {
		String currency = LocationData.getCurrencyByLocale(locale);
		if (currency != null) {
			double amt = convertAmountByLocale(locale, amount);
			// A result equal to the input, as when conversion throws, or equal to -1 keeps the
			// original amount under the INR label.
			if (amt != amount && amt != -1d) {
				return CurrencyType.getShortCurrencyCode(currency) + " " + amt;
			}
		}

		currency = "INR";

		return CurrencyType.getShortCurrencyCode(currency) + " " + amount;
	}
}
