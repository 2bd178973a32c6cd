/*
 * Reads settings shipped with the project through the typed getters of Resources. It also covers
 * the null returned for a missing key and the two-argument form that returns the given default
 * instead.
 */
package com.allavan.b2c.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResourcesTest {

	@Test
	public void readsTheShippedSettings() {
		assertEquals(10, Resources.getInteger("MAX_ASYNCHRONOUS_THREADS"));
		assertEquals("travel", Resources.getCleanValue("JDBC_USER"));
		assertFalse(Resources.getBoolean("IS_HIBERNATE_CONTEXT_THREAD"));
		assertNull(Resources.getCleanValue("NO_SUCH_KEY"));
		assertEquals("x", Resources.getCleanValue("NO_SUCH_KEY", "x"));
		assertEquals("FLIGHT_TICKETS", Resources.getActionsForSitemap().get(0));
	}
}
