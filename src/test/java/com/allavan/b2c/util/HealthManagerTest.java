/*
 * Checks the text HealthManager.getHealthDetails builds from a stored health_data row and its
 * fallback message for a mobile with no row; the row is inserted under a mobile unique to this
 * instance and deleted by exact match after each test.
 */
package com.allavan.b2c.util;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.After;
import org.junit.Test;

public class HealthManagerTest {

	private final String mobile = "9" + (System.nanoTime() % 1000000000L);

	@After
	public void deleteRow() throws Exception {
		try (Connection conn = B2cDatabaseManager.getConnection()) {
			conn.createStatement().executeUpdate("delete from health_data where mobile = '" + mobile + "'");
		}
	}

	@Test
	public void detailsForAKnownAndAnUnknownMobile() throws Exception {
		try (Connection conn = B2cDatabaseManager.getConnection();
				PreparedStatement ps = conn.prepareStatement("insert into health_data (mobile, name, age, bloodgroup) values (?, 'Asha', 31, 'O+')")) {
			ps.setString(1, mobile);
			ps.executeUpdate();
		}
		assertEquals("Name - Asha<br>Age - 31 years<br>Blood Group - O+<br>", HealthManager.getHealthDetails(mobile));
		// Appending "0" gives a different mobile with no stored row, so the fallback sentence is
		// expected.
		assertEquals("Sorry no details exist for this user.", HealthManager.getHealthDetails(mobile + "0"));
	}
}
