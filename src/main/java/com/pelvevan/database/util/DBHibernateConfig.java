/*
 * Holds one database type's Hibernate configuration and session factory, plus a live count of
 * opened sessions and the highest count seen so far. HibernateUtil builds one instance per
 * configured type when it loads, and calls incrementConnection and decrementConnection as it opens
 * and closes sessions; getOpenedConnectionInfo formats both numbers for debug logging.
 */
package com.pelvevan.database.util;

import com.pelvevan.database.DatabaseType;

import java.util.concurrent.atomic.AtomicInteger;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;

public class DBHibernateConfig {

    private DatabaseType databaseType;
    private SessionFactory sessionFactory;
    private AnnotationConfiguration configuration;

    private volatile AtomicInteger numberOfOpenedConnections = new AtomicInteger(0);
    private volatile int peakOpenedConnections = 0;

    public DBHibernateConfig(DatabaseType databaseType,
               SessionFactory sessionFactory, AnnotationConfiguration configuration) {
        this.databaseType = databaseType;
        this.sessionFactory = sessionFactory;
        this.configuration = configuration;
    }

    public AnnotationConfiguration getConfiguration() {
        return configuration;
    }
    public DatabaseType getDatabaseType() {
        return databaseType;
    }
    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    /**
     * The increment is followed by a peak check. For example, a count going from 2 to 3 with a
     * peak of 2 makes the peak 3. The method is synchronized so that two concurrent increments
     * cannot both compare against the old peak and record a lower value.
     */
    public synchronized void incrementConnection() {
        numberOfOpenedConnections.incrementAndGet();
        if (numberOfOpenedConnections.intValue() > peakOpenedConnections) {
            peakOpenedConnections = numberOfOpenedConnections.intValue();
        }
    }

    public void decrementConnection() {
        numberOfOpenedConnections.decrementAndGet();
    }

    public String getOpenedConnectionInfo() {
        return "Number of open connections: " + numberOfOpenedConnections + ", Peak: " + peakOpenedConnections;
    }
}
