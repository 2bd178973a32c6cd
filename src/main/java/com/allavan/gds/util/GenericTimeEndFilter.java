/*
 * Adds an upper date bound to a SQL condition being built in a StringBuilder. When date comparison
 * is on, it appends a clause comparing the given column, truncated to the day, with the end time
 * formatted as a quoted date literal.
 */
package com.allavan.gds.util;

import com.allavan.accounts.util.ColumnInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GenericTimeEndFilter implements GenericFilter {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own copy built from the shared
     * pattern.
     */
    private static final ThreadLocal<SimpleDateFormat> DATEFORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat(DateUtility.SDF_DT_YYYY_MM_DD.toPattern()));
    
    private ColumnInterface m_timeTypeColumn;
    
    private Calendar m_endTime;
    
    private boolean m_isDateComparator = true;

    public GenericTimeEndFilter(ColumnInterface column) {
        m_timeTypeColumn = column;
    }
    
    public GenericTimeEndFilter(ColumnInterface column, Calendar endTime) {
        m_timeTypeColumn = column;
        m_endTime = endTime;
    }
    
    @Override
    public void appendQuery(StringBuilder sbuf,  String joinIdentifier) {
        // With comparison off nothing is appended; with it on, the end time must be non-null. The
        // clause starts with " and", so it must follow an existing condition, and day truncation
        // keeps rows from anywhere on the end day.
        if(isDateComparator()) {
            sbuf.append(" and date_trunc('day',").append(getTimeTypeColumn().getColumnName(joinIdentifier)).append(") <= '")
                .append(DATEFORMAT.get().format(getEndTime().getTime())).append("'");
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

    /**
     * @return the endTime
     */
    public Calendar getEndTime() {
        return m_endTime;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(Calendar endTime) {
        this.m_endTime = endTime;
    }

    /**
     * @return the isDateComparator
     */
    public boolean isDateComparator() {
        return m_isDateComparator;
    }

    /**
     * @param isDateComparator the isDateComparator to set
     */
    public void setDateComparator(boolean isDateComparator) {
        this.m_isDateComparator = isDateComparator;
    }

   
}
