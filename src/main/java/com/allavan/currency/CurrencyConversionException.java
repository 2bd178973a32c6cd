package com.allavan.currency;

/**
 * Thrown when an amount cannot be converted between two currencies.
 */
public class CurrencyConversionException extends Exception {
	private static final long serialVersionUID = 1L;

    private String m_errorMessage = null;	
	
    /**
     * The message is kept in its own field; getMessage and toString return it with no class name.
     */
    public CurrencyConversionException(String message){
        m_errorMessage = message;
    }
    
	public String getMessage() {
		return m_errorMessage;
	}
	
	public String toString() {
		return m_errorMessage;
	}
}
