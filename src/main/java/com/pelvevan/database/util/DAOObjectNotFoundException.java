/*
 * Signals that findById caught Hibernate's ObjectNotFoundException; DAOUtil rolls back, then
 * throws this with the requested id.
 */
package com.pelvevan.database.util;

public class DAOObjectNotFoundException extends DAOException {

	public DAOObjectNotFoundException(String message) {
		super(message);
	}

	public DAOObjectNotFoundException(Throwable cause) {
		super(cause);
	}

	public DAOObjectNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public DAOObjectNotFoundException() {
		super();
	}

}
