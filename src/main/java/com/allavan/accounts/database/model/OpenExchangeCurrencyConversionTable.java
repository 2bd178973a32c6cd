/*
 * A persistent entity for one currency conversion rate: the pair of currencies, the rate with its
 * markup, where the rate came from, the date it applies to, who created it and when it last
 * changed. Its identifier comes from BasePEGlobalID, and the isLatest flag marks the rows
 * currently in use.
 */
package com.allavan.accounts.database.model;

import com.pelvevan.database.model.BasePEGlobalID;

import java.util.Date;

import javax.persistence.Entity;

/**
 * One currency conversion rate row; isLatest flags the rates in use.
 */
@Entity
public class OpenExchangeCurrencyConversionTable extends BasePEGlobalID {
	private String fromCurrency;
	private String toCurrency;
	/**
	 * The plain rate from fromCurrency to toCurrency. The markup is kept in its own field and is
	 * not folded into this value.
	 */
	private double currencyConversionRate;
	private double markup;
	private int source;
	private Date currencyExchangeRateDate;
	private Date lastModifiedTime;
	private int createdBy;
	private boolean isLatest;

	public String getFromCurrency() {
		return fromCurrency;
	}

	public void setFromCurrency(String fromCurrency) {
		this.fromCurrency = fromCurrency;
	}

	public String getToCurrency() {
		return toCurrency;
	}

	public void setToCurrency(String toCurrency) {
		this.toCurrency = toCurrency;
	}

	public double getCurrencyConversionRate() {
		return currencyConversionRate;
	}

	public void setCurrencyConversionRate(double currencyConversionRate) {
		this.currencyConversionRate = currencyConversionRate;
	}

	public double getMarkup() {
		return markup;
	}

	public void setMarkup(double markup) {
		this.markup = markup;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setCurrencyExchangeRateDate(Date currencyExchangeRateDate) {
		this.currencyExchangeRateDate = currencyExchangeRateDate;
	}

	public void setLastModifiedTime(Date lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public void setLatest(boolean isLatest) {
		this.isLatest = isLatest;
	}
}
