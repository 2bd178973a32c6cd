/*
 * Two operator kinds, each with a readable description; DEFAULT points to ABSOLUTE.
 */
package com.allavan.b2c.holiday.data;

public enum Operators {
	ABSOLUTE("Fixed Amount"), PERCENTAGE("Percentage");

	public static final Operators DEFAULT = ABSOLUTE;

	private String desc;

	private Operators(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

}
