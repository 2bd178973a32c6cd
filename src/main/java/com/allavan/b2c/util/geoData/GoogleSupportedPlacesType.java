/*
 * Pairs each supported place category constant with its lowercase, underscore-separated type
 * string, which getPlaceType returns.
 */
package com.allavan.b2c.util.geoData;

public enum GoogleSupportedPlacesType {
	
	AMUSEMENTPARK("amusement_park"), RESTAURANT("restaurant"), NIGHTCLUB("night_club"), SHOPPINGMALL("shopping_mall"), LODGING("lodging");

    private String placeType;
    
    public String getPlaceType() {
    	return placeType;
    }

    GoogleSupportedPlacesType(String placeType) {
        this.placeType = placeType;
    }

}
