/*
 * Pages an HQL or Criteria query without a count query by fetching one row beyond the page and
 * using it only to decide whether a next page exists.
 */
package com.pelvevan.database.page;

import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.util.DAOException;
import com.pelvevan.database.util.DAOUtil;

import org.hibernate.Criteria;

/**
 * Hibernate对象的分页
 * <p/>
 * 与HibernatePage的使用方式不同, 分页时一次性查询pageSize + 1条数据, 在只显示[下一页]而不显示尾页链接,<br/>
 * 点击下一页时也是只查询pageSize + 1条记录来判断下一页是否存在, 好处是不用在总共查询一次.
 * 
 */
public class HibernateSinglePage<T> extends HibernatePage<T> {
  // 是否有更多结果
  protected boolean hasMoreResults;

  /**
   * @param criteria Criteria
   * @param page int
   * @param pageSize int
   * @param sortParam SortParam
   * @throws DAOException DAO异常
   */
  public HibernateSinglePage(DatabaseType databaseType, Criteria criteria, int page, int pageSize,
      SortParam sortParam) throws DAOException {
    // Passing 0 as totalResults makes the parent skip its count; hasMoreResults has no
    // initializer, so the value set during super() is kept.
    super(databaseType, criteria, page, pageSize, 0, sortParam);
  }

  /**
   * @param hql String
   * @param page int
   * @param pageSize int
   * @param sortParam SortParam
   * @throws DAOException DAO异常
   */
  public HibernateSinglePage(DatabaseType databaseType, String hql, int page, int pageSize, SortParam sortParam)
      throws DAOException {
    super(databaseType, hql, page, pageSize, 0, sortParam);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void loadResults(Criteria criteria) throws DAOException {
    setSortInCriteria(criteria, sortParam);
    // Asks for pageSize + 1 rows; with pageSize 10, an eleventh row means another page exists, and
    // that row is then dropped from the results.
    results = criteria.setFirstResult(page * pageSize).setMaxResults(pageSize + 1).list();

    if (results.size() == (pageSize + 1)) {
      hasMoreResults = true;
      results.remove(results.size() - 1);
    }
    else {
      hasMoreResults = false;
    }
  }

  @Override
  protected void loadResults(String hql) throws DAOException {
    // Same ordering rule as the parent: an existing order by clause is replaced, otherwise one is
    // appended.
    String orderBy = getOrderByHql(sortParam);
    if (orderBy != null) {
      hql = hql.contains("order by ") ? hql.replaceFirst("(order by ).*", "order by " + orderBy) : hql + " order by " + orderBy;
    }

    // Always runs as HQL, fetching one row beyond the page.
    results = DAOUtil.findByHQL(databaseType, hql, page * pageSize, pageSize + 1);

    if (results.size() == (pageSize + 1)) {
      hasMoreResults = true;
      results.remove(results.size() - 1);
    }
    else {
      hasMoreResults = false;
    }
  }

  @Override
  public boolean hasNextPage() {
    return hasMoreResults;
  }
}
