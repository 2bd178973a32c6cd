/*
 * Pages a plain SQL query over JDBC and turns each row into an object through a public static
 * method named by a 'class.method' string. The constructor stores its arguments and calls
 * loadResults. That method optionally runs a count query, then runs the page query with limit and
 * offset, closing resources through DbObjectManager after each step.
 */
package com.pelvevan.database.page;

import com.allavan.b2c.data.util.DbObjectManager;
import com.pelvevan.database.util.DAOException;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * sql对象的分页
 */
public class SQLPage<T> extends AbstractPage<T> {
  // 保存结果的方法的完全路径
  private String parseResultMethodName;

  // count的字段
  private String countSQL = "count(*)";

  /**
   * @param sql String
   * @param page int
   * @param pageSize int
   * @param totalResults int, 如果小于0, 则会再执行一条sql才统计出总记录数
   * @throws DAOException DAO异常
   */
  public SQLPage(Connection conn, String sql, String parseResultMethodName, int page, int pageSize,
      int totalResults) throws DAOException {
    this.page = page;
    this.pageSize = pageSize;
    this.totalResults = totalResults;
    this.parseResultMethodName = parseResultMethodName;

    loadResults(conn, sql);
  }

  protected void loadResults(Connection conn, String sql) throws DAOException {
    PreparedStatement psmt = null;
    ResultSet rs = null;

    if (totalResults < 0) {
      String countSql = sql;
      // The count column is aliased so the getInt("count") below can read it; if no row comes
      // back, totalResults stays negative.
      countSql = countSql.replaceFirst("(select ).*?( from )", "select " + countSQL + " as count from ");
      countSql = countSql.replaceFirst("(order by ).*", "");

      try {
        psmt = conn.prepareStatement(countSql);
        rs = psmt.executeQuery();
        if (rs.next()) {
          totalResults = rs.getInt("count");
        }
      }
      catch (Exception e) {
        throw new DAOException(e);
      }
      finally {
        DbObjectManager.closeResources(rs, psmt, conn, false);
      }
    }

    results = new ArrayList<T>();
    try {
      // Uses limit/offset syntax; page 3 with pageSize 20 appends ' limit 20 offset 60'.
      sql = sql + " limit " + pageSize + " offset " + page * pageSize;

      psmt = conn.prepareStatement(sql);
      rs = psmt.executeQuery();
      Method parseMethod = getParseResultMethod();
      while (rs.next()) {
        // Invoked with a null receiver, so the named method must be static and take a ResultSet.
        @SuppressWarnings("unchecked")
        T o = (T) parseMethod.invoke(null, rs);
        results.add(o);
      }
    }
    catch (Exception e) {
      throw new DAOException(e);
    }
    finally {
      DbObjectManager.closeResources(rs, psmt, conn, false);
    }

  }

  private Method getParseResultMethod() throws Exception {
    // Splits at the last dot: 'a.b.Parser.parse' gives class a.b.Parser and method parse.
    int idx = parseResultMethodName.lastIndexOf('.');
    String className = parseResultMethodName.substring(0, idx);
    String methodName = parseResultMethodName.substring(idx + 1);

    Class<?> c = Class.forName(className);

    return c.getMethod(methodName, ResultSet.class);
  }
}
