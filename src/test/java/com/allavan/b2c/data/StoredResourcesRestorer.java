/*
 * testRunStarted turns each row of the resources table into a quoted SQL values tuple and keeps
 * the tuples in memory. testRunFinished deletes every row and reinserts all the tuples in a single
 * statement.
 */
package com.allavan.b2c.data;

import com.allavan.accounts.util.AccountsDatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/** Listener of the test run (pom, surefire): tests store resources, so the table is put back as it was before the run. */
public class StoredResourcesRestorer extends RunListener {

	private List<String> rows;

	@Override
	public void testRunStarted(Description description) throws Exception {
		try (Connection conn = AccountsDatabaseManager.getConnection();
				ResultSet rs = conn.createStatement().executeQuery("select format('(%L, %L, %L)', name, value, description) from resources")) {
			rows = new ArrayList<>();
			while (rs.next()) {
				rows.add(rs.getString(1));
			}
		}
	}

	@Override
	public void testRunFinished(Result result) throws Exception {
		// rows stays null if the snapshot never completed; the table is then left as it is rather
		// than emptied.
		if (rows != null) {
			try (Connection conn = AccountsDatabaseManager.getConnection()) {
				conn.createStatement().executeUpdate("delete from resources");
				// An empty snapshot would leave "values " with nothing after it, which is invalid
				// SQL, so the insert is skipped.
				if (!rows.isEmpty()) {
					conn.createStatement().executeUpdate("insert into resources (name, value, description) values " + String.join(", ", rows));
				}
			}
		}
	}
}
