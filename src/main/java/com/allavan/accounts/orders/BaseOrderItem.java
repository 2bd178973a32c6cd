/*
 * Empty class used as the element type of Order's item list.
 */
package com.allavan.accounts.orders;

public class BaseOrderItem {
}
