/*
 * Holds one page of results with its zero-based number, its size and the total count, and derives
 * the last page number and whether another page follows.
 */
package com.pelvevan.database.page;

import java.util.List;

/**
 * 分页对象的基类: 页号从0开始
 */
public abstract class AbstractPage<T> {
  protected int page;

  protected int pageSize;

  protected int totalResults;

  protected SortParam sortParam;

  protected List<T> results;

  public int getPageNumber() {
    return page;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getTotalResults() {
    return totalResults;
  }

  public SortParam getSortParam() {
    return sortParam;
  }

  public void setSortParam(SortParam sortParam) {
    this.sortParam = sortParam;
  }

  public List<T> getList() {
    return results;
  }

  /**
   * @return 最后一页的页号(从0开始), 没有记录时为0
   */
  public int getLastPageNumber() {
    // Guards against division by zero and reports page 0 when nothing was found.
    if (totalResults <= 0 || pageSize <= 0) {
      return 0;
    }
    // Divides the last zero-based index by the page size: 25 results at 10 per page give (25-1)/10
    // = 2, so pages 0 to 2; 20 results give 1.
    return (totalResults - 1) / pageSize;
  }

  public boolean hasNextPage() {
    return page < getLastPageNumber();
  }
}
