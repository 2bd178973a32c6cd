/*
 * Persists a link between an internal hotel id and the identifier one supplier API uses for that
 * hotel, with its city id stored alongside.
 */
package com.allavan.accounts.database.model;

import com.pelvevan.database.model.BasePEGlobalID;

import javax.persistence.Entity;

/**
 * Maps a hotel to its id at one supplier API (apiId = HotelSearcherType id).
 */
@Entity
public class HotelApiMap extends BasePEGlobalID {
	private int hotelId;
	private int apiId;
	/**
	 * Unlike the int ids, the supplier's hotel id is kept as a String, so ids that are not numeric
	 * can be stored.
	 */
	private String apiHotelId;
	private int cityId;

	public int getHotelId() {
		return hotelId;
	}

	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}

	public int getApiId() {
		return apiId;
	}

	public void setApiId(int apiId) {
		this.apiId = apiId;
	}

	public String getApiHotelId() {
		return apiHotelId;
	}

	public void setApiHotelId(String apiHotelId) {
		this.apiHotelId = apiHotelId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
}
