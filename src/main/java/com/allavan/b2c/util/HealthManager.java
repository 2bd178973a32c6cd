/*
 * Looks up one person's record by mobile number and renders it as a short HTML fragment of
 * label-value lines separated by <br>. Each call takes its own connection from B2cDatabaseManager.
 * The finally block closes the result set, the statement and the connection, in that order. A
 * failure to obtain the connection propagates to the caller.
 */
package com.allavan.b2c.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HealthManager {
	
	private static final Logger s_logger = LoggerFactory.getLogger(HealthManager.class);
	
	private static final String SELECT_DETAILS_BY_MOBILE = "select * from health_data where mobile = ?";
	
	private static String ERROR_MSG = "Sorry no details exist for this user.";
	
	public static String getHealthDetails(String mobile) throws Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = B2cDatabaseManager.getConnection();
		try {
			stmt = conn.prepareStatement(SELECT_DETAILS_BY_MOBILE);
			stmt.setString(1, mobile);
			rs = stmt.executeQuery();
			// Only the first matching row is used. No row, or any exception during the query,
			// yields the same fixed apology text.
			if (!rs.next()) {
				return ERROR_MSG;
			}
			StringBuffer buf = new StringBuffer("");
			buf.append("Name - ").append(rs.getString("name")).append("<br>");
			// An age of 0, or a null blood group or passport, counts as absent and its line is
			// left out. The name line is always written, even when the name is null.
			if (rs.getInt("age") != 0) {
				buf.append("Age - ").append(rs.getInt("age")).append(" years<br>");
			}
			if (rs.getString("bloodgroup") != null) {
				buf.append("Blood Group - ").append(rs.getString("bloodgroup")).append("<br>");
			}
			if (rs.getString("passport") != null) {
				buf.append("Passport No. - ").append(rs.getString("passport")).append("<br>");
			}
			return buf.toString();
		} catch (Exception e) {
			s_logger.error("Error while getting details", e);
			return ERROR_MSG;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					// ignore
				}
				rs = null;
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					// ignore
				}
				stmt = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					// ignore
				}
				conn = null;
			}
		}
	
	}
}
