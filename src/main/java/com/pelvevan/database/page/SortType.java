package com.pelvevan.database.page;

/**
 * 排序类型
 * 
 */
public enum SortType {
  // 升序, 降序
  ASC, DESC
}
