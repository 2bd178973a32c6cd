/*
 * Distinguishes constraint-violation failures: DAOUtil.insertOrUpdate throws it wrapping
 * Hibernate's ConstraintViolationException after rolling back the transaction.
 */
package com.pelvevan.database.util;

import org.hibernate.exception.ConstraintViolationException;

public class DAOConstraintVoilationException extends DAOException {

	public DAOConstraintVoilationException(String message) {
		super(message);
	}

	public DAOConstraintVoilationException(Throwable cause) {
		super(cause);
	}

	public DAOConstraintVoilationException(String message, Throwable cause) {
		super(message, cause);
	}

	public DAOConstraintVoilationException() {
		super();
	}

	public boolean isUniqueConstraintError(){
		// Assumes the cause is Hibernate's ConstraintViolationException; its SQL state is compared
		// with DAOUtil's Postgres unique_violation code, 23505.
		if(((ConstraintViolationException)getCause()).getSQLState().equals( DAOUtil.getUniqueConstraintErrorCode()) ){
			return true;
		}
		return false;
	}
}
