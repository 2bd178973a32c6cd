/*
 * Abstracts how a session is obtained for a database type. Implementers supply getSession, while
 * the transaction calls and the factory lookup default to HibernateUtil's thread-bound methods.
 * Those defaults act on HibernateUtil's own per-thread session, not on the one returned by this
 * interface's getSession.
 */
package com.pelvevan.database.util;

import com.pelvevan.database.DatabaseType;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;

public interface IHibernateHelper {

    Session getSession(DatabaseType databaseType) throws HibernateException;

    default void beginTransaction(DatabaseType databaseType) throws HibernateException {
        HibernateUtil.beginTransaction(databaseType);
    }

    default void commitTransaction(DatabaseType databaseType) throws HibernateException, DAOException {
        HibernateUtil.commitTransaction(databaseType);
    }

    default void rollbackTransaction(DatabaseType databaseType) throws HibernateException {
        HibernateUtil.rollbackTransaction(databaseType);
    }

    default SessionFactory getSessionFactory(DatabaseType databaseType) {
        return HibernateUtil.getSessionFactory(databaseType);
    }
}
