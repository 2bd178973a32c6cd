package com.allavan.accounts.orders.query;

import com.allavan.accounts.util.ColumnInterface;

/**
 * Contract for search queries. A joined query links to its parent through getJoinColumn and
 * getParentColumn.
 */
public interface AbstractSearchQuery {

    //abstract methods to be implemented by all search queries
    public String getTableName();
    public String getParamString();
    public String getQueryString() throws Exception;
    public String getWhereClauseString();
    
    //the following is for joined queries
    public String getJoinIdentifier();    
    public String getJoinColumnName();    
    public void   setJoinIdentifier(String joinIdentifier);
    public boolean isJoin();
    public void    setJoin(boolean join);
    public ColumnInterface getJoinColumn();
    public ColumnInterface getParentColumn();    
    public String getFromString();
    
}
