/*
 * Keeps an in-memory cache of currency conversion rates and markups and converts amounts with it.
 * Cache keys are strings of the form from|to|source, and rows come from the database table of
 * latest rates. initialize rebuilds the whole cache and swaps it in, while
 * updateSpecificConversion and createOrUpdateCurrencyRow replace single entries. convertAmount
 * tries the direct pair first, then a route through USD, then the DEFAULT source, and returns -1
 * when all of these fail. downloadLatestExchangeRate demotes the source-0 rows, writes a USD→X and
 * an X→USD row for each currency in a fetched rates JSON, and commits and reloads the cache only
 * when more than 100 currencies arrived.
 */
package com.allavan.currency;

import com.allavan.accounts.database.dao.hibernate.CurrencyConversionHibernateDAOFactory;
import com.allavan.accounts.database.model.OpenExchangeCurrencyConversionTable;
import com.allavan.accounts.util.DatabaseUtil;
import com.allavan.b2c.util.Util;
import com.pelvevan.database.util.DAOException;
import com.pelvevan.database.util.DAOUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import via.initialize.datatype.VMap;
import via.initialize.utils.ViaCacheMap;

public class OpenExchangeCurrencyConversionTableManager {
	
	private static final Logger logger = Logger.getLogger(OpenExchangeCurrencyConversionTableManager.class); //Logger 
	/**
	 * Shared cache read by every lookup in this class. Keys are built as from + SEPERATOR + to +
	 * SEPERATOR + source, e.g. "USD|INR|0", so every writer must build keys in exactly this form.
	 */
	private static VMap<String, CurrencyValue> currencyConversionMap = ViaCacheMap.getCurrencyConversionMap(); 
	/**
	 * Pivot for indirect conversions in convertAmount and the fixed side of every pair written by
	 * downloadLatestExchangeRate.
	 */
	private static final String DEFAULT_BASE_CURRENCY = "USD";
	private static final String MARKUP_BASE_CURRENCY = "INR";
	
	//Initialize all open exchange currency conversion rates in the map.
	public static void initialize() {
		try {
			logger.info("Initializing currency map...");
			// Entries are collected in a separate map, so readers keep the old cache until the
			// single swap at the end of the loop.
			HashMap<String, CurrencyValue> tempCurrencyConversionMap = new HashMap<String, CurrencyValue>();
			List<OpenExchangeCurrencyConversionTable> currencyConversionTable = CurrencyConversionHibernateDAOFactory.getOpenExchangeCurrencyConversionTableDAO().getLatestCurrencyExchangeRates();
			OpenExchangeCurrencyConversionTableManager openExchangeCurrencyConversionTableManager = new OpenExchangeCurrencyConversionTableManager();
			for(OpenExchangeCurrencyConversionTable openExchangeCurrencyConversionTable : currencyConversionTable){
				// CurrencyKey and CurrencyValue are inner classes, so they need the enclosing
				// instance created just above.
				CurrencyKey currencyKey =  openExchangeCurrencyConversionTableManager.new CurrencyKey();
				CurrencyValue currencyValue = null;
				currencyKey.setFromCurrency(openExchangeCurrencyConversionTable.getFromCurrency());
				currencyKey.setToCurrency(openExchangeCurrencyConversionTable.getToCurrency());
				currencyKey.setSource(openExchangeCurrencyConversionTable.getSource());
				String currencyKeyString = currencyKey.getFromCurrency() + SEPERATOR + currencyKey.getToCurrency() + SEPERATOR + currencyKey.getSource();
				currencyValue = tempCurrencyConversionMap.get(currencyKeyString);
				// When the DAO returns several rows with the same from/to/source, the first one
				// wins and later duplicates are skipped.
				if(currencyValue == null){
					currencyValue = openExchangeCurrencyConversionTableManager.new CurrencyValue();
					currencyValue.setConversionRate(openExchangeCurrencyConversionTable.getCurrencyConversionRate());
					currencyValue.setMarkup(openExchangeCurrencyConversionTable.getMarkup());
					tempCurrencyConversionMap.put(currencyKeyString,currencyValue);
					logger.info("Added From Currency : "+openExchangeCurrencyConversionTable.getFromCurrency()+", To Currency : "+openExchangeCurrencyConversionTable.getToCurrency()+", Source : "+openExchangeCurrencyConversionTable.getSource()+", Markup : "+openExchangeCurrencyConversionTable.getMarkup()+", Value : "+tempCurrencyConversionMap.get(currencyKeyString).getConversionRate());
				}
			}
			// Replaces the cache contents in one call. If the DAO throws, this line is never
			// reached and the previous cache stays in place.
			currencyConversionMap.setLocalMap(tempCurrencyConversionMap);
			logger.info("Currency map is initialized. Number of entries : "+tempCurrencyConversionMap.size());
		} catch (DAOException e) {
			logger.error("Unable to initialize open exchange currency rates",e);
		}
	}

	//Returns currency converted amount from fromCurrency to toCurrency
	public static double convertAmount(double amount, String fromCurrency, String toCurrency, ConversionSourceTypes source, Double markup) {

		// The source is turned into a key part through ordinal(), so enum ordinals must match the
		// integer source values stored in the table.
		if(source == null){
			//use default source if source is not specified.
			source = ConversionSourceTypes.DEFAULT;
		}
		if(markup == null){
			//no extra markup if markup is not specified.
			markup = 0d;
		}

		//Return right away if both currencies are same.
		if(fromCurrency.equals(toCurrency)){
			return amount;
		}
		
		OpenExchangeCurrencyConversionTableManager openExchangeCurrencyConversionTableManager = new OpenExchangeCurrencyConversionTableManager();

		//Check if direct conversion to target currency from source currency exist in map.
		CurrencyKey currencyKey =  openExchangeCurrencyConversionTableManager.new CurrencyKey();
		CurrencyValue currencyValue = null;
		currencyKey.setFromCurrency(fromCurrency);
		currencyKey.setToCurrency(toCurrency);
		currencyKey.setSource(source.ordinal());
		String currencyKeyString = currencyKey.getFromCurrency() + SEPERATOR + currencyKey.getToCurrency() + SEPERATOR + currencyKey.getSource();
		// Direct lookup, e.g. "EUR|INR|0" for EUR to INR with the DEFAULT source, assuming DEFAULT
		// has ordinal 0.
		currencyValue = currencyConversionMap.get(currencyKeyString);
		
		if(currencyValue != null)
		{
			// The stored markup and the caller markup are added together and passed once to
			// Util.getAmountAfterPercentage. Its result scales amount × rate, e.g. 100 × 83 = 8300
			// before that factor.
			return amount * currencyValue.getConversionRate() * Util.getAmountAfterPercentage(currencyValue.getMarkup() + markup);
		}
		else{
			//source currency to base currency conversion rate.
			CurrencyKey fromCurrencyKey =  openExchangeCurrencyConversionTableManager.new CurrencyKey();
			CurrencyValue fromCurrencyValue = null;
			fromCurrencyKey.setFromCurrency(fromCurrency);
			fromCurrencyKey.setToCurrency(DEFAULT_BASE_CURRENCY);
			fromCurrencyKey.setSource(source.ordinal());
			// First leg of the pivot: fromCurrency to USD under the same source.
			currencyKeyString = fromCurrencyKey.getFromCurrency() + SEPERATOR + fromCurrencyKey.getToCurrency() + SEPERATOR + fromCurrencyKey.getSource();
			fromCurrencyValue = currencyConversionMap.get(currencyKeyString);
			
			//Base to target currency conversion rate.
			CurrencyKey toCurrencyKey =  openExchangeCurrencyConversionTableManager.new CurrencyKey();
			CurrencyValue toCurrencyValue = null;
			toCurrencyKey.setFromCurrency(DEFAULT_BASE_CURRENCY);
			toCurrencyKey.setToCurrency(toCurrency);
			toCurrencyKey.setSource(source.ordinal());
			// Second leg of the pivot: USD to toCurrency under the same source.
			currencyKeyString = toCurrencyKey.getFromCurrency() + SEPERATOR + toCurrencyKey.getToCurrency() + SEPERATOR + toCurrencyKey.getSource();
			toCurrencyValue = currencyConversionMap.get(currencyKeyString);
			
			if(fromCurrencyValue != null && toCurrencyValue != null){
				// For EUR to INR this is amount × rate(EUR→USD) × rate(USD→INR). The caller markup
				// is added only to the first leg's markup; the second leg applies only its own
				// stored markup.
				return amount * fromCurrencyValue.getConversionRate() * toCurrencyValue.getConversionRate() * Util.getAmountAfterPercentage(fromCurrencyValue.getMarkup() + markup) * Util.getAmountAfterPercentage(toCurrencyValue.getMarkup());
			}
			else if(!ConversionSourceTypes.DEFAULT.equals(source)){
				//If not able to get data from the source, fall back to the default source.
				return convertAmount(amount, fromCurrency, toCurrency, ConversionSourceTypes.DEFAULT, markup);
			}
		}
		// Returned when neither a direct pair nor both pivot legs exist under DEFAULT, so callers
		// must treat -1 as "no rate" rather than as an amount.
		return -1d;
	}

	@SuppressWarnings("unused")
	public static void updateSpecificConversion(String fromCurrency, String toCurrency, int source){
		try {
			// Reads the newest row for the pair and source from the database, not from the cache.
			OpenExchangeCurrencyConversionTable openExchangeCurrencyConversionTable = CurrencyConversionHibernateDAOFactory.getOpenExchangeCurrencyConversionTableDAO().getLatestCurrencyExchangeRate(fromCurrency, toCurrency, source);
			// With no row the cache entry is left as it was. DAO failures are only logged, so
			// callers never see them.
			if(openExchangeCurrencyConversionTable != null){
				CurrencyValue currencyValue = new OpenExchangeCurrencyConversionTableManager().new CurrencyValue();
				currencyValue.setConversionRate(openExchangeCurrencyConversionTable.getCurrencyConversionRate());
				currencyValue.setMarkup(openExchangeCurrencyConversionTable.getMarkup());
				// Overwrites the entry with a new CurrencyValue, using the same key format as
				// initialize.
				currencyConversionMap.put(fromCurrency + SEPERATOR + toCurrency + SEPERATOR + source, currencyValue);
			}
		} catch (DAOException e) {
			logger.error("Unable to reload the conversion "+fromCurrency+" to "+toCurrency,e);
		}
	}
	
	//Downloads latest exchange rate from Open Exchange API for all currencies supported and stores them with source 0.
	public static void downloadLatestExchangeRate() {
		try {
			//Initialize map.
			initialize();
			
			//Set latest currency conversions as not latest.
			List<OpenExchangeCurrencyConversionTable> currencyConversionTable = CurrencyConversionHibernateDAOFactory.getOpenExchangeCurrencyConversionTableDAO().getLatestCurrencyExchangeRates();
			for(OpenExchangeCurrencyConversionTable openExchangeCurrencyConversionTable : currencyConversionTable){
				// Only source 0 rows are demoted; latest rows from other sources keep their flag.
				if(openExchangeCurrencyConversionTable.getSource() == 0){
					openExchangeCurrencyConversionTable.setLatest(false);
					CurrencyConversionHibernateDAOFactory.getOpenExchangeCurrencyConversionTableDAO().update(openExchangeCurrencyConversionTable);
				}
			}
			
			//Update conversion for all currency pairs using Open Exchange API.
			String openExchangeAPIResponse = OpenExchangeCurrencyConversion.getLatestCurrencyExchangeRates();
			JSONObject openExchangeJSON = new JSONObject(openExchangeAPIResponse);
			// The response must hold a "rates" object mapping currency codes to numbers. Any other
			// type there throws ClassCastException, which is not caught here.
			JSONObject exchangeRatesObject = (JSONObject) openExchangeJSON.get("rates");
			Iterator<String> currencyKeyIterator = exchangeRatesObject.keys();  
			int count=0;
			while(currencyKeyIterator.hasNext()){
				String fromCurrency = DEFAULT_BASE_CURRENCY;
				String toCurrency = currencyKeyIterator.next();
				// The value is stored as the USD→code rate, and its reciprocal as the code→USD
				// rate, e.g. 80 gives 0.0125. A value of 0 yields Infinity rather than an
				// exception.
				double exchangeRate = exchangeRatesObject.getDouble(toCurrency);
				double markup = getMarkupForLatestCurrencyRow(fromCurrency, toCurrency,0);
				// Rows are written with createdBy -1, both dates set to now, latest set to true
				// and source 0.
				createCurrencyRow(fromCurrency, toCurrency, exchangeRate, -1, new Date(System.currentTimeMillis()), new Date(System.currentTimeMillis()), markup, true, 0);
				// The same variables are reused to write the reverse pair.
				fromCurrency = toCurrency;
				toCurrency = DEFAULT_BASE_CURRENCY;
				markup = getMarkupForLatestCurrencyRow(fromCurrency, toCurrency,0);
				createCurrencyRow(fromCurrency, toCurrency, (1/exchangeRate), -1, new Date(System.currentTimeMillis()), new Date(System.currentTimeMillis()), markup, true, 0);
				count++;
			}
			// The only commit in this method sits inside this check. When 100 or fewer currencies
			// come back, the demotions and inserts above are not committed here, and the cache is
			// not reloaded.
			if (count>100){
				DAOUtil.commitAll();
				//Reload the downloaded conversions into the map.
				for(String currency : exchangeRatesObject.keySet()){
					// The USD→USD pair is skipped; convertAmount short-circuits equal currencies
					// anyway.
					if(!DEFAULT_BASE_CURRENCY.equals(currency)){
						// Each call reads the database separately, and its failures are logged per
						// pair without stopping the loop.
						updateSpecificConversion(DEFAULT_BASE_CURRENCY, currency, 0);
						updateSpecificConversion(currency, DEFAULT_BASE_CURRENCY, 0);
					}
				}
			}
		} catch (DAOException e) {
			logger.error("Unable to read the database for exchange rates",e);
		} catch (JSONException e) {
			logger.error("Unable to create JSON for open exchange API Respone",e);
		}
		finally{
			try {
				// Runs on success and on both caught exceptions. Any other exception still
				// propagates after the connections are closed.
				DatabaseUtil.closeAllConnections();
			} catch (Exception e) {
				logger.error("Unable to close database connection.",e);
			}
		}
	}
	
	//create currency row in DB.
	private static void createCurrencyRow(String fromCurrency, String toCurrency, double rate,
			int createdBy, Date currentRateDate, Date lastModified, double markup, boolean isLatest, int source) throws DAOException {
		// Builds and saves a single row without committing; every caller shown here commits
		// afterwards.
		OpenExchangeCurrencyConversionTable openExchangeCurrencyConversionTable = new OpenExchangeCurrencyConversionTable();
		openExchangeCurrencyConversionTable.setFromCurrency(fromCurrency);
		openExchangeCurrencyConversionTable.setToCurrency(toCurrency);
		openExchangeCurrencyConversionTable.setCurrencyConversionRate(rate);
		openExchangeCurrencyConversionTable.setCreatedBy(createdBy);
		openExchangeCurrencyConversionTable.setCurrencyExchangeRateDate(currentRateDate);
		openExchangeCurrencyConversionTable.setLastModifiedTime(lastModified);
		openExchangeCurrencyConversionTable.setMarkup(markup);
		openExchangeCurrencyConversionTable.setSource(source);
		openExchangeCurrencyConversionTable.setLatest(isLatest);
		try {
			CurrencyConversionHibernateDAOFactory.getOpenExchangeCurrencyConversionTableDAO().create(openExchangeCurrencyConversionTable);
		} catch (DAOException e) {
			// The exception is rethrown unchanged, so the caller's transaction handling decides
			// what happens next.
			throw e;
		}
	}

	//create or update currency in map.
	@SuppressWarnings("static-access")
	public static void createOrUpdateCurrencyRow(String fromCurrency, String toCurrency, double conversionRate,
			int createdBy, double markup, boolean isLatest, int source) throws DAOException {
		// Order of steps: log if the pair is cached, demote the current latest row, insert the new
		// row, commit, then update the cache only for latest rows.
		OpenExchangeCurrencyConversionTableManager openExchangeCurrencyConversionTableManager = new OpenExchangeCurrencyConversionTableManager();
		CurrencyKey currencyKey =  openExchangeCurrencyConversionTableManager.new CurrencyKey();
		CurrencyValue currencyValue = null;
		currencyKey.setFromCurrency(fromCurrency);
		currencyKey.setToCurrency(toCurrency);
		currencyKey.setSource(source);
		// SEPERATOR is reached through an instance here, which is why the static-access warning is
		// suppressed.
		String currencyKeyString = currencyKey.getFromCurrency() + openExchangeCurrencyConversionTableManager.SEPERATOR + currencyKey.getToCurrency() + openExchangeCurrencyConversionTableManager.SEPERATOR + currencyKey.getSource();
		currencyValue = currencyConversionMap.get(currencyKeyString);
		// The change is logged only when the pair is already cached; brand-new pairs get a fresh
		// CurrencyValue instead.
		if(currencyValue != null){
			//Log currency conversion value.
			logToBq(fromCurrency, toCurrency, conversionRate, createdBy, new Date(System.currentTimeMillis()), new Date(System.currentTimeMillis()), markup, isLatest, source);
		}
		else{
			currencyValue = openExchangeCurrencyConversionTableManager.new CurrencyValue();
		}
		
		//Store the new row as the latest one of the pair.
		OpenExchangeCurrencyConversionTable latestRow = CurrencyConversionHibernateDAOFactory.getOpenExchangeCurrencyConversionTableDAO().getLatestCurrencyExchangeRate(fromCurrency, toCurrency, source);
		// When isLatest is false, the existing latest row keeps its flag and the new row is stored
		// as history.
		if(latestRow != null && isLatest){
			latestRow.setLatest(false);
			CurrencyConversionHibernateDAOFactory.getOpenExchangeCurrencyConversionTableDAO().update(latestRow);
		}
		createCurrencyRow(fromCurrency, toCurrency, conversionRate, createdBy, new Date(System.currentTimeMillis()), new Date(System.currentTimeMillis()), markup, isLatest, source);
		// The cache is touched only after this commit returns. A DAOException from any earlier
		// step leaves the cache unchanged.
		DAOUtil.commitAll();
		
		//Update currency conversion map.
		if(!isLatest){
			//the map keeps the latest rate of the pair.
			return;
		}
		// For a cached pair this changes the CurrencyValue object already held in the cache,
		// before put stores it again.
		currencyValue.setConversionRate(conversionRate);
		currencyValue.setMarkup(markup);
		currencyConversionMap.put(currencyKeyString,currencyValue);
	}

	//Builds the currency conversion record to be logged.
	private static void logToBq(String fromCurrency, String toCurrency,
			double conversionRate, int createdBy, Date currentRateDate,
			Date lastModified, double markup, boolean isLatest, int source) {
		OpenExchangeCurrencyConversionTable openExchangeCurrencyConversionTable = new  OpenExchangeCurrencyConversionTable();
		openExchangeCurrencyConversionTable.setFromCurrency(fromCurrency);
		openExchangeCurrencyConversionTable.setToCurrency(toCurrency);
		openExchangeCurrencyConversionTable.setCurrencyConversionRate(conversionRate);
		openExchangeCurrencyConversionTable.setCreatedBy(createdBy);
		openExchangeCurrencyConversionTable.setCurrencyExchangeRateDate(currentRateDate);
		openExchangeCurrencyConversionTable.setLastModifiedTime(lastModified);
		openExchangeCurrencyConversionTable.setMarkup(markup);
		openExchangeCurrencyConversionTable.setSource(source);
		openExchangeCurrencyConversionTable.setLatest(isLatest);
		// Writes the pair, source, markup, rate and creator to the class logger.
		logger.info("Currency conversion changed From Currency : "+fromCurrency+", To Currency : "+toCurrency+", Source : "+source+", Markup : "+markup+", Value : "+conversionRate+", Created By : "+createdBy);
	}

	public static void updateMarkup(Long id, double markup, int createdBy,  int source)
			throws DAOException {
		// No null check is done, so an unknown id fails on the next line.
		OpenExchangeCurrencyConversionTable openExchangeCurrencyConversionTable = CurrencyConversionHibernateDAOFactory.getOpenExchangeCurrencyConversionTableDAO().findById(id);
		openExchangeCurrencyConversionTable.setMarkup(markup);
		openExchangeCurrencyConversionTable.setCreatedBy(createdBy);
		openExchangeCurrencyConversionTable.setLastModifiedTime(new Date(System.currentTimeMillis()));
		CurrencyConversionHibernateDAOFactory.getOpenExchangeCurrencyConversionTableDAO().update(openExchangeCurrencyConversionTable);
		// The row is committed before the cache reload, so updateSpecificConversion reads the new
		// markup when this row is the latest.
		DAOUtil.commitAll();
		// The reload uses the row's currencies but the source argument. It stores whatever row is
		// newest for that pair and source, which may not be the row just edited.
		updateSpecificConversion(openExchangeCurrencyConversionTable.getFromCurrency(), openExchangeCurrencyConversionTable.getToCurrency(), source);
	}
	
	//Returns markup of the currency pair from the map, 0 if not present.
	private static double getMarkupForLatestCurrencyRow(String fromCurrency, String toCurrency, int source) {
		// Reads only the cache, so results reflect the last initialize or single-entry update. A
		// pair that is not cached gives 0.
		double markup = 0;
		
		OpenExchangeCurrencyConversionTableManager openExchangeCurrencyConversionTableManager = new OpenExchangeCurrencyConversionTableManager();
		CurrencyKey currencyKey =  openExchangeCurrencyConversionTableManager.new CurrencyKey();
		CurrencyValue currencyValue = null;
		currencyKey.setFromCurrency(fromCurrency);
		currencyKey.setToCurrency(toCurrency);
		currencyKey.setSource(source);
		String currencyKeyString = currencyKey.getFromCurrency() + SEPERATOR + currencyKey.getToCurrency() + SEPERATOR + currencyKey.getSource();
		currencyValue = currencyConversionMap.get(currencyKeyString);
		if(currencyValue != null)
		{
			return currencyValue.getMarkup();
		}
		return markup;
		
	}
	
	//Returns distinct list of currency pair.
	public static List<String> getDistinctCurrencies() throws DAOException {
		// Passes straight through to the DAO; DAOException reaches the caller.
		return CurrencyConversionHibernateDAOFactory.getOpenExchangeCurrencyConversionTableDAO().getDistinctCurrencies();
	}

	//Key class for currency map.
	public class CurrencyKey {

		/**
		 * Holds the three key parts. The cache itself is keyed by the string built from them, not
		 * by this object.
		 */
		private String fromCurrency;
		private String toCurrency;
		/**
		 * Holds a ConversionSourceTypes ordinal in convertAmount and the raw table value
		 * everywhere else.
		 */
		private int source;

		public void setFromCurrency(String fromCurrency) {
			this.fromCurrency = fromCurrency;
		}

		public String getFromCurrency() {
			return fromCurrency;
		}

		public void setToCurrency(String toCurrency) {
			this.toCurrency = toCurrency;
		}

		public String getToCurrency() {
			return toCurrency;
		}

		public void setSource(int source) {
			this.source = source;
		}

		public int getSource() {
			return source;
		}
		
		//Returns currency map key.
		public String getKey(){
			// Joins the parts with no separator: USD, INR and 0 give "USDINR0". Cache keys
			// elsewhere in this class use SEPERATOR between the parts.
			return this.getFromCurrency() +""+ this.getToCurrency() +""+ this.getSource();
		}

	}
	
	//Value class for currency map.
	public class CurrencyValue {

		/**
		 * Multiplier from the key's from currency to its to currency.
		 */
		private double conversionRate;
		/**
		 * Value handed to Util.getAmountAfterPercentage, with any caller markup added to it.
		 */
		private double markup;

		public void setConversionRate(double conversionRate) {
			this.conversionRate = conversionRate;
		}

		public double getConversionRate() {
			return conversionRate;
		}

		public void setMarkup(double markup) {
			this.markup = markup;
		}

		public double getMarkup() {
			return markup;
		}
	}
	
	/**
	 * A compile-time constant, so its place after the other static fields does not affect
	 * initialization order.
	 */
	public static final String SEPERATOR = "|";

}
