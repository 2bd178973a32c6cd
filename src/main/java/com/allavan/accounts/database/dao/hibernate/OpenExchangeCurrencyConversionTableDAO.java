/*
 * Reads currency conversion rows through the inherited GenericHibernateDAO finders. The reads are
 * the rows flagged latest, the rows for one rate date, one latest row for a currency pair and
 * source, and the distinct source currencies among latest rows. Each method builds equality
 * restrictions or an HQL string, hands it to a finder, and passes any DAOException up to the
 * caller.
 */
package com.allavan.accounts.database.dao.hibernate;

import com.allavan.accounts.database.model.OpenExchangeCurrencyConversionTable;
import com.pelvevan.database.dao.hibernate.GenericHibernateDAO;
import com.pelvevan.database.util.DAOException;

import java.util.Date;
import java.util.List;

import org.hibernate.criterion.Restrictions;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class OpenExchangeCurrencyConversionTableDAO extends
		GenericHibernateDAO<OpenExchangeCurrencyConversionTable, Long> {
	/**
	 * Returns the rates that are flagged as the latest ones.
	 * 
	 * @see OpenExchangeCurrencyConversionTable#isLatest
	 */
	public List<OpenExchangeCurrencyConversionTable> getLatestCurrencyExchangeRates()
			throws DAOException {
		// No currency or source restriction is added, so every row whose isLatest property is true
		// is returned.
		return this
				.findByCriteria(Restrictions.eq("isLatest", Boolean.valueOf(true)));
	}

	public List<OpenExchangeCurrencyConversionTable> getCurrencyExchangeRates(
			Date date) throws DAOException {
		// The match is equality on the Date, not a range, so only rows whose stored value equals
		// it exactly are returned.
		return this
				.findByCriteria(Restrictions.eq("currencyExchangeRateDate", date));
	}

	public OpenExchangeCurrencyConversionTable getLatestCurrencyExchangeRate(
			String fromCurrency, String toCurrency, int source) throws DAOException {
		// All four equality restrictions are passed to a single-result finder, and source is boxed
		// to Integer for its criterion.
		return this.findUniqueByCriteria(
				Restrictions.eq("fromCurrency", fromCurrency),
				Restrictions.eq("toCurrency", toCurrency),
				Restrictions.eq("source", Integer.valueOf(source)),
				Restrictions.eq("isLatest", Boolean.valueOf(true)));
	}

	public List<String> getDistinctCurrencies() throws DAOException {
		// Concatenating the boolean gives "...where isLatest=true". Only fromCurrency is selected,
		// so a currency that appears only as toCurrency is not listed.
		String hqlString = "select distinct fromCurrency"
				+ " from OpenExchangeCurrencyConversionTable" + " where isLatest="
				+ true;
		return findByHQLGeneric(hqlString);
	}
}
