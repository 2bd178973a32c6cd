/*
 * Loads the latest currency exchange rates through the DAO and builds a map from a
 * "from|to|source" string key to the rate and markup. It then stores that map in the shared cache
 * under the currency map key. The map is filled in a local variable and cached only after the try
 * block completes, so any failure while loading leaves the cache unchanged.
 */
package com.pelvevan.initialize.currency;

import com.allavan.accounts.database.dao.hibernate.CurrencyConversionHibernateDAOFactory;
import com.allavan.accounts.database.model.OpenExchangeCurrencyConversionTable;
import com.allavan.currency.OpenExchangeCurrencyConversionTableManager;
import com.allavan.currency.OpenExchangeCurrencyConversionTableManager.CurrencyKey;
import com.allavan.currency.OpenExchangeCurrencyConversionTableManager.CurrencyValue;
import com.pelvevan.database.util.DAOException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import via.initialize.initializer.CacheKey;
import via.initialize.initializer.IInitilizer;
import via.initialize.utils.CommonCacheUtil;

public class LoadCurrencyConversionMap implements IInitilizer {

	private static final Logger log = Logger.getLogger(LoadCurrencyConversionMap.class);

	@Override
	public void init() throws Exception {

		Map<String, CurrencyValue> tempCurrencyConversionMap = null;

		try {

			log.info("Initializing currency map...");

			tempCurrencyConversionMap = new HashMap<String, CurrencyValue>();

			List<OpenExchangeCurrencyConversionTable> currencyConversionTable = CurrencyConversionHibernateDAOFactory
					.getOpenExchangeCurrencyConversionTableDAO().getLatestCurrencyExchangeRates();

			OpenExchangeCurrencyConversionTableManager openExchangeCurrencyConversionTableManager = new OpenExchangeCurrencyConversionTableManager();

			for (OpenExchangeCurrencyConversionTable openExchangeCurrencyConversionTable : currencyConversionTable) {

				// CurrencyKey and CurrencyValue are inner classes, so they are created through the
				// manager instance. The key object only supplies the parts joined into the string
				// key.
				CurrencyKey currencyKey = openExchangeCurrencyConversionTableManager.new CurrencyKey();
				CurrencyValue currencyValue = null;

				currencyKey.setFromCurrency(openExchangeCurrencyConversionTable.getFromCurrency());
				currencyKey.setToCurrency(openExchangeCurrencyConversionTable.getToCurrency());
				currencyKey.setSource(openExchangeCurrencyConversionTable.getSource());

				// For example, from USD to EUR with source S yields the key "USD|EUR|S".
				String currencyKeyString = currencyKey.getFromCurrency() + "|" + currencyKey.getToCurrency() + "|"
						+ currencyKey.getSource();

				currencyValue = tempCurrencyConversionMap.get(currencyKeyString);

				// Only the first row seen for a key is stored, and later rows with the same from,
				// to and source are skipped. The order in which the DAO returns rows therefore
				// decides which rate and markup are kept.
				if (currencyValue == null) {

					currencyValue = openExchangeCurrencyConversionTableManager.new CurrencyValue();

					currencyValue.setConversionRate(openExchangeCurrencyConversionTable.getCurrencyConversionRate());

					currencyValue.setMarkup(openExchangeCurrencyConversionTable.getMarkup());

					tempCurrencyConversionMap.put(currencyKeyString, currencyValue);

					log.info("Added From Currency : " + openExchangeCurrencyConversionTable.getFromCurrency()
							+ ", To Currency : " + openExchangeCurrencyConversionTable.getToCurrency() + ", Source : "
							+ openExchangeCurrencyConversionTable.getSource() + ", Markup : "
							+ openExchangeCurrencyConversionTable.getMarkup() + ", Value : "
							+ tempCurrencyConversionMap.get(currencyKeyString).getConversionRate());

				}
			}

			log.info("Currency map is initialized. Number of entries : " + tempCurrencyConversionMap.size());

		} catch (DAOException e) {
			log.error("Unable to initialize open exchange currency rates", e);
			// Rethrown after logging so the caller sees the failure, and the cache write below is
			// never reached.
			throw e;
		}

		CommonCacheUtil.storeInCache(getCacheKey(), tempCurrencyConversionMap);
	}

	@Override
	public CacheKey getCacheKey() {
		return CacheKey.CURRENCY_MAP;
	}

}
