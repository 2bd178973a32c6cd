/*
 * A persistent entity that holds one user's points redemption limit, with its identifier coming
 * from BasePEGlobalID.
 */
package com.allavan.accounts.database.model;

import com.pelvevan.database.model.BasePEGlobalID;

import javax.persistence.Entity;

/**
 * The points a user may redeem.
 */
@Entity
public class PointsRedemptionLimit extends BasePEGlobalID {
	/**
	 * Boxed, so an entity not yet tied to a user can hold null.
	 */
	private Integer userId;
	private int redemptionLimit;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public int getRedemptionLimit() {
		return redemptionLimit;
	}

	public void setRedemptionLimit(int redemptionLimit) {
		this.redemptionLimit = redemptionLimit;
	}
}
