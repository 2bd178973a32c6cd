/*
 * Runs PageFactory.getPageBySQL on a connection the test opens itself. It checks the counted
 * total, the rows of the second page and that the connection is still open afterwards. The rows
 * are tagged with a random reseller id, and the @After hook deletes rows by that id.
 */
package com.pelvevan.database.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.allavan.accounts.util.AccountsDatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

public class SQLPageTest {

  /**
   * A nine-digit id from 100000000 to 999999999, which makes it unlikely that two runs share rows.
   */
  private final int reseller = 100000000 + new Random().nextInt(900000000);

  /** Row mapper named to the page. */
  public static String imageName(ResultSet rs) throws SQLException {
    return rs.getString("image_name");
  }

  @After
  public void deleteRows() throws Exception {
    try (Connection conn = AccountsDatabaseManager.getConnection()) {
      conn.createStatement().executeUpdate("delete from image_file_data where reseller_id = " + reseller);
    }
  }

  @Test
  public void pageOfRowsWithTheCountOnABorrowedConnection() throws Exception {
    try (Connection conn = AccountsDatabaseManager.getConnection()) {
      conn.createStatement().executeUpdate("insert into image_file_data (reseller_id, image_name) values ("
          + reseller + ", 'a'), (" + reseller + ", 'b'), (" + reseller + ", 'c')");
      // Page index 1 with size 2: three rows sorted a, b, c put only c on the second page.
      ListPage<String> request = PageFactory.getListPage(1, 2);
      // With -1, the test expects the page to count the rows itself and report 3.
      request.setTotalResults(-1);

      AbstractPage<String> page = PageFactory.getPageBySQL(conn,
          "select image_name from image_file_data where reseller_id = " + reseller + " order by image_name",
          SQLPageTest.class.getName() + ".imageName", request);

      assertEquals(3, page.getTotalResults());
      assertEquals(Arrays.asList("c"), page.getList());
      // The page borrows the caller's connection, so it must leave it open for the try block to
      // close.
      assertFalse(conn.isClosed());
    }
  }
}
