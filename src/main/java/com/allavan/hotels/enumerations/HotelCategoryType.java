/*
 * Lists hotel categories, as star levels and price tiers, each carrying the display label that
 * getHotelCategory returns.
 */
package com.allavan.hotels.enumerations;

@SuppressWarnings("restriction")
public enum HotelCategoryType {

	ONESTAR("1 Star"),
	TWOSTAR("2 Star"),
	THREESTAR("3 Star"),
	FOURSTAR("4 Star"),
	FIVESTAR("5 Star"),
	CHEAP ("Cheap"),
	BUDGET ("Budget"),
	LUXURY("Luxury");

	private String hotelCategory;

	HotelCategoryType(String hotelCategory) {
		this.hotelCategory = hotelCategory;
	}

	public String getHotelCategory() {
		return this.hotelCategory;
	}

}
