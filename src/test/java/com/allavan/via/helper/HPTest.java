/*
 * Checks that a helper registered under a key comes back as the same instance, both through an HP
 * instance and through HP.getObject.
 */
package com.allavan.via.helper;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class HPTest {

	@Test
	public void registeredHelperIsFoundByKey() {
		StringBuilder helper = new StringBuilder("alerts");
		HP.register(KEY.SYSTEM_ALERT_HELPER, helper);
		assertSame(helper, new HP<StringBuilder>(KEY.SYSTEM_ALERT_HELPER).get());
		assertSame(helper, HP.getObject(KEY.SYSTEM_ALERT_HELPER, StringBuilder.class));
	}
}
