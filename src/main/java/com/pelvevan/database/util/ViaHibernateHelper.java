/*
 * Gets the factory's current session for a database type; with Hibernate's thread context that
 * session is bound to the calling thread. HibernateUtil.getSession calls this when that setting is
 * on, and falls back to its own per-thread sessions if this returns null.
 */
package com.pelvevan.database.util;

import com.pelvevan.database.DatabaseType;

import org.hibernate.HibernateException;
import org.hibernate.classic.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HibernateHelper that returns the current session of the
 * session factory configured for a database type.
 */
public class ViaHibernateHelper implements IHibernateHelper {

    private static final Logger log = LoggerFactory.getLogger(ViaHibernateHelper.class.getName());

    @Override
    public Session getSession(DatabaseType databaseType) throws HibernateException {
        long startTime = System.currentTimeMillis();
        Session session = null;

        try {
            // Any failure, including a type with no session factory, is logged and rethrown as a
            // HibernateException that carries the original exception as its cause.
            session = getSessionFactory(databaseType).getCurrentSession();
        } catch (Exception e) {

            log.error("Error while getting the session from hibernate for database type : {}", databaseType);
            throw new HibernateException(e);

        } finally {
            if (log.isDebugEnabled()) {
                log.debug("Call to getSession(): took | " + (System.currentTimeMillis() - startTime) + " | milli seconds");
            }
        }

        return session;
    }
}
