package com.allavan.marketplace.loaction;

import java.util.HashMap;
import java.util.Map;

public class MarketPlaceState {

	private static Map<Integer, String> countryIdNameMap = new HashMap<Integer, String>();

	public static Map<Integer, String> getCountryIdNameMap() {
		return countryIdNameMap;
	}
	
}
