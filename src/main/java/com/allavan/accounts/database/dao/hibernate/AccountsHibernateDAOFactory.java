/*
 * Hands out the FlightRouteDAO for a database type that can be chosen per thread. Call
 * setDatabaseType on a thread before getFlightRouteDAO to override the factory-wide
 * getDatabaseType; without it, the default is used.
 */
package com.allavan.accounts.database.dao.hibernate;

import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.util.HibernateDAOFactory;

public class AccountsHibernateDAOFactory extends HibernateDAOFactory {

    private static ThreadLocal<DatabaseType> threadDatabaseType = new ThreadLocal<DatabaseType>();

    public static void setDatabaseType(DatabaseType databaseType) {
        threadDatabaseType.set(databaseType);
    }

    /**
     * Removes this thread's override. On pooled threads the value would otherwise stay and apply
     * to later work on the same thread.
     */
    public static void cleanup() {
        threadDatabaseType.remove();
    }

    public static FlightRouteDAO getFlightRouteDAO() {
        DatabaseType databaseType = threadDatabaseType.get();
        return (FlightRouteDAO) getDAO(FlightRouteDAO.class, databaseType != null ? databaseType : getDatabaseType());
    }
}
