package com.allavan.accounts.database.dao.hibernate;

import com.pelvevan.database.DatabaseType;

public class AccountsHibernateDAOFactory {

    public static void setDatabaseType(DatabaseType databaseType) {
    }

    public static void cleanup() {
    }

    public static FlightRouteDAO getFlightRouteDAO() {
        return null;
    }
}
