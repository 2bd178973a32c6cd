package com.allavan.marketplace.data;

import java.sql.ResultSet;
import java.sql.SQLException;

public class MarketPlaceHotel {

	private int id;
	private String name;
	private String chainName;

	/**
	 * Builds a hotel from a row of HotelPageSearchQueryVO's sitemap query (id, name, city).
	 */
	public static MarketPlaceHotel createFromDataSetForSiteMap(ResultSet rs) throws SQLException {
		MarketPlaceHotel hotel = new MarketPlaceHotel();
		hotel.id = rs.getInt("id");
		hotel.name = rs.getString("name");
		return hotel;
	}

	public String getChainName() {
		return chainName;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}
}
