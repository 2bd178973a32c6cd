package com.allavan.accounts.util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * A table column, implemented by the callers' column enums.
 */
public interface ColumnInterface {

    /** Column name as written in SQL. */
    public String getName();

    /** Column name qualified by the join identifier (table alias), if any. */
    public String getColumnName(String joinIdentifier);

    /** Reads this column (named prefix + name) from the result set into the bean. */
    public void populateFromDataSet(Object bean, ResultSet rs, String prefix) throws Exception;

    /** Sets the bean's value of this column as parameter idx of the statement. */
    public void setInPreparedStatement(Object bean, PreparedStatement pstmt, int idx) throws Exception;
}
