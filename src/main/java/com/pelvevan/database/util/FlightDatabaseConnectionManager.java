/*
 * Chooses a JDBC connection source from a flag: the accounts database manager, or the bus database
 * manager with a chosen auto-commit setting.
 */
package com.pelvevan.database.util;

import com.allavan.accounts.util.AccountsDatabaseManager;
import com.allavan.manager.BusDatabaseManager;

import java.sql.Connection;

public class FlightDatabaseConnectionManager {

    /**
     * This form defaults auto-commit to true.
     */
    public static Connection getConnection(boolean isAccountsDatabase, String vendor) throws Exception {
        return getConnection(isAccountsDatabase, vendor, true);
    }

    public static Connection getConnection(boolean isAccountsDatabase, String vendor, boolean isAutoCommitOn) throws Exception {
        // The auto-commit flag reaches only the bus manager; accounts connections come back as
        // that manager provides them.
        if (isAccountsDatabase) {
            return AccountsDatabaseManager.getConnection();
        } else {
            return BusDatabaseManager.getConnection(isAutoCommitOn);
        }
    }
}
