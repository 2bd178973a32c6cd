/*
 * Names each database the program can use and holds the Hibernate config file name for it, or null
 * where the constant has none. A static method turns a numeric resource setting into the database
 * used for reports. It stores that choice in AccountsHibernateDAOFactory as a side effect, so
 * callers get the type and the factory is switched in the same step.
 */
package com.pelvevan.database;

import com.allavan.accounts.database.dao.hibernate.AccountsHibernateDAOFactory;
import com.allavan.b2c.data.Resources;

public enum DatabaseType {
	B2C("hibernate.b2c.cfg.xml"), 
	BUS("hibernate.bus.cfg.xml"), 
	/**
	 * Constants built with null return null from getHibernateConfigFile.
	 */
	SHOPPING(null),
	ARCHIVE(null),
	ARCHIVE_BACKUP(null),
	LIVE_REPLICA(null),
	NEW_LIVE_REPLICA(null),
    HOTEL("hibernate.hotel.cfg.xml"),
    B2CCACHE("hibernate.b2ccache.cfg.xml"),
    HOTEL_REPLICA(null),
    REFER_EARN("hibernate.referearn.cfg.xml")
	;

	private String hibernateConfigFile;
	
	DatabaseType(String hibernateConfigFile){
		this.hibernateConfigFile = hibernateConfigFile;
	}

	public String getHibernateConfigFile() {
		return hibernateConfigFile;
	}
	
	/**
	 * Picks the reports DatabaseType from the ACCOUNT_ARCHIVE_DB resource value
	 * (1..5, defaulting to ARCHIVE) and sets it on AccountsHibernateDAOFactory.
	 * 
	 * @return DatabaseType
	 */
	public static DatabaseType getAndSetReportsDatabaseType(){
		String dbValueStr = Resources.getValue("ACCOUNT_ARCHIVE_DB");
		
		// Starts at 1 so that a missing or non-numeric value, whose parse throws and is swallowed,
		// ends as ARCHIVE.
		int dbValue = 1;
		
		try{
			dbValue = Integer.parseInt(dbValueStr);
		}catch(Exception e){
			
		}
		
		DatabaseType databaseType = null;
		
		// For example "2" gives LIVE_REPLICA, "5" gives NEW_LIVE_REPLICA, and "7" or "abc" give
		// ARCHIVE.
		switch(dbValue){
		case 1:
			databaseType = DatabaseType.ARCHIVE;
			break;
		case 2:
			databaseType = DatabaseType.LIVE_REPLICA;
			break;
		case 3:
			databaseType = DatabaseType.B2C;
			break;
		case 4:
			databaseType = DatabaseType.ARCHIVE_BACKUP;
			break;
		case 5:
			databaseType = DatabaseType.NEW_LIVE_REPLICA;
			break;
		default:
			databaseType = DatabaseType.ARCHIVE;
			
		}
		
		AccountsHibernateDAOFactory.setDatabaseType(databaseType);
		
		return databaseType;
		
	}
}
