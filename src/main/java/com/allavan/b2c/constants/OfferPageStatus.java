/*
 * Two states of an offer page: active or expired.
 */
package com.allavan.b2c.constants;

public enum OfferPageStatus { 
	ACTIVE,
	EXPIRE;
	
	
}
