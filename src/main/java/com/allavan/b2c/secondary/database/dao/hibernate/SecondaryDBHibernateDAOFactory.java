package com.allavan.b2c.secondary.database.dao.hibernate;

import com.allavan.accounts.database.dao.hibernate.FlightRouteDAO;

public class SecondaryDBHibernateDAOFactory {
	public static void cleanup() {}
	public static SearchPageDAO getSearchPageDAO() {return null;}
	public static FlightRouteDAO getFlightRouteDAO() {return null;}
}
