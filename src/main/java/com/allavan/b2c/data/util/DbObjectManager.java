/*
 * Closes JDBC objects in the order result set, statement, connection, and skips any that are null.
 */
package com.allavan.b2c.data.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbObjectManager {

	private static final Logger s_logger = LoggerFactory.getLogger(DbObjectManager.class);

	public static void closeResources(ResultSet rs, Statement stmt, Connection conn) {
		closeResources(rs, stmt, conn, true);
	}

	/**
	 * Each close has its own try, so an SQLException from one is logged and the later closes still
	 * run. Passing closeConnection false leaves the connection open for the caller to reuse.
	 */
	public static void closeResources(ResultSet rs, Statement stmt, Connection conn, boolean closeConnection) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
			s_logger.error("Error closing result set", e);
		}
		try {
			if (stmt != null) {
				stmt.close();
			}
		} catch (SQLException e) {
			s_logger.error("Error closing statement", e);
		}
		try {
			if (closeConnection && conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			s_logger.error("Error closing connection", e);
		}
	}
}
