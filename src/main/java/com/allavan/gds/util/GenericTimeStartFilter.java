/*
 * Adds a lower date bound to a SQL condition under construction, appending a check that the
 * column's day, after truncation, is on or after the start time written as a quoted date literal.
 */
package com.allavan.gds.util;

import com.allavan.accounts.util.ColumnInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GenericTimeStartFilter implements GenericFilter {
    
    /**
     * Per-thread formatter, because one SimpleDateFormat must not be shared between threads.
     */
    private static final ThreadLocal<SimpleDateFormat> DATEFORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat(DateUtility.SDF_DT_YYYY_MM_DD.toPattern()));

    private ColumnInterface m_timeTypeColumn;
    
    private Calendar m_startTime;
    
    private boolean isDateComparator = true;
    
    public GenericTimeStartFilter(ColumnInterface column) {
        m_timeTypeColumn = column;
    }
    
    public GenericTimeStartFilter(ColumnInterface column, Calendar startTime) {
        m_timeTypeColumn = column;
        m_startTime = startTime;
    }


    /**
     * @return the startTime
     */
    public Calendar getStartTime() {
        return m_startTime;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(Calendar startTime) {
        this.m_startTime = startTime;
    }

    @Override
    public void appendQuery(StringBuilder sbuf,  String joinIdentifier) {
        // Nothing is appended when date comparison is off. Otherwise the start time must be set,
        // and the leading " and" joins the clause to earlier conditions.
        if(isDateComparator) {
            sbuf.append(" and date_trunc('day',").append(getTimeTypeColumn().getColumnName(joinIdentifier)).append(") >= '")
                .append(DATEFORMAT.get().format(getStartTime().getTime())).append("'");
        } 
        
    }

    /**
     * @return the timeTypeColumn
     */
    public ColumnInterface getTimeTypeColumn() {
        return m_timeTypeColumn;
    }

    /**
     * @param timeTypeColumn the timeTypeColumn to set
     */
    public void setTimeTypeColumn(ColumnInterface timeTypeColumn) {
        m_timeTypeColumn = timeTypeColumn;
    }

}
