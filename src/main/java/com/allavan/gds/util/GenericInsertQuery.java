/*
 * Builds and runs a single-row SQL insert for one object. The table name and an ordered column
 * array produce the statement text, and each column writes its own value from the object into the
 * matching placeholder. When returning columns are present, the statement gains a returning clause
 * and is run as a query. Each returning column then copies its value from the result row back onto
 * the same object. Columns must be set before executeQuery, which either uses the given connection
 * or opens its own.
 */
package com.allavan.gds.util;

import com.allavan.accounts.util.AccountsDatabaseManager;
import com.allavan.accounts.util.ColumnInterface;
import com.allavan.b2c.data.util.DbObjectManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

public class GenericInsertQuery {
    
    private static final Category s_logger = Category.getInstance(GenericInsertQuery.class);

    private String m_tableName;
    
    /**
     * Order matters: the same array drives both the column list in the SQL text and the 1-based
     * parameter indexes in setParams.
     */
    private ColumnInterface[] m_columns;

    //Columns on which the value is retrieved after insert
    private List<ColumnInterface> m_returningColumns;
    
    public GenericInsertQuery(String tableName) {
        m_tableName = tableName;
    }
    
    /**
     * @return the tableName
     */
    public String getTableName() {
        return m_tableName;
    }

    /**
     * @param tableName the tableName to set
     */
    public void setTableName(String tableName) {
        m_tableName = tableName;
    }

    /**
     * Generates SQL to insert object into database
     * @return
     */
    private String getInsertSql() {
        StringBuilder sb = new StringBuilder();
        StringBuilder endSb = new StringBuilder(") values(");
        sb.append("insert into ").append(m_tableName).append("(");
        // Set after the first column, so every later column gets a separator in both the name list
        // and the placeholder list.
        boolean and = false;
        for(ColumnInterface column : m_columns) {
            if(and) { 
                sb.append(", ");
                endSb.append(",");
            }
            sb.append(column.getName());
            endSb.append("?");
            and = true;
        }
        
        if(!StringUtility.isNullOrEmpty(m_returningColumns)) {
            endSb.append(") returning ");
            for(ColumnInterface col : m_returningColumns) {
                endSb.append(col.getName()).append(",");
            }
            // The trailing literal absorbs the comma left after the last returning column; for
            // columns a, b and returning id the text becomes "insert into t(a, b) values(?,?)
            // returning id,true;".
            endSb.append("true;");
        } else {
            endSb.append(")");
        }
        sb.append(endSb);
        return sb.toString();
    }
    
    
    /**
     * Executes insert query to add new entry to respective db table.
     * @param conn
     * @param obj
     * @return
     */
    public int executeQuery(Connection conn, Object obj) {
        PreparedStatement stmt = null;
        String query = null;
        boolean closeConn = false;
        int rowsUpdated = 0;
        ResultSet rs = null;
        try {
            // A missing connection is taken from AccountsDatabaseManager, and closeConn records
            // that this method opened it for closeResources in the finally block.
            if(conn == null) {
                conn = AccountsDatabaseManager.getConnection();
                closeConn = true;
            }
            query = getInsertSql();
            s_logger.info("The search query is " + query);
            stmt = conn.prepareStatement(query);
            setParams(stmt, obj);
            if(!StringUtility.isNullOrEmpty(m_returningColumns)) {
                
                // A returning statement yields rows, so it runs as a query and only the first row
                // is read. The count becomes 1 before values are copied back, so a failure while
                // copying still returns 1.
                rs = stmt.executeQuery();
                if(rs.next()) {
                    rowsUpdated++;
                    setReturningParams(obj, rs);
                }
            } else {    
                rowsUpdated = stmt.executeUpdate();
            }
        } catch (Exception e) {
            s_logger.error("Not able to execute query " + (stmt != null ? stmt.toString() : query), e);
            // Any failure, including columns never set, is logged and ends with the count so far,
            // usually 0; nothing is thrown to the caller.
            return rowsUpdated;
            
        } finally {
            DbObjectManager.closeResources(rs, stmt, conn, closeConn);
        }
        
        return rowsUpdated;
    }
    
    /**
     * Set values in queries in columns that need to return data.
     * @param obj
     * @param rs
     * @throws Exception
     */
    private void setReturningParams(Object obj, ResultSet rs) throws Exception {
        for(ColumnInterface column : m_returningColumns) {
            column.populateFromDataSet(obj, rs, "");
        }
        
    } 
    
    /**
     * Set the object attributes in the insert query
     * @param pstmt
     * @param obj
     * @throws Exception 
     */
    private void setParams(PreparedStatement pstmt, Object obj) throws Exception {
        int i = 1;
        for(ColumnInterface column : m_columns) {
            column.setInPreparedStatement(obj, pstmt, i++);
        }
    }
    
    /**
     * getter for m_columns
     * @return
     */
    public ColumnInterface[] getColumns() {
        return m_columns;
    }

    /**
     * setter for m_columns
     * @param columns
     */
    public void setColumns(ColumnInterface[] columns) {
        m_columns = columns;
    }

    public List<ColumnInterface> getReturningColumns() {
        // Created on first access so setReturningColumn can append without a prior set call.
        if(m_returningColumns == null) {
            m_returningColumns = new ArrayList<>();
        }
        return m_returningColumns;
    }

    public void setReturningColumns(List<ColumnInterface> returningColumns) {
        this.m_returningColumns = returningColumns;
    }
    
    public void setReturningColumn(ColumnInterface col) {
        getReturningColumns().add(col);
    }

    
}
