/*
 * Unchecked exception for Redis failures that keeps its own copy of the message, which getMessage
 * and toString use, plus an optional numeric code.
 */
package com.allavan.b2c.exceptions;

public class RedisException extends RuntimeException {
	
	public static final int KEY_EXPIRED = 1;

	String message = null;

	private int code;

	private int getCode() {
		return this.code;
	}

	public RedisException(int code, String message) {
		super(message);
		this.code = code;
		this.message = message;
	}

	public RedisException(String message) {
		super(message);
		this.message = message;
	}

	public RedisException(String message, Exception e) {
		super(message, e);
		this.message = message;
	}

	public RedisException(final Throwable e) {
		super(e);
		this.message = e.getMessage();
	}

	@Override
	public String toString() {
		return RedisException.class.getName() + " - " + this.message;
	}

	@Override
	public String getMessage() {
		return this.message;
	}

	/**
	 * The code stays 0 unless the two-argument constructor set it, so only that constructor can
	 * make this true.
	 */
	public boolean isExpired() {
		return this.getCode() == KEY_EXPIRED;
	}

}
