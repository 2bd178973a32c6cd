/*
 * Lets a filter write its part of a query into a shared StringBuilder.
 */
package com.allavan.gds.util;

public interface GenericFilter {
	public void appendQuery(StringBuilder query, String joinIdentifier);
}
