/*
 * Checks that DatabaseConnectionUtil hands back the same B2C connection on repeated calls, that
 * rollbackAll and commitAll act on that connection, and that DatabaseUtil.closeAllConnections
 * closes both util connections and the open Hibernate session. Rows are tagged with a mobile
 * prefix unique to this test instance and read and deleted over separate connections from
 * B2cDatabaseManager.
 */
package com.allavan.b2c.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.allavan.accounts.util.DatabaseUtil;
import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.util.HibernateUtil;

import java.sql.Connection;
import java.sql.ResultSet;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Test;

public class DatabaseConnectionUtilTest {

	/**
	 * "8" plus nanoTime modulo one billion gives a prefix of up to ten digits; the suffixes "r"
	 * and "c" mark the rolled-back and committed rows, so the like pattern in cleanup catches
	 * both.
	 */
	private final String mobile = "8" + (System.nanoTime() % 1000000000L);

	@After
	public void deleteRows() throws Exception {
		// Closes the util's connections before cleanup, since a failing test body never reaches
		// its own close call.
		DatabaseConnectionUtil.closeAllDatabaseConnections();
		try (Connection conn = B2cDatabaseManager.getConnection()) {
			conn.createStatement().executeUpdate("delete from health_data where mobile like '" + mobile + "%'");
		}
	}

	@Test
	public void threadConnectionsCommitRollbackAndCloseWithTheSessions() throws Exception {
		Connection b2c = DatabaseConnectionUtil.getB2cDatabaseConnection();
		assertSame(b2c, DatabaseConnectionUtil.getB2cDatabaseConnection());
		Connection accounts = DatabaseConnectionUtil.getAccountsDatabaseConnection();

		b2c.createStatement().executeUpdate("insert into health_data (mobile, name) values ('" + mobile + "r', 'x')");
		DatabaseConnectionUtil.rollbackAll();
		b2c.createStatement().executeUpdate("insert into health_data (mobile, name) values ('" + mobile + "c', 'x')");
		DatabaseConnectionUtil.commitAll();
		// Read over another connection, so only committed rows count: the "r" insert was undone by
		// rollbackAll and string_agg returns just the "c" mobile.
		assertEquals(mobile + "c", storedMobiles());

		// The session is opened before closeAllConnections so one call can be checked to close
		// JDBC connections and the Hibernate session alike.
		Session session = HibernateUtil.getSession(DatabaseType.B2C);
		DatabaseUtil.closeAllConnections();
		assertTrue(b2c.isClosed() && accounts.isClosed());
		assertFalse(session.isOpen());
		// Once closed, the util must hand out a new connection, not the closed one.
		assertNotSame(b2c, DatabaseConnectionUtil.getB2cDatabaseConnection());
	}

	/**
	 * Returns this instance's committed mobiles joined by commas, or null when no row matches,
	 * since string_agg over no rows yields null.
	 */
	private String storedMobiles() throws Exception {
		try (Connection conn = B2cDatabaseManager.getConnection();
				ResultSet rs = conn.createStatement().executeQuery("select string_agg(mobile, ',') from health_data where mobile like '" + mobile + "%'")) {
			rs.next();
			return rs.getString(1);
		}
	}
}
