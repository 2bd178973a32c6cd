/*
 * Pairs the sort field text with a SortType, set once in the constructor; AbstractPage carries it
 * through its sort accessors.
 */
package com.pelvevan.database.page;

/**
 * 排序参数: 排序字段(多个用逗号分隔)和排序类型
 */
public class SortParam {
  private String sortName;

  private SortType sortType;

  public SortParam(String sortName, SortType sortType) {
    this.sortName = sortName;
    this.sortType = sortType;
  }

  public String getSortName() {
    return sortName;
  }

  public SortType getSortType() {
    return sortType;
  }
}
