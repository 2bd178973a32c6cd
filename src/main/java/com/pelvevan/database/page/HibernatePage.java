/*
 * Runs a zero-based paged Hibernate query from a Criteria, HQL or native SQL and fills the
 * inherited page fields with the rows and the total count. Each constructor stores its arguments
 * and then calls loadResults. That method counts rows only when totalResults is negative, applies
 * the SortParam ordering, and fetches pageSize rows starting at offset page * pageSize.
 */
package com.pelvevan.database.page;

import com.allavan.b2c.util.SQLUtility;
import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.util.DAOException;
import com.pelvevan.database.util.DAOUtil;

import java.math.BigInteger;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;

/**
 * Hibernate对象的分页
 * <p/>
 * 与HibernateSinglePage的使用方式不同, 分页时总页数和总记录数可以准确显示
 * 
 */
public class HibernatePage<T> extends AbstractPage<T> {
  protected DatabaseType databaseType;

  /**
   * When true, the count query and the page query both go through findBySQL.
   */
  private boolean useNativeSQL = false;

  private Map<String, Class> entityClassesMap = null;

  // count的字段
  private String countHQL = "count(*)";

  /**
   * 
   * @param criteria Criteria
   * @param page int
   * @param pageSize int
   * @param totalResults int, 如果小于0, 则会再执行一条sql才统计出总记录数
   * @param sortParam SortParam
   * @throws DAOException DAO异常
   */
  public HibernatePage(DatabaseType databaseType, Criteria criteria, int page, int pageSize, int totalResults,
      SortParam sortParam) throws DAOException {
    // Fields are set first because loadResults reads them; a subclass override of loadResults runs
    // here, before the subclass constructor body.
    this.databaseType = databaseType;
    this.page = page;
    this.pageSize = pageSize;
    this.totalResults = totalResults;
    this.sortParam = sortParam;

    loadResults(criteria);
  }

  /**
   * @param hql 注意select 中不要使用*
   * @param countHQL 需要count的字段, 自己构造, 默认为(*)
   */
  public HibernatePage(DatabaseType databaseType, String hql, int page, int pageSize, int totalResults,
      SortParam sortParam, String countHQL) throws DAOException {
    this.databaseType = databaseType;
    this.page = page;
    this.pageSize = pageSize;
    this.totalResults = totalResults;
    this.sortParam = sortParam;
    if (countHQL != null) {
      this.countHQL = countHQL;
    }

    loadResults(hql);
  }

  /**
   * @param hql 注意select 中不要使用*
   * @param page int
   * @param pageSize int
   * @param totalResults int, 如果小于0, 则会再执行一条sql才统计出总记录数
   * @param sortParam SortParam
   * @throws DAOException DAO异常
   */
  public HibernatePage(DatabaseType databaseType, String hql, int page, int pageSize, int totalResults,
      SortParam sortParam) throws DAOException {
    this(databaseType, hql, page, pageSize, totalResults, sortParam, null);
  }

  /**
   * 除了sql语句与上面构造函数不同, 其他没有下面几个参数没区别
   * 
   * @param sql 注意select 中不要使用*
   * @param useNativeSQL boolean, true-使用原生sql, false-使用HQL
   * @param entityClassesMap Map<String, Class> 使用原生sql时会用到
   */
  public HibernatePage(DatabaseType databaseType, String sql, int page, int pageSize, int totalResults,
      SortParam sortParam, boolean useNativeSQL, Map<String, Class> entityClassesMap) throws DAOException {
    this.databaseType = databaseType;
    this.page = page;
    this.pageSize = pageSize;
    this.totalResults = totalResults;
    this.sortParam = sortParam;
    this.useNativeSQL = useNativeSQL;
    this.entityClassesMap = entityClassesMap;

    loadResults(sql);
  }

  @SuppressWarnings("unchecked")
  protected void loadResults(Criteria criteria) throws DAOException {
    if (totalResults < 0) {
      // Reuses the criteria as a row-count query and takes its first result as the total.
      totalResults = ((Number) criteria.setProjection(Projections.rowCount()).list().get(0)).intValue();
      // Clears the projection and restores root-entity results so the same criteria returns
      // entities again instead of the count.
      criteria.setProjection(null).setResultTransformer(Criteria.ROOT_ENTITY);
    }

    setSortInCriteria(criteria, sortParam);
    // Paging is zero-based: page 2 with pageSize 10 fetches rows 20 to 29.
    results = criteria.setFirstResult(page * pageSize).setMaxResults(pageSize).list();
  }

  protected void loadResults(String hql) throws DAOException {
    boolean isSql = false; // 是否为group by 类型
    if (totalResults < 0) {
      String countHql = hql;
      if (countHql.contains("group by")) {
        // Grouped queries get a select list built by SQLUtility, lose everything from group by
        // onward, and are counted as SQL.
        countHql = countHql.replaceFirst("(select ).*?( from )", SQLUtility.getGroupByTotalCountHql(countHql));
        countHql = countHql.replaceFirst("(group by ).*", "");
        isSql = true;
      }
      else {
        // The lazy .*? stops at the first ' from ', so 'select a.id, a.name from Article a where
        // x' becomes 'select count(*) from Article a where x'.
        countHql = countHql.replaceFirst("(select ).*?( from )", "select " + countHQL + " from ");
      }
      // A count needs no ordering, so order by and everything after it is cut.
      countHql = countHql.replaceFirst("(order by ).*", "");

      // HQL counts are read as a Long; native and grouped counts are read as a BigInteger.
      if (!useNativeSQL && !isSql) {
        totalResults = ((Long) DAOUtil.findByHQL(databaseType, countHql).get(0)).intValue();
      }
      else {
        totalResults = ((BigInteger) DAOUtil.findBySQL(databaseType, countHql, null).get(0)).intValue();
      }
    }

    String orderBy = getOrderByHql(sortParam);
    if (orderBy != null) {
      // An existing order by and all text after it is replaced by the SortParam ordering;
      // otherwise the ordering is appended.
      hql = hql.contains("order by ") ? hql.replaceFirst("(order by ).*", "order by " + orderBy) : hql + " order by " + orderBy;
    }

    if (useNativeSQL) {
      results = DAOUtil.findBySQL(databaseType, hql, entityClassesMap, page * pageSize, pageSize);
    }
    else {
      results = DAOUtil.findByHQL(databaseType, hql, page * pageSize, pageSize);
    }
  }

  /**
   * Each comma-separated name gets the same direction, ascending only for ASC; blank names are
   * skipped, and a null or blank sortName adds nothing.
   */
  protected static void setSortInCriteria(Criteria criteria, SortParam sortParam) {
    if ((sortParam == null) || (StringUtils.trimToNull(sortParam.getSortName()) == null)) {
      return;
    }

    String[] sortNameArr = sortParam.getSortName().split(",");
    for (String sortName : sortNameArr) {
      sortName = StringUtils.trimToNull(sortName);
      if (sortName != null) {
        if (sortParam.getSortType() == SortType.ASC) {
          criteria.addOrder(Order.asc(sortName));
        }
        else {
          criteria.addOrder(Order.desc(sortName));
        }
      }
    }
  }

  /**
   * Builds the same ordering as text: sortName ' name , id ' with ASC gives 'name asc,id asc'; a
   * null sortParam or blank sortName gives null.
   */
  protected static String getOrderByHql(SortParam sortParam) {
    if ((sortParam == null) || (StringUtils.trimToNull(sortParam.getSortName()) == null)) {
      return null;
    }

    StringBuffer sbuf = new StringBuffer();
    String[] sortNameArr = sortParam.getSortName().split(",");

    for (String sortName : sortNameArr) {
      sortName = StringUtils.trimToNull(sortName);
      if (sortName != null) {
        sbuf.append(sortName).append(" ");
        if (sortParam.getSortType() == SortType.ASC) {
          sbuf.append("asc");
        }
        else {
          sbuf.append("desc");
        }
        sbuf.append(",");
      }
    }

    String orderBy = StringUtils.trimToNull(sbuf.toString());
    if (orderBy != null) {
      // Each entry ends with a comma, so the last character is dropped.
      orderBy = orderBy.substring(0, orderBy.length() - 1);
    }

    return orderBy;
  }

}
