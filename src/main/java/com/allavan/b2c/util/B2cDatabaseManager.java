package com.allavan.b2c.util;

import com.allavan.accounts.util.AccountsDatabaseManager;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * New JDBC connection to the b2c database (same settings as the accounts one); the caller closes it.
 */
public class B2cDatabaseManager {

    public static Connection getConnection() throws SQLException {
        return getConnection(true);
    }

    public static Connection getConnection(boolean autoCommit) throws SQLException {
        return AccountsDatabaseManager.getConnection(autoCommit);
    }
}
