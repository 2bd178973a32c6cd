package com.pelvevan.database.page;

import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.util.DAOException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Criteria;

/**
 * 工厂类, 创建带LIST和原生SQL查询方式分页对象
 * <p/>
 * 提供各种方式来创建分页对象
 */
public class PageFactory {
  /**
   * 通过Hibernate Criteria 进行分页查询
   * 
   * @param databaseType DatabaseType, 用于指定hibernate session
   * @param criteria Criteria
   * @param page int 页码, 从0开始
   * @param pageSize int
   * @param totalResults int 总记录数, 如果小于0, 则会再查询一次才统算出总记录数
   * @param sortParam SortParam 排序参数
   * @return pageable Page
   * @throws DAOException DAO异常
   */
  public static <T> AbstractPage<T> getPage(DatabaseType databaseType, Criteria criteria, int page,
      int pageSize, int totalResults, SortParam sortParam) throws DAOException {
    // Page numbers start at 0; a negative total makes the page run its own count query.
    return new HibernatePage<T>(databaseType, criteria, page, pageSize, totalResults, sortParam);
  }

  /**
   * 通过HQL进行分页查询
   * 
   * @param databaseType DatabaseType, 用于指定hibernate session
   * @param hql String
   * @param pageSize int
   * @param totalResults int 总记录数, 如果小于0, 则会再查询一次才统算出总记录数
   * @param sortParam SortParam 排序参数
   * @return pageable Page
   * @exception DAOException DAO异常
   */
  public static <T> AbstractPage<T> getPage(DatabaseType databaseType, String hql, int page, int pageSize,
      int totalResults, SortParam sortParam) throws DAOException {
    return new HibernatePage<T>(databaseType, hql, page, pageSize, totalResults, sortParam);
  }

  /**
   * 通过HQL进行分页查询
   * 
   * 从第page页开始替当前第{@link AbstractPage#getPageSize()}条数据, 并在替当前第{@link AbstractPage#getPageSize()} +
   * 1条记录用于判断是否存在第page + 1页, 如果存在, 则扔掉第+1条记录
   * 
   * @param databaseType DatabaseType, 用于指定hibernate session
   * @param hql String
   * @return pageable Page
   * @exception DAOException DAO异常
   */
  public static <T> AbstractPage<T> getSinglePage(DatabaseType databaseType, String hql, int page,
      int pageSize, SortParam sortParam) throws DAOException {
    return new HibernateSinglePage<T>(databaseType, hql, page, pageSize, sortParam);
  }

  /**
   * 通过Hibernate Criteria 进行分页查询, 直接替用已有的total记录数
   * 
   * @param databaseType DatabaseType, 用于指定hibernate session
   * @param criteria Criteria
   * @param page AbstractPage 原有分页对象
   * @return pageable Page
   * @throws DAOException DAO异常
   */
  public static <T> AbstractPage<T> getPage(DatabaseType databaseType, Criteria criteria,
      AbstractPage<?> page) throws DAOException {
    // Reuses the previous page's total, so no count query runs unless that total is negative.
    return new HibernatePage<T>(databaseType, criteria, page.getPageNumber(), page.getPageSize(),
        page.getTotalResults(), page.getSortParam());
  }

  /**
   * 通过HQL进行分页查询, 直接替用已有的total记录数
   * 
   * @param databaseType DatabaseType, 用于指定hibernate session
   * @param hql String
   * @param page AbstractPage 原有分页对象
   * @return pageable Page
   * @exception DAOException DAO异常
   */
  public static <T> AbstractPage<T> getPage(DatabaseType databaseType, String hql, AbstractPage<?> page)
      throws DAOException {
    return new HibernatePage<T>(databaseType, hql, page.getPageNumber(), page.getPageSize(),
        page.getTotalResults(), page.getSortParam());
  }

  /**
   * @param hql 注意select 中不要使用*
   * @param countHQL 需要count的字段, 自己构造, 默认为(*)
   * @exception DAOException DAO异常
   */
  public static <T> AbstractPage<T> getPage(DatabaseType databaseType, String hql, AbstractPage<?> page,
      String countHQL) throws DAOException {
    // countHQL replaces the select list in the count query; null keeps count(*).
    return new HibernatePage<T>(databaseType, hql, page.getPageNumber(), page.getPageSize(),
        page.getTotalResults(), page.getSortParam(), countHQL);
  }

  /**
   * 在使用原生SQL的情况下才需要提供hibernate的实体注册
   */
  public static <T> AbstractPage<T> getPageBySQL(DatabaseType databaseType, String sql, AbstractPage<?> page,
      String entityKey, Class entityClass) throws DAOException {
    Map<String, Class> entityClassesMap = null;
    // Without an entity class the map stays null and native rows are not mapped to an entity.
    if (entityClass != null) {
      entityClassesMap = new HashMap<String, Class>();
      entityClassesMap.put(entityKey, entityClass);
    }
    return getPageBySQL(databaseType, sql, page, entityClassesMap);
  }

  /**
   * 通过原生SQL进行分页查询, 可注册多个hibernate实体
   */
  public static <T> AbstractPage<T> getPageBySQL(DatabaseType databaseType, String sql, AbstractPage<?> page,
      Map<String, Class> entityClassesMap) throws DAOException {
    // Always native SQL; the count query for a "group by" query also runs as native SQL.
    return new HibernatePage<T>(databaseType, sql, page.getPageNumber(), page.getPageSize(),
        page.getTotalResults(), page.getSortParam(), true, entityClassesMap);
  }

  /**
   * 通过原生SQL进行分页查询
   * 
   * 通过JDBC查询, 需要指定处理ResultSet Class完全路径和处理方法
   * 
   * @param parseResultMethodName 处理ResultSet的类和方法的完全路径
   * @throws DAOException DAO异常
   */
  public static <T> AbstractPage<T> getPageBySQL(Connection conn, String sql, String parseResultMethodName,
      AbstractPage<?> page) throws DAOException {
    // parseResultMethodName is a fully qualified class name, a dot and a method name; the method
    // must be public, static and take one ResultSet.
    return new SQLPage<T>(conn, sql, parseResultMethodName, page.getPageNumber(), page
        .getPageSize(), page.getTotalResults());
  }

  /**
   * 通过HQL进行单页查询
   * 
   * 从第page页开始替当前第{@link AbstractPage#getPageSize()}条数据, 并在替当前第{@link AbstractPage#getPageSize()} +
   * 1条记录用于判断是否存在第page + 1页, 如果存在, 则扔掉第+1条记录
   * 
   * @param databaseType DatabaseType, 用于指定hibernate session
   * @param hql String
   * @param page AbstractPage 原有分页对象
   * @return pageable Page
   * @exception DAOException DAO异常
   */
  public static <T> AbstractPage<T> getSinglePage(DatabaseType databaseType, String hql,
      AbstractPage<?> page) throws DAOException {
    // The previous total is not passed on; only pageSize + 1 rows are read to decide on a next
    // page.
    return new HibernateSinglePage<T>(databaseType, hql, page.getPageNumber(), page.getPageSize(), page
        .getSortParam());
  }

  public static <T> AbstractPage<T> getUserPage(DatabaseType databaseType, String hql, AbstractPage<?> page)
      throws DAOException {
    // The count is taken over distinct u, so the HQL must alias its counted entity as u.
    return new UserHibernatePage<T>(databaseType, hql, page.getPageNumber(), page.getPageSize(), page
        .getTotalResults(), page.getSortParam());
  }

  /**
   * List对象转为Page对象
   * 
   * 从数据库取出一个完整的List, 再通过setAllResults(List<T>, int, int) 实现分页
   * 
   * @param page int
   * @param pageSize int
   * @return Page List
   */
  public static <T> ListPage<T> getListPage(int page, int pageSize) {
    // The full list is supplied later through setAllResults, which also clamps the page number.
    return new ListPage<T>(page, pageSize);
  }

  public static <T> ListPage<T> getCopiedPage(AbstractPage<?> page) {
    // Copies paging state and sort but no rows; results start empty until set.
    ListPage<T> listPage = new ListPage<T>(page.getPageNumber(), page.getPageSize());
    listPage.setTotalResults(page.getTotalResults());
    listPage.setSortParam(page.getSortParam());
    return listPage;
  }

}
