package com.allavan.hotels.viahotel.manager;

import com.allavan.accounts.util.AccountsDatabaseManager;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * New auto-commit JDBC connection to the hotel database (same settings as the accounts one); the caller closes it.
 */
public class ViaHotelDatabaseManager {

    public static Connection getConnection() throws SQLException {
        return AccountsDatabaseManager.getConnection();
    }
}
