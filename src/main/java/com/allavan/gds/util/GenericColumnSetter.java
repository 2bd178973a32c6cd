/*
 * Extends GenericFilter with writing a column's placeholder text and binding its values to a
 * PreparedStatement.
 */
package com.allavan.gds.util;

import java.sql.PreparedStatement;

public interface GenericColumnSetter extends GenericFilter {
	void appendPreparedStatementString(StringBuilder query, String columnName);

	int appendPreparedStatementValue(PreparedStatement ps, int nextInc) throws Exception;
}
