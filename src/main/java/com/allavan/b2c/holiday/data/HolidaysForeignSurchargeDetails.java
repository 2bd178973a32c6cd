/*
 * Mutable holder pairing a rate and currency code with a list of country ids. The rate is a boxed
 * Double and may be null, and setCountryIds keeps the caller's list reference.
 */
package com.allavan.b2c.holiday.data;

import java.util.List;

public class HolidaysForeignSurchargeDetails {

	private Double rate;
	private String currencyCode;
	private List<Integer> countryIds;

	public Double getRate() {
		return rate;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public List<Integer> getCountryIds() {
		return countryIds;
	}

	public void setRate(Double rate) {
		this.rate = rate;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setCountryIds(List<Integer> countryIds) {
		this.countryIds = countryIds;
	}
}
