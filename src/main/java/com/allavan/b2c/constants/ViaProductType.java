/*
 * Enumerates product types, each carrying the display text passed to its constructor. Static
 * helpers return fixed product lists for enabled products and for the sitemap, map a type to its
 * SubNavigation entry and test for the two flight types. isApplicableforOffers answers for each
 * constant, and PCP_PRODUCTS holds one fixed group.
 */
package com.allavan.b2c.constants;

import com.allavan.b2c.ui.action.SubNavigation;

import java.util.ArrayList;
import java.util.List;

public enum ViaProductType {
	DOMESTIC_FLIGHT("Domestic Flights"),
	INTERNATIONAL_FLIGHT("International Flights"),
	BUS("Bus"),
	RAIL("Rail"),
	HOTEL("Hotel"),
	HOLIDAY("Holiday"),
	FLIGHT_HOTEL("Flight+Hotel"),
	CAR("Car"),
	EVENT_TICKETS("Event Tickets"),
	USER("User"),
	CORPORATE("Corporate"),
	TRANSFER("Transfer"),
	ACTIVITY("Activity"),
	SHOP("Shop"),
	TOPUP("Topup"),
	TRIPS("Trips"),
	MONEY_TRANSFER("MoneyTransfer"),
	FLIGHT("All Flights"),
	PAYMENT("Payment"),
	PAYMENT_GATEWAY("Payment Gateway");
	
	public static ViaProductType[] PCP_PRODUCTS = {ViaProductType.HOTEL , ViaProductType.HOLIDAY , ViaProductType.FLIGHT_HOTEL };
	
	private String displayText;

	private ViaProductType(String displayText){
		this.displayText = displayText;
	}
	
	public String getDisplayText(){
		return this.displayText;
	}
	
	/**
	 * Builds a new list on each call, so a caller changing it affects no other caller.
	 */
	public static List<ViaProductType> getEnabledProductTypes(){
		List<ViaProductType> productTypes = new ArrayList<ViaProductType>();
		productTypes.add(ViaProductType.HOTEL);
		productTypes.add(ViaProductType.HOLIDAY);
		productTypes.add(ViaProductType.CORPORATE);
		return productTypes;
	}

	/**
	 * True for five types: both flight kinds, HOTEL, BUS and HOLIDAY; every other type falls out
	 * of the switch to false.
	 */
	public boolean isApplicableforOffers(){
		switch(this){
		case DOMESTIC_FLIGHT:
		case INTERNATIONAL_FLIGHT:
		case HOTEL:
		case BUS:
		case HOLIDAY:
			return true;
		}
		return false;
	}

	/**
	 * The null check comes first because a switch on a null enum throws NullPointerException;
	 * types without a case, such as RAIL or USER, also give null.
	 */
	public static SubNavigation getSubURLAction(ViaProductType viaProductType){
		if(viaProductType == null)
			return null;
		switch(viaProductType){
		case DOMESTIC_FLIGHT:
			return SubNavigation.FLIGHT_TICKETS;
		case INTERNATIONAL_FLIGHT:
			return SubNavigation.INTERNATIONAL_FLIGHTS;
		case HOTEL:
			return SubNavigation.HOTELS;
		case BUS:
			return SubNavigation.BUS_TICKETS;
		case HOLIDAY:
			return SubNavigation.HOLIDAYS;
		case FLIGHT_HOTEL:
			return SubNavigation.FLIGHT_HOTEL;
		case CAR:
			return SubNavigation.CAB_BOOKINGS;
		}
		return null;
	}

	/**
	 * Null-safe: a null type is simply not a flight product.
	 */
	public static boolean isFlightProduct(ViaProductType productType){
		return productType != null && (ViaProductType.DOMESTIC_FLIGHT == productType || ViaProductType.INTERNATIONAL_FLIGHT == productType);
	}

	public static List<ViaProductType> getSitemapProduct(){
		List<ViaProductType> productType = new ArrayList<ViaProductType>();
		productType.add(ViaProductType.DOMESTIC_FLIGHT);
		productType.add(ViaProductType.HOTEL);
		return productType;
	}
}
