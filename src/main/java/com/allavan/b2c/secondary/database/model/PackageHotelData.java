package com.allavan.b2c.secondary.database.model;

public class PackageHotelData {
	public enum SortBy { PRICE } 
	public String getPkgName() {return null;}
	public Long getId() {return null;}
	
}
