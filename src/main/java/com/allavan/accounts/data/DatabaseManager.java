package com.allavan.accounts.data;

import com.allavan.accounts.util.AccountsDatabaseManager;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * New auto-commit JDBC connection (same settings as the accounts database); the caller closes it.
 */
public class DatabaseManager {

    public static Connection getConnection() throws SQLException {
        return AccountsDatabaseManager.getConnection();
    }
}
