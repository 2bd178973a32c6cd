/*
 * Holds the in-memory currency list and rate map read from the currency and currency_converter
 * tables, and offers conversion entry points that hand the arithmetic to
 * OpenExchangeCurrencyConversionTableManager. loadSellingRates refreshes the supported currencies
 * and then the rate map, each built in a local collection and swapped into the static fields at
 * the end. updateCurrencyValue adds placeholder currency and rate rows, reloads, then calls
 * CurrencyRateScraper to refresh rates. Every convert overload funnels into the five-argument
 * form, which substitutes DEFAULT for a null source type and returns the amount unchanged for
 * identical currencies. The wrappers differ in whether they throw, log, or fall back to the input
 * amount.
 */
package com.allavan.currency;

import com.allavan.gds.util.StringUtility;
import com.allavan.gds.data.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Category;

public class CurrencyConverter {
	private static Category s_logger = Category.getInstance(CurrencyConverter.class);
	public static final String STORAGE_CURRENCY = "INR";
	public static final double STORAGE_CURRENCY_CONVERSION_RATE = 1.0;

	/**
	 * Keyed in getKey's FROM_TO_ordinal form, e.g. "USD_INR_0"; null until
	 * loadCurrencyConversionMap runs.
	 */
	protected static Map<String,Double> s_sellingRates = null;
	/**
	 * Placeholder arrays until loadSupportedCurrencies replaces both. The names array starts as a
	 * single null entry, so it does not line up with the codes array until then.
	 */
	protected static String[] s_currencyNames = new String[1];
	protected static String[] s_currencyCodes = { "AED", "AL", "AUD", "BDT", "BHD", "CAD", "CHF", "CNY", 
			"CYN", "EUR", "GBP", "IDR", "INR", "JPY", "KRW", "KWD", "LKR", "MOP", 
			"MYR", "NPR", "NZD", "OMR", "PHP", "QAD", "QAR", "RUB", "SAR", "SGD", "THB", "USD", "ZAR"};
	
	private static final String SELECT_CURRENCY_CONVERSION_QUERY = "select fromCurrency, toCurrency, conversion_rate, source_type from currency_converter";
	/**
	 * New pairs start at a rate of 1.0 with no source_type given, leaving that column to the
	 * table's default.
	 */
	private static final String INSERT_CURRENCY_CONVERSION_QUERY = "INSERT INTO currency_converter ( fromCurrency, toCurrency, conversion_rate) VALUES(?, ?, 1.0)";
	
	/**
	 * Rows whose name contains "Name" are excluded. updateCurrencyValue inserts names such as "USD
	 * Name", so currencies added there never appear in the loaded lists.
	 */
	private static final String SELECT_CURRENCY_QUERY = "select currencyCode, currencyName from currency where currencyName not like '%Name%'";
	private static final String INSERT_CURRENCY_QUERY = "INSERT INTO currency (currencyCode, currencyName) VALUES(?, ?)";
	private static final Map<Integer , String> m_currencyMap = null;
	/**
	 * The three dotw arrays are parallel by index: entry i of each describes the same currency.
	 */
	public static String[] m_dotwcurrencyName = { 
			"Australian Dollars",
			"Euro",
			"UK Pounds Sterling",
			"Indian Rupees",
			"US Dollars",
			"Nepalese rupee",
			"Arab Emirates dirham"};	
	
	public static String[] m_dotwcurrencyId = { 
			"373", // Australian Dollars 
			"413", // Euro
			"416", // UK Pounds Sterling
			"433", // Indian Rupees
			"520", // US Dollars
			"433", // Nepalese Rupee
			"433" // Arab Emirates dirham
			};

	
	public static String[] m_dotwCurrencyCode = { 
		"AUD", // Australian Dollars 
		"EUR", // Euro
		"GBP", // UK Pounds Sterling
		"INR", // Indian Rupees
		"USD", // US Dollars
		"NPR",  // Nepalese rupee
		"AED",
	
		};	

	
	/**
	 * Both loaders log their own errors instead of throwing. A failed currency load keeps the old
	 * arrays, while a failed rate load can still install a partial map.
	 */
	public static void loadSellingRates() throws Exception{
		loadSupportedCurrencies();
		loadCurrencyConversionMap();
	}
	
	public static void loadSupportedCurrencies(){
		List<String> currencyNames = new ArrayList<String>();
		List<String> currencyCodes = new ArrayList<String>();

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rst = null;

		try {
			conn = DatabaseManager.getConnection();
			stmt = conn.prepareStatement(SELECT_CURRENCY_QUERY);
			rst = stmt.executeQuery();

			while (rst.next()) {

				String currencyCode = rst.getString(1);
				String currencyName = rst.getString(2);
				
				currencyCodes.add(currencyCode);
				currencyNames.add(currencyName);
			}
			s_logger.debug("Currency Names Fetched : "+currencyNames.toString());

		} catch (Exception e) {
			s_logger.error("Error Loading Currency Data", e);
			// Returning here keeps the previous arrays rather than installing partial lists.
			return;
		} finally {
			if(rst!=null){
				try {
					rst.close();
				}catch(Exception e){}
			}
			if(stmt!=null){
				try {
					stmt.close();
				}catch(Exception e){}
			}
			if(conn!=null){
				try {
					conn.close();
				}catch(Exception e){}
			}
		}
		// Both arrays are replaced together, so index i of each refers to the same row.
		s_currencyCodes = currencyCodes.toArray(new String[currencyCodes.size()]);
		s_currencyNames = currencyNames.toArray(new String[currencyNames.size()]);
	}

	/**
	 * Synchronized on the class. Errors are only logged, so callers carry on as though the row was
	 * added.
	 */
	public static synchronized void insertSupportedCurrencies(String curCode, String curName){
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rst = null;

		try {
			conn = DatabaseManager.getConnection();
			stmt = conn.prepareStatement(INSERT_CURRENCY_QUERY);
			stmt.setString(1, curCode);
			stmt.setString(2, curName);
			stmt.execute();

		} catch (Exception e) {
			s_logger.error("Error Loading Currency Data", e);
		} finally {
			if(rst!=null){
				try {
					rst.close();
				}catch(Exception e){}
			}
			if(stmt!=null){
				try {
					stmt.close();
				}catch(Exception e){}
			}
			if(conn!=null){
				try {
					conn.close();
				}catch(Exception e){}
			}
		}
	}
	
	public static void loadCurrencyConversionMap(){
		Map<String,Double> sellingRates = new HashMap<String,Double>();

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rst = null;

		try {
			conn = DatabaseManager.getConnection();
			stmt = conn.prepareStatement(SELECT_CURRENCY_CONVERSION_QUERY);
			rst = stmt.executeQuery();

			while (rst.next()) {
				// while loop iteration to fetch all records associated to the connection instance.
				String fromCurrency = rst.getString(1);
				String toCurrency = rst.getString(2);
				// JDBC returns 0 for SQL NULL here, so a row with a null source_type maps to
				// DEFAULT (ordinal 0).
				Double conversionRate = rst.getDouble(3);
				int sourceTypeIndex = rst.getInt(4);
				// The stored integer is an enum ordinal. A value outside 0–6 throws, which the
				// catch logs, ending the load with only the rows read so far.
				ConversionSourceTypes sourceType = ConversionSourceTypes.values()[sourceTypeIndex];
				
				// If two rows share the same pair and source type, the later row overwrites the
				// earlier one.
				sellingRates.put(getKey(fromCurrency, toCurrency, sourceType), conversionRate);
			}

		} catch (Exception e) {
			s_logger.error("Error Loading Currency Conversion Rate", e);
		} finally {
			if(rst!=null){
				try {
					rst.close();
				}catch(Exception e){}
			}
			if(stmt!=null){
				try {
					stmt.close();
				}catch(Exception e){}
			}
			if(conn!=null){
				try {
					conn.close();
				}catch(Exception e){}
			}
		}
		// Assigned even after a failure, so the map may be partial or empty. A fresh map is built
		// each time, so code still holding the old map sees no change.
		s_sellingRates = sellingRates;
	}
	
	public static synchronized void insertOneCurrencyConversion(String fromCur, String toCur){
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rst = null;

		try {
			conn = DatabaseManager.getConnection();
			stmt = conn.prepareStatement(INSERT_CURRENCY_CONVERSION_QUERY);
			stmt.setString(1, fromCur);
			stmt.setString(2, toCur);
			stmt.execute();

		} catch (Exception e) {
			s_logger.error("Error Adding Currency Conversion Rate", e);
		} finally {
			if(rst!=null){
				try {
					rst.close();
				}catch(Exception e){}
			}
			if(stmt!=null){
				try {
					stmt.close();
				}catch(Exception e){}
			}
			if(conn!=null){
				try {
					conn.close();
				}catch(Exception e){}
			}
		}	
	}

	public static String[] getCurrencyNames() {
		return s_currencyNames;
	}

	public static String[] getCurrencyCodes() {
		return s_currencyCodes;
	}

	
	/**
	 * With checkSupported true and both currencies already supported, nothing happens. Otherwise
	 * missing currencies get placeholder names, a 1.0 rate row is added, caches reload and the
	 * scraper runs. With checkSupported false, the rate row is always added.
	 */
	public static synchronized void updateCurrencyValue(String fromCurrency, String toCurrency, boolean fromCurrencySupported, boolean toCurrencySupported, boolean checkSupported)
	{
		try{
			if(checkSupported)
			{				
				if(!toCurrencySupported || !fromCurrencySupported)
				{
					if(!toCurrencySupported)
					{
						insertSupportedCurrencies(toCurrency, toCurrency + " Name");
					}
					if(!fromCurrencySupported)
					{
						insertSupportedCurrencies(fromCurrency, fromCurrency + " Name");
					}
					insertOneCurrencyConversion(fromCurrency,toCurrency);
					
					// Reloads before the scraper call so the new pair is already in
					// s_sellingRates.
					loadSellingRates();
					CurrencyRateScraper crs = new CurrencyRateScraper();
					crs.updateConversionRateDBandCache();
				}
			}
			else
			{
				insertOneCurrencyConversion(fromCurrency,toCurrency);
				loadSellingRates();
				CurrencyRateScraper crs = new CurrencyRateScraper();
				crs.updateConversionRateDBandCache();
			}
			
		}catch(Exception e)
		{
			s_logger.error("Error Updating Currency Value", e);
		}
	}
	
	public static double convertWithoutThrowingException(String fromCurrency, String toCurrency, double amountToConvert){
		return convertWithoutThrowingException(fromCurrency, toCurrency, amountToConvert, null);
	}
	
	/**
	 * Blank or identical currencies, and any exception from convert, return the input amount
	 * unchanged, e.g. ("USD", "USD", 50) gives 50 with no lookup.
	 */
	public static double convertWithoutThrowingException(String fromCurrency, String toCurrency, double amountToConvert,
			ConversionSourceTypes conversionSourceType){
		Double convertedAmount = null; 
		if (StringUtils.isNotBlank(fromCurrency) && StringUtils.isNotBlank(toCurrency) && !fromCurrency.equals(toCurrency)) {
			try {
				convertedAmount = convert(fromCurrency, toCurrency, amountToConvert, conversionSourceType);
			} catch (Exception e) {
				// Fall through
			}
		}
		
		if(convertedAmount != null)
			return convertedAmount;
		else
			return amountToConvert;
	}

	public static double convert(String fromCurrency, String toCurrency, double amountToConvert) throws CurrencyConversionException {
		// Uses a markup of 0 and the DEFAULT source type.
		return convert(fromCurrency, toCurrency, amountToConvert, 0, null);
	}

	/**
	 * The int markup is widened to double.
	 */
	public static double convert(String fromCurrency, String toCurrency, double amountToConvert, int markUpValue) throws CurrencyConversionException {
		return convert(fromCurrency, toCurrency, amountToConvert, markUpValue, null);
	}

	public static double convert(String fromCurrency, String toCurrency, double amountToConvert, double markUpValue) throws CurrencyConversionException {
		return convert(fromCurrency, toCurrency, amountToConvert, markUpValue, null);
	}

	public static double convert(String fromCurrency, String toCurrency, double amountToConvert, ConversionSourceTypes sourceType) throws CurrencyConversionException {
		return convert(fromCurrency, toCurrency, amountToConvert, 0, sourceType);
	}

	public static double convert(String fromCurrency, String toCurrency, double amountToConvert, double markUpValue, ConversionSourceTypes sourceType) throws CurrencyConversionException {
		// Null reference safety kung fu
		if (sourceType == null) {
			sourceType = ConversionSourceTypes.DEFAULT;
		}
		
		// fromCurrency must be non-null. Identical currencies skip the table lookup and any
		// markup.
		if (fromCurrency.equals(toCurrency)) {
			return amountToConvert;
		}
		return OpenExchangeCurrencyConversionTableManager.convertAmount(amountToConvert, fromCurrency, toCurrency, sourceType, markUpValue);
	}
	
	public static String getKey(String fromCurrency, String toCurrency) {
		return getKey(fromCurrency, toCurrency, null);
	}

	public static String getKey(String fromCurrency, String toCurrency, ConversionSourceTypes sourceType) {
		// Null reference safety kung fu
		if (sourceType == null) {
			sourceType = ConversionSourceTypes.DEFAULT;
		}
		
		// e.g. ("USD", "INR", null) gives "USD_INR_0" and ("USD", "INR", HOTELS_API) gives
		// "USD_INR_5".
		return fromCurrency + "_" + toCurrency + "_" + sourceType.ordinal();
	}

	public static void main(String[] args) throws Exception {
	}

	public static double formatPrice(String fromCurrency,String toCurrency, double value){
		// fromCurrency must be non-null. A failed conversion is logged and the value is returned
		// unconverted.
		if(!fromCurrency.equals(toCurrency)){
			try {
				return convert(fromCurrency, toCurrency, value);
			} catch (CurrencyConversionException e) {
				s_logger.error("Unable to convert from "+fromCurrency+" to "+toCurrency);
				return value;
			}
		}
		return value;
	}
	
	public static boolean isCurrencyApplicable(String currency) {
		return isCurrencyApplicable(currency, null);
	}
	
	public static boolean isCurrencyApplicable(String currency, ConversionSourceTypes sourceType) {
		// The target defaults to the storage currency, INR, so this checks currency→INR.
		return isCurrencyApplicable(currency, STORAGE_CURRENCY, sourceType);
	}
	
	/*
	 * Checks if a rate is present for the given type by converting 1 unit of
	 * fromCurrency to toCurrency.
	 */
	public static boolean isCurrencyApplicable(String fromCurrency, String toCurrency, ConversionSourceTypes sourceType) {
		// Null reference safety kung fu
		if (sourceType == null) {
			sourceType = ConversionSourceTypes.DEFAULT;
		}
		
		if (!StringUtility.isNullOrEmpty(fromCurrency) && !StringUtility.isNullOrEmpty(toCurrency)) {
			// Starts as a -1 sentinel. Any exception or a result of 0 or less counts as no usable
			// rate.
			double convertedAmount = -1;
			try {
				convertedAmount = convert(fromCurrency, toCurrency, 1.0d, 0, sourceType);
			} catch (Exception e) {
				convertedAmount = -1;
			}

			if (convertedAmount <= 0) {
				return false;
			} else {
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean isRatePresent(ConversionSourceTypes type,String currency){
		// Checks the INR→currency direction, the opposite of isCurrencyApplicable(currency).
		return isCurrencyApplicable("INR", currency, type);
	}
	
}
