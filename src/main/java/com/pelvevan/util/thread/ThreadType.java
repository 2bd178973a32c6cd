/*
 * Labels thread kinds; toString returns the lower-camel label, not the constant name.
 */
package com.pelvevan.util.thread;

public enum ThreadType {
	ASYNC_UTIL("asyncUtil"), FLIGHT_SEARCHER("flightSearcher"), HOLIDAY_SEARCHER("holidaySearcher");

	private String name;

	private ThreadType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
