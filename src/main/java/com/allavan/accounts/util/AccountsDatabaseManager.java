package com.allavan.accounts.util;

import com.allavan.b2c.data.Resources;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens a new JDBC connection to the accounts database (JDBC_URL, JDBC_USER, JDBC_PASSWORD); the caller closes it.
 */
public class AccountsDatabaseManager {

    public static Connection getConnection() throws SQLException {
        return getConnection(true);
    }

    public static Connection getConnection(boolean autoCommit) throws SQLException {
        Connection connection = DriverManager.getConnection(Resources.getCleanValue("JDBC_URL"),
                Resources.getCleanValue("JDBC_USER"), Resources.getValue("JDBC_PASSWORD"));
        connection.setAutoCommit(autoCommit);
        return connection;
    }
}
