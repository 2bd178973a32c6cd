/*
 * Closes the current thread's database resources at the end of a unit of work.
 */
package com.allavan.accounts.util;

import com.allavan.b2c.util.DatabaseConnectionUtil;
import com.pelvevan.database.util.HibernateUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseUtil {

    private static final Logger s_logger = LoggerFactory.getLogger(DatabaseUtil.class);

    /**
     * Closes the current thread's JDBC connections and Hibernate sessions.
     */
    public static void closeAllConnections() {
        // Each close has its own try, so a failure closing JDBC connections is logged and the
        // Hibernate sessions are still closed. Neither failure reaches the caller.
        try {
            DatabaseConnectionUtil.closeAllDatabaseConnections();
        } catch (Exception e) {
            s_logger.error("Error in closing JDBC connections.", e);
        }
        try {
            HibernateUtil.closeAllSessions();
        } catch (Exception e) {
            s_logger.error("Error in closing Hibernate sessions.", e);
        }
    }
}
