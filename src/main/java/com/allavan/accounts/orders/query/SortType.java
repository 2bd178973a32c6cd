/*
 * Generic contract for comparing two items of type T, returning an int.
 */
package com.allavan.accounts.orders.query;

public interface SortType<T> {
    public int compareData(T firstItem, T secondItem);
}
