package com.pelvevan.database.page;

import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.util.DAOException;
import com.pelvevan.database.util.DAOUtil;

import org.hibernate.Criteria;

/**
 * 按distinct u统计总记录数的Hibernate分页
 */
public class UserHibernatePage<T> extends HibernatePage<T> {

  /**
   * @param databaseType 用于指定获取哪个数据库的hibernate session
   * @param criteria
   * @param page
   * @param pageSize
   * @param totalResults
   * @param sortParam
   * @throws DAOException
   */
  public UserHibernatePage(DatabaseType databaseType, Criteria criteria, int page, int pageSize, int totalResults,
      SortParam sortParam) throws DAOException {
    // This path keeps the parent's row count; only the HQL path counts distinct u.
    super(databaseType, criteria, page, pageSize, totalResults, sortParam);
  }

  /**
   * @param databaseType 用于指定获取哪个数据库的hibernate session
   * @param hql 注意select 中不要使用*
   * @param page
   * @param pageSize
   * @param totalResults
   * @param sortParam
   * @throws DAOException
   */
  public UserHibernatePage(DatabaseType databaseType, String hql, int page, int pageSize, int totalResults,
      SortParam sortParam) throws DAOException {
    super(databaseType, hql, page, pageSize, totalResults, sortParam);
  }

  protected void loadResults(String hql) throws DAOException {
    if (totalResults < 0) {
      String countHql = hql;
      // Matches " from" without a trailing space, so the select list up to the first " from" is
      // replaced; the HQL must alias the counted entity as u.
      countHql = countHql.replaceFirst("(select ).*?( from)", "select count(distinct u) from");
      countHql = countHql.replaceFirst("(order by ).*", "");
      // Always HQL, so the count comes back as Long.
      totalResults = ((Long) DAOUtil.findByHQL(databaseType, countHql).get(0)).intValue();
    }

    String orderBy = getOrderByHql(sortParam);
    if (orderBy != null) {
      hql = hql.contains("order by ") ? hql.replaceFirst("(order by ).*", "order by " + orderBy) : hql + " order by " + orderBy;
    }

    results = DAOUtil.findByHQL(databaseType, hql, page * pageSize, pageSize);
  }
}
