/*
 * Ten sub-type constants for a search page, with no behaviour.
 */
package com.allavan.b2c.constants;

public enum SearchPageSubType {

	DOMESTIC_FLIGHT,
	INTERNATIONAL_FLIGHT,
	HOTEL,
	HOLIDAY,
	BUS,
	MOBILE,
	BANK,
	APP,
	EXPIRED,
	RAIL;
}
