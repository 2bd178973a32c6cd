/*
 * Gives typed access to PointsRedemptionLimitDao through the inherited getDAO lookup, casting its
 * result.
 */
package com.allavan.accounts.database.dao.hibernate;

import com.pelvevan.database.util.HibernateDAOFactory;

public class PointsRedemptionLimitDaoFactory extends HibernateDAOFactory {
	public static PointsRedemptionLimitDao getDao() throws Exception {
		return (PointsRedemptionLimitDao) getDAO(PointsRedemptionLimitDao.class);
	}
}
