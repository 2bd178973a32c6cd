/*
 * Holds a reference id and call-centre id; both getters return fixed values, 0 and null.
 */
package com.allavan.accounts.orders;

import java.util.List;

public class Order {

	public String m_referenceId = null;
	public int m_callcenterId = -1;

	public int getResellerId() {
		return 0;
	}

	public List<BaseOrderItem> getOrderItems() {
		return null;
	}

}
