/*
 * Pairs an HQL query string with the database type it runs against.
 */
package com.pelvevan.database.search;

import com.pelvevan.database.DatabaseType;

public interface ISearchQuery {
	public String getHQL();
	
	public DatabaseType getDatabaseType();
}
