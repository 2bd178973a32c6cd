/*
 * Holds a page over an in-memory list, either filled through the setters or cut from a full list
 * that setAllResults clamps and slices.
 */
package com.pelvevan.database.page;

import com.allavan.gds.util.ListUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * List对象的分页
 * 
 */
public class ListPage<T> extends AbstractPage<T> {
  /**
   * @param page int
   * @param pageSize int
   */
  public ListPage(int page, int pageSize) {
    this.page = page;
    this.pageSize = pageSize;
    // Starts with an empty list so results is not null before any setter runs.
    results = new ArrayList<T>();
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setResults(List<T> results) {
    this.results = results;
  }

  public void setTotalResults(int totalResults) {
    this.totalResults = totalResults;
  }

  /**
   * 对完整的List进行客户端分页
   * 
   * @param results List 原始从数据库中取出来的List
   * @param page int 页号, 超出范围时取最后一页或第0页
   * @param pageSize int 每页显示的数量
   */
  public void setAllResults(List<T> results, int page, int pageSize) {
    // A null list is treated as empty, giving a total of 0.
    if (results == null) {
      results = new ArrayList<T>();
    }

    this.totalResults = results.size();
    this.pageSize = pageSize;

    int lastPageNum = getLastPageNumber();
    // An out-of-range page is clamped: a page above the last page uses the last page, and a page
    // below 0 uses 0.
    if (lastPageNum < page) {
      this.page = lastPageNum;
    }
    else if (page < 0) {
      this.page = 0;
    }
    else {
      this.page = page;
    }
    this.results = ListUtility.getSubList(results, this.page, this.pageSize);

    if (this.results == null) {
      this.results = new ArrayList<T>();
    }
  }
}
