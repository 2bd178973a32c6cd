/*
 * Business channel kinds, each paired with a display label; CORPORATE's label is lowercase.
 */
package com.allavan.b2c.holiday.data;

public enum BusinessTypes {
	B2C("B2C"), B2B("B2B"), CORPORATE("corporate");

	private String displayText;

	private BusinessTypes(String displayText) {
		this.displayText = displayText;
	}

	public String getDisplayText() {
		return this.displayText;
	}

}
