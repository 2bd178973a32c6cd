/*
 * Hands out DAOs through the inherited getDAO lookup. Both getters ask for their class bound to
 * DatabaseType.HOTEL and cast the result, and cleanup does nothing.
 */
package com.allavan.b2c.secondary.database.dao.hibernate;

import com.allavan.accounts.database.dao.hibernate.FlightRouteDAO;
import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.util.HibernateDAOFactory;

public class SecondaryDBHibernateDAOFactory extends HibernateDAOFactory {
	public static void cleanup() {}
	public static SearchPageDAO getSearchPageDAO() {return (SearchPageDAO) getDAO(SearchPageDAO.class, DatabaseType.HOTEL);}
	public static FlightRouteDAO getFlightRouteDAO() {return (FlightRouteDAO) getDAO(FlightRouteDAO.class, DatabaseType.HOTEL);}
}
