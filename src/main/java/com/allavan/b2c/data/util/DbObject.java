/*
 * Contract for objects that fill their own fields from a JDBC ResultSet.
 */
package com.allavan.b2c.data.util;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface DbObject {
void populateFromDataSet(ResultSet rs) throws SQLException;
}
