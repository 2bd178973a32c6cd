/*
 * Plain value holder built from the current row of a JDBC ResultSet. It is not a mapped entity,
 * and its fields are set only through createFromDataSet.
 */
package com.allavan.b2c.secondary.database.model;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A holiday package offered by a supplier, a row of package_hotel_data.
 */
public class PackageHotelData {
	public enum SortBy { PRICE } 

	private Long id;
	private String pkgName;
	private int supplierId;
	private double price;
	private String currency;

	/**
	 * Reads whatever row the cursor is on, so the caller must position it first. Under JDBC rules,
	 * SQL NULL in id, supplier_id or price reads as 0.
	 */
	public static PackageHotelData createFromDataSet(ResultSet rs) throws SQLException {
		PackageHotelData data = new PackageHotelData();
		data.id = rs.getLong("id");
		data.pkgName = rs.getString("pkg_name");
		data.supplierId = rs.getInt("supplier_id");
		data.price = rs.getDouble("price");
		data.currency = rs.getString("currency");
		return data;
	}

	public String getPkgName() {return pkgName;}
	public Long getId() {return id;}
	public int getSupplierId() {return supplierId;}
	public double getPrice() {return price;}
	public String getCurrency() {return currency;}
	
}
