/*
 * Looks up a user's points redemption limit row through the inherited single-result finder.
 */
package com.allavan.accounts.database.dao.hibernate;

import com.allavan.accounts.database.model.PointsRedemptionLimit;
import com.pelvevan.database.dao.hibernate.GenericHibernateDAO;
import com.pelvevan.database.util.DAOException;

import org.hibernate.criterion.Restrictions;

public class PointsRedemptionLimitDao extends
		GenericHibernateDAO<PointsRedemptionLimit, Long> {
	public PointsRedemptionLimit getRedemptionLimit(int userId)
			throws DAOException {
		// The int userId is boxed to Integer for the equality criterion.
		return this.findUniqueByCriteria(Restrictions
				.eq("userId", Integer.valueOf(userId)));
	}
}
