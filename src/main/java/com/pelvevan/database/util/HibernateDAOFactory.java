/*
 * Hands out one cached DAO per DAO class and database type, creating it by reflection on first
 * request and setting its database type. Each thread keeps its own database type through
 * setDatabaseType. Calls that give only a class use that thread's type, or B2C if none was set.
 */
package com.pelvevan.database.util;

import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.dao.hibernate.GenericHibernateDAO;

import java.util.Hashtable;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class HibernateDAOFactory {

    /**
     * Shared by all threads. Nothing here removes entries, so each DAO lives as long as the class
     * and is reused by every thread.
     */
    private static final Map<String, GenericHibernateDAO> s_cache = new Hashtable<>();

    private static final Logger logger_ = LoggerFactory.getLogger(HibernateDAOFactory.class.getName());

    /**
     * The value stays on the thread until the thread sets it again, so a pooled thread keeps
     * whatever type it set last.
     */
    public static ThreadLocal<DatabaseType> threadDatabaseType = new ThreadLocal<>();

    public static GenericHibernateDAO getDAO(Class daoClass, DatabaseType databaseType) {

        try {
            // The key joins the class name and the type name, so class FooDAO with B2C gives
            // "FooDAO-B2C".
            String cacheKey = daoClass.getName() + "-" + databaseType.name();

            GenericHibernateDAO instance = s_cache.get(cacheKey);

            if(instance == null) {
                logger_.debug("Instantiating DAO: " + daoClass + ": " + databaseType.name());
                // This needs an accessible no-argument constructor. Any failure, including a class
                // that is not a GenericHibernateDAO, is wrapped in the RuntimeException below.
                instance = (GenericHibernateDAO)daoClass.newInstance();
                instance.setDatabaseType(databaseType);
                s_cache.put(cacheKey, instance);
            }

            return instance;

        } catch(Exception ex) {
            throw new RuntimeException("Can not instantiate DAO: "+daoClass + ": " + databaseType.name(), ex);
        }

    }

    public static void setDatabaseType(DatabaseType databaseType) {
        threadDatabaseType.set(databaseType);
    }

    public static DatabaseType getDatabaseType() {
        DatabaseType databaseType = threadDatabaseType.get();

        if(databaseType == null) {
            databaseType = DatabaseType.B2C;
        }
        return databaseType;
    }
    public static GenericHibernateDAO getDAO(Class daoClass) {
        DatabaseType databaseType = getDatabaseType();
        return getDAO(daoClass, databaseType);
    }

}
