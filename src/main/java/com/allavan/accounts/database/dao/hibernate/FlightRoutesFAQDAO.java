/*
 * Reads and clears FlightRoutesFAQ records. getRouteInfo looks up the one record for a source and
 * destination code pair through a unique-result lookup. truncate empties the whole table with a
 * native SQL statement and returns the count that updateBySQL reports.
 */
package com.allavan.accounts.database.dao.hibernate;

import com.allavan.accounts.database.model.FlightRoutesFAQ;
import com.pelvevan.database.dao.hibernate.GenericHibernateDAO;
import com.pelvevan.database.util.DAOException;

import org.hibernate.criterion.Restrictions;

public class FlightRoutesFAQDAO extends GenericHibernateDAO<FlightRoutesFAQ, Long> {

    public FlightRoutesFAQDAO() {

    }

    public FlightRoutesFAQ getRouteInfo(String srcCode, String destCode) throws DAOException {
        return findUniqueByCriteria(Restrictions.eq("srcCode", srcCode), Restrictions.eq("destCode", destCode));
    }

    public int truncate() throws DAOException {
        return updateBySQL("truncate table FlightRoutesFAQ");
    }
}
