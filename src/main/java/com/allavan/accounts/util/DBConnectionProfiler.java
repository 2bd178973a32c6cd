/*
 * A debug aid that records which code closes a database connection.
 */
package com.allavan.accounts.util;

import java.sql.Connection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBConnectionProfiler {

    private static final Logger s_logger = LoggerFactory.getLogger(DBConnectionProfiler.class);

    /**
     * Logs, at debug level, which code closes the connection.
     */
    public static void printConnectionCloseTrace(Connection connection) {
        // The check comes first so the Throwable, whose stack trace shows the close site, is built
        // only when debug logging is on.
        if (s_logger.isDebugEnabled()) {
            s_logger.debug("Closing connection " + connection, new Throwable("connection close trace"));
        }
    }
}
