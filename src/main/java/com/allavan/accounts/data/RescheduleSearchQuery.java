/*
 * Builds SQL text for searching reschedule records from the filter fields a caller sets first.
 * getSQLQuery reads the reschedule table alone, while getAgentSQLQuery joins it to orders by order
 * reference so reseller, distributor and partner filters can apply. Each filter is added only when
 * its field holds a usable value, so an untouched query returns every row that the time clause
 * allows, ordered by id. The date setters and the add methods must run before either query method,
 * because both methods read the fields when they are called.
 */
package com.allavan.accounts.data;

import com.allavan.Query.BaseSearchQuery;
import com.allavan.gds.util.StringUtility;
import com.allavan.gds.util.DateUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RescheduleSearchQuery extends BaseSearchQuery {

    /**
     * Numeric filters use -1 for "not set"; every check is "> 0", so 0 and negatives also add no
     * condition.
     */
    public int m_rescheduleId = -1;
    public int m_userId = -1;
    public int m_resellerId = -1;
    public int m_partnerId = -1 ;
    public int m_distributorId = -1;
    public List<Integer> m_assignedToList = null;
    public String m_orderReference = null;
    public String m_rescheduleReference = null;
    public int m_orderItemType = -1;
    public int m_carrierType = -1;
    public List<String> m_statuses = null;
    private String m_startGenerationDate = null;
    private String m_endGenerationDate = null;
    private List<Integer> m_supplierPartnerIds = null;
    private String m_role = "";

    @Override
    public String getSQLQuery() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("select * from reschedule where true ");
        // getTimeClause comes from BaseSearchQuery; passing null lets it choose the clause, and
        // whatever it returns is appended straight after "where true".
        sbuf.append(getTimeClause(null));

        if (m_rescheduleId > 0) {
            sbuf.append(" and id = ").append(m_rescheduleId).append(" ");
        }
        if (m_statuses != null && m_statuses.size() > 0) {
            sbuf.append(" and reschedule_status in ( ");
            Iterator<String> iter = m_statuses.iterator();
            String status = null;
            while (iter.hasNext()) {
                status = iter.next();
                // Each status is quoted, with embedded quotes doubled, and followed by a comma.
                // The closing "'-'" ends the list so no trailing comma is left; for example,
                // ["OPEN","HOLD"] gives "in ( 'OPEN', 'HOLD', '-' )".
                sbuf.append("'").append(status.replace("'", "''")).append("'").append(", ");
            }
            sbuf.append("'-' ) ");
        }
        if (m_userId > 0) {
            sbuf.append(" and user_id = ").append(m_userId).append(" ");
        }
        // m_role starts as "", so the creator_role condition is skipped unless setRole stores a
        // non-empty value.
        if(!StringUtility.isNullOrEmpty(m_role)) {
        	sbuf.append("and creator_role = '").append(m_role.replace("'", "''")).append("' ");
        }
        if (m_orderReference != null && !m_orderReference.equals("")) {
            sbuf.append(" and order_reference = '").append(m_orderReference.replace("'", "''")).append("' ");
        }
        if (m_rescheduleReference != null && !m_rescheduleReference.equals("")) {
            sbuf.append(" and reference_id = '").append(m_rescheduleReference.replace("'", "''")).append("' ");
        }
        if (m_startGenerationDate != null) {
            // The stored yyyyMMdd day is widened to cover the whole day, from 00:00:00.000 here to
            // 23:59:59.999 in the end-date clause.
            sbuf.append(" and generation_time >= '").append(m_startGenerationDate).append(" 00:00:00.000' ");
        }
        if (m_endGenerationDate != null) {
            sbuf.append(" and generation_time <= '").append(m_endGenerationDate).append(" 23:59:59.999' ");
        }
        if (m_orderItemType > 0) {
            sbuf.append(" and item_type = ").append(m_orderItemType).append(" ");
        }
        // This list is checked only for null, not for emptiness, so an empty list still adds
        // "assigned_to in (-2)". The -2 also absorbs the trailing comma after the last id.
        if (m_assignedToList != null) {
            sbuf.append(" and assigned_to in (");
            for (Integer assignedTo : m_assignedToList) {
                sbuf.append(assignedTo).append(",");
            }
            sbuf.append("-2) ");
        }

        if(m_supplierPartnerIds != null){
            sbuf.append(" and wlcc_partner_id in (");
            for (Integer partnerId : m_supplierPartnerIds) {
                sbuf.append(partnerId).append(" ,");
            }
            sbuf.append("-2) ");
        }

        sbuf.append(" order by id asc");
        return sbuf.toString();
    }

    
    /**
     * Unlike getSQLQuery, this query ignores the role, item type, assigned-to and supplier filters
     * and the base time clause. It adds the reseller, distributor and partner conditions instead,
     * all on the joined orders row or on users.
     */
    public String getAgentSQLQuery() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("select a.* from reschedule a, orders b where true ");
        
        if (m_rescheduleId > 0) {
            sbuf.append(" and a.id = ").append(m_rescheduleId).append(" ");
        }
        if (m_statuses != null && m_statuses.size() > 0) {
            sbuf.append(" and a.reschedule_status in ( ");
            Iterator<String> iter = m_statuses.iterator();
            String status = null;
            while (iter.hasNext()) {
                status = iter.next();
                sbuf.append("'").append(status.replace("'", "''")).append("'").append(", ");
            }
            sbuf.append("'-' ) ");
        }
        if (m_userId > 0) {
            sbuf.append(" and a.user_id = ").append(m_userId).append(" ");
        }
        if (m_orderReference != null && !m_orderReference.equals("")) {
            sbuf.append(" and a.order_reference = '").append(m_orderReference.replace("'", "''")).append("' ");
        }
        if (m_resellerId > 0) {
            sbuf.append(" and b.reseller_id = ").append(m_resellerId).append(" ");
        }
        if (m_distributorId > 0) {
            sbuf.append(" and b.distributor_id = ").append(m_distributorId).append(" ");
        }
        if (m_rescheduleReference != null && !m_rescheduleReference.equals("")) {
            sbuf.append(" and a.reference_id = '").append(m_rescheduleReference.replace("'", "''")).append("' ");
        }
        if (m_startGenerationDate != null) {
            sbuf.append(" and a.generation_time >= '").append(m_startGenerationDate).append(" 00:00:00.000' ");
        }
        if (m_endGenerationDate != null) {
            sbuf.append(" and a.generation_time <= '").append(m_endGenerationDate).append(" 23:59:59.999' ");
        }

        if(m_partnerId > 0){
            sbuf.append(" and a.user_id in (select user_id from users where partner_id = ").append(m_partnerId).append(")");
        }
        
        // The join condition is appended last so it always applies, even when no filter above was
        // added.
        sbuf.append(" and a.order_reference=b.reference_id order by a.id asc");
        return sbuf.toString();
    }
    
    /**
     * Gives the yyyyMMdd form used when a date setter falls back to today. It is an instance
     * field, so each query object formats with its own SimpleDateFormat.
     */
    SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * cleanString comes from the base class. When it yields null, the start date becomes today;
     * otherwise a dd-mm-yyyy style input is converted to yyyyMMdd.
     */
    public void setStartOrderDate(String orderDate) {
        orderDate = cleanString(orderDate);
        if (orderDate != null)
            m_startGenerationDate = DateUtility.convertDDMMYYYYToYYYYMMDD(orderDate);
        else {
            Date today = new Date(System.currentTimeMillis());
            m_startGenerationDate = sqlDateFormat.format(today);
        }
    }

    public void setEndOrderDate(String orderDate) {
        orderDate = cleanString(orderDate);
        if (orderDate != null)
            m_endGenerationDate = DateUtility.convertDDMMYYYYToYYYYMMDD(orderDate);
        else {
            Date today = new Date(System.currentTimeMillis());
            m_endGenerationDate = sqlDateFormat.format(today);
        }
    }

    /**
     * Creates the list on first use. Until then m_supplierPartnerIds stays null and getSQLQuery
     * adds no wlcc_partner_id clause.
     */
    public void addSupplierPartnerId(int partnerId) {
        if(m_supplierPartnerIds == null)
            m_supplierPartnerIds = new ArrayList<Integer> ();
        m_supplierPartnerIds.add(partnerId);
    }
    
    /**
     * Null statuses are dropped; others are trimmed before storage. An all-blank status is kept as
     * "" and becomes '' in the IN list.
     */
    public void addToStatuses(String sStatus) {
        if (null == sStatus)
            return;
        if (m_statuses == null) {
            m_statuses = new ArrayList<String>();
        }
        sStatus = sStatus.trim();
        m_statuses.add(sStatus);
    }
    
    public void setRole(String role) {
    	m_role = role;
    }
}
