/*
 * Declares search, reprice and book session states; getExtraParams always returns null.
 */
package com.allavan.accounts.database.model;

public class HotelSessionDetails {
	public enum SessionState {
		SEARCH, REPRICE, BOOK
	}

	public String getExtraParams() {
		return null;
	}

}
