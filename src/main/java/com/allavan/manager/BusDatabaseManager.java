package com.allavan.manager;

import com.allavan.accounts.util.AccountsDatabaseManager;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * New JDBC connection to the bus database (same settings as the accounts one); the caller closes it.
 */
public class BusDatabaseManager {

    public static Connection getConnection(boolean autoCommit) throws SQLException {
        return AccountsDatabaseManager.getConnection(autoCommit);
    }
}
