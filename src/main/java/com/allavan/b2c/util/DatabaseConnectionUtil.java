/*
 * Keeps at most one connection per thread to each of two databases, accounts and b2c, opened
 * lazily on first request. Code on a thread gets connections, commits or rolls back through this
 * class, and finally closes them so the thread's slots are empty for its next use. Commit and
 * rollback act only on connections already opened on that thread.
 */
package com.allavan.b2c.util;

import com.allavan.accounts.util.AccountsDatabaseManager;
import com.allavan.accounts.util.DBConnectionProfiler;

import java.sql.Connection;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseConnectionUtil {

  private static final Logger logger_ = LoggerFactory.getLogger(DatabaseConnectionUtil.class.getName());
  private static final ThreadLocal<Connection> threadAccountsDBConnection = new ThreadLocal<Connection>();
  private static final ThreadLocal<Connection> threadB2cDBConnection = new ThreadLocal<Connection>();

  public static Connection getAccountsDatabaseConnection() throws SQLException {
    // A cached connection is returned without checking whether it is still open.
    Connection connection = threadAccountsDBConnection.get();
    if (connection == null) {
      connection = AccountsDatabaseManager.getConnection(false);
      threadAccountsDBConnection.set(connection);
    }
    return connection;
  }

  public static Connection getB2cDatabaseConnection() throws SQLException {
    Connection connection = threadB2cDBConnection.get();
    if (connection == null) {
      connection = B2cDatabaseManager.getConnection(false);
      threadB2cDBConnection.set(connection);
    }
    return connection;
  }

  public static void closeAllDatabaseConnections() {
    try {
      // The inner finally closes the b2c connection even when closing the accounts one throws; if
      // both throw, the later exception replaces the first, and either is only logged.
      try {
        closeConnection(threadAccountsDBConnection);
      } finally {
        closeConnection(threadB2cDBConnection);
      }
    } catch (SQLException e) {
      logger_.error("Error in closing database connections.", e);
    }
  }

  private static void closeConnection(ThreadLocal<Connection> threadConnection) throws SQLException {
    Connection connection = threadConnection.get();
    try {
      if (connection != null && !connection.isClosed()) {
        DBConnectionProfiler.printConnectionCloseTrace(connection);
        connection.close();
      }
    } finally {
      threadConnection.set(null);
    }
  }

  public static void closeAccountsDatabaseConnection() throws SQLException {
    closeConnection(threadAccountsDBConnection);
  }

  public static void closeB2cDatabaseConnection() throws SQLException {
    closeConnection(threadB2cDBConnection);
  }

  public static void commitAll() throws SQLException {
    // The two commits are separate, so if the accounts commit throws, the b2c connection is left
    // uncommitted.
    commitConnection(threadAccountsDBConnection);
    commitConnection(threadB2cDBConnection);
  }

  private static void commitConnection(ThreadLocal<Connection> threadConnection) throws SQLException {
    Connection connection = threadConnection.get();
    if (connection != null) {
      connection.commit();
    }
  }

  public static void commitAccountsDatabaseConnection() throws SQLException {
    commitConnection(threadAccountsDBConnection);
  }

  public static void commitB2cDatabaseConnection() throws SQLException {
    commitConnection(threadB2cDBConnection);
  }

  public static void rollbackAll() throws SQLException {
    // If the accounts rollback throws, the b2c rollback isn't attempted.
    rollbackConnection(threadAccountsDBConnection);
    rollbackConnection(threadB2cDBConnection);
  }

  private static void rollbackConnection(ThreadLocal<Connection> threadConnection) throws SQLException {
    Connection connection = threadConnection.get();
    if (connection != null) {
      connection.rollback();
    }
  }

  public static void rollbackAccountsDatabaseConnection() throws SQLException {
    rollbackConnection(threadAccountsDBConnection);
  }

  public static void rollbackB2cDatabaseConnection() throws SQLException {
    rollbackConnection(threadB2cDBConnection);
  }
}
