/*
 * Two page types: a search page or an offer page.
 */
package com.allavan.b2c.constants;

public enum SearchPageType {
	SEARCH,
	OFFER;
}
