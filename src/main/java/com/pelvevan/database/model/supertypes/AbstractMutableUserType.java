/*
 * Implements the generic half of Hibernate's UserType for mutable values. Subclasses supply the
 * constructor's class and SQL types, plus deepCopy and the JDBC read and write methods. Caching,
 * restoring and merging all go through deepCopy, so the entity never shares its value object with
 * Hibernate's copies.
 */
package com.pelvevan.database.model.supertypes;

import java.io.Serializable;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Base of the mutable user types: the copies Hibernate keeps go through deepCopy.
 */
public abstract class AbstractMutableUserType implements UserType {
	private final Class returnedClass;

	private final int[] sqlTypes;

	public AbstractMutableUserType(Class returnedClass, int[] sqlTypes) {
		this.returnedClass = returnedClass;
		this.sqlTypes = sqlTypes;
	}

	public int[] sqlTypes() {
		return sqlTypes;
	}

	public Class returnedClass() {
		return returnedClass;
	}

	public boolean equals(Object x, Object y) throws HibernateException {
		// Null equals only null; otherwise the value's own equals decides.
		return (x == y) || (x != null && x.equals(y));
	}

	public int hashCode(Object x) throws HibernateException {
		return x.hashCode();
	}

	public boolean isMutable() {
		return true;
	}

	public Serializable disassemble(Object value) throws HibernateException {
		// The cast requires deepCopy to return a Serializable; otherwise storing into the
		// second-level cache fails with ClassCastException.
		return (Serializable) deepCopy(value);
	}

	public Object assemble(Serializable cached, Object owner) throws HibernateException {
		return deepCopy(cached);
	}

	/**
	 * A merge hands back a fresh copy of the detached value and does not write into target.
	 */
	public Object replace(Object original, Object target, Object owner) throws HibernateException {
		return deepCopy(original);
	}
}
