/*
 * Hands out hotel database DAOs for a database type that can be chosen per thread. setDatabaseType
 * stores the type for the calling thread, and getSearchPageDAO then resolves its DAO through this
 * class's own getDAO.
 */
package com.allavan.accounts.database.dao.hibernate;

import com.allavan.b2c.secondary.database.dao.hibernate.SearchPageDAO;
import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.dao.hibernate.GenericHibernateDAO;
import com.pelvevan.database.util.HibernateDAOFactory;

public class HotelDBHibernateDAOFactory extends HibernateDAOFactory {

    private static ThreadLocal<DatabaseType> threadDatabaseType = new ThreadLocal<DatabaseType>();

    public static void setDatabaseType(DatabaseType databaseType) {
        threadDatabaseType.set(databaseType);
    }

    public static SearchPageDAO getSearchPageDAO() {
        return (SearchPageDAO)getDAO(SearchPageDAO.class);
    }

    /**
     * This static getDAO(Class) hides the parent's one with the same signature, so calls inside
     * this class, such as getSearchPageDAO, use this thread's override first. They fall back to
     * getDatabaseType when no override was set.
     */
    public static GenericHibernateDAO getDAO(Class daoClass) {
        DatabaseType databaseType = threadDatabaseType.get();
        return getDAO(daoClass, databaseType != null ? databaseType : getDatabaseType());
    }
}
