/*
 * Queries stored one-time passwords through the generic Hibernate DAO base class. Three methods
 * count the OTPs generated within the last given number of days: one matches a user id, one an
 * identifier, and one an identifier together with an OTP type. Two more methods return the newest
 * OTP for an identifier and type, and one of them considers only unused rows still inside the
 * type's validity minutes. Each count groups by a column the restriction pins to one value, and
 * every time window is measured back from the clock at the moment of the call.
 */
package com.allavan.b2c.secondary.database.dao.hibernate;

import com.allavan.b2c.secondary.database.model.OneTimePassword;
import com.allavan.gds.util.DateUtility;
import com.allavan.gds.util.ListUtility;
import com.pelvevan.database.dao.hibernate.GenericHibernateDAO;
import com.pelvevan.database.page.SortType;
import com.pelvevan.database.util.DAOException;
import com.pelvevan.uapi.login.OTPType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class OneTimePasswordDAO extends
		GenericHibernateDAO<OneTimePassword, Long> {
	/**
	 * These are entity property names used in Criteria restrictions, so they must match
	 * OneTimePassword's field names rather than database column names.
	 */
	private static final String COL_USER_ID = "userId";
	private static final String COL_USER_IDENTIFIER = "userIdentifier";
	private static final String COL_GENERATION_DATE = "generationDate";
	private static final String COL_OTP_TYPE = "type";
	private static final String COL_IS_OTP_USED = "isUsed";

	/**
	 * Number of OTP generated for a user in recent days
	 */
	///@formatter:off
	public int getNumberOfRecentOTPSent(int userId, int noOfDays) throws DAOException {
		List<String> groupColumns = new ArrayList<String>();
		groupColumns.add(COL_USER_ID);
		// The cutoff is the current time shifted by -noOfDays on Calendar.DATE, and gt keeps only
		// rows strictly newer than it. Because userId is fixed by eq, grouping by it yields at
		// most one group.
		List<Object> data = findByCriteria(null, groupColumns, true, SortType.DESC, Restrictions.and(
				Restrictions.eq(COL_USER_ID, userId), 
				Restrictions.gt(COL_GENERATION_DATE, DateUtility.addFieldValue(Calendar.getInstance().getTime(), Calendar.DATE, -noOfDays))));
		// With no matching rows there is no group at all, so zero is returned instead of reading
		// from an empty list.
		if (ListUtility.isNullOrEmpty(data)) {
			return 0;
		}
		// The single row is an Object array whose element 1 holds the count as a Long, which is
		// narrowed to int.
		Object[] countData = (Object[]) ListUtility.getFirstInCollection(data);
		return ((Long) countData[1]).intValue();
	}
	///@formatter:on

	/**
	 * Number of OTP generated for email/mobile number in recent days
	 */
	///@formatter:off
	public int getNumberOfRecentMobileOTPSent(String userIdentifier, int noOfDays) throws DAOException {
		List<String> groupColumns = new ArrayList<String>();
		groupColumns.add(COL_USER_IDENTIFIER);
		// This works like the user-id count, but it matches and groups on userIdentifier, so all
		// OTPs sent to that mobile number or email are counted whatever their type.
		List<Object> data = findByCriteria(null, groupColumns, true, SortType.DESC, Restrictions.and(
				Restrictions.eq(COL_USER_IDENTIFIER, userIdentifier), 
				Restrictions.gt(COL_GENERATION_DATE, DateUtility.addFieldValue(Calendar.getInstance().getTime(), Calendar.DATE, -noOfDays))));
		if (ListUtility.isNullOrEmpty(data)) {
			return 0;
		}
		Object[] countData = (Object[]) ListUtility.getFirstInCollection(data);
		return ((Long) countData[1]).intValue();
	}
	///@formatter:on
	/**
	 * Latest OTP generated for mobile/email for mentioned OTP type
	 */
	public OneTimePassword getLatestOTP(String identifier, OTPType otpType) throws DAOException {
		// Rows are sorted ascending by generationDate, so the last element of the list is the
		// newest match.
		return ListUtility.getLastInCollection(findByCriteria(Order.asc(COL_GENERATION_DATE), Restrictions.and(
				Restrictions.eq(COL_USER_IDENTIFIER, identifier),
				Restrictions.eq(COL_OTP_TYPE, otpType))));
	}
	
	/**
	 * Latest OTP generated for mobile/email for mentioned OTP type, which hasn't
	 * expired (generated within the OTP type's validity window in minutes)
	 */
	public OneTimePassword getLatestUnusedOTP(String identifier, OTPType otpType) throws DAOException {
		// Besides matching the identifier and type, a row must be newer than now minus the type's
		// getOtpMaxTimeValidation in minutes, and it must have isUsed false. For example, with a
		// validity of 10, an unused OTP made 11 minutes ago is not returned.
		return ListUtility.getLastInCollection(findByCriteria(Order.asc(COL_GENERATION_DATE), Restrictions.and(
				Restrictions.and(
				Restrictions.eq(COL_USER_IDENTIFIER, identifier),
				Restrictions.eq(COL_OTP_TYPE, otpType)),
				Restrictions.gt(COL_GENERATION_DATE, 
						DateUtility.addFieldValue(Calendar.getInstance().getTime(), Calendar.MINUTE, -otpType.getOtpMaxTimeValidation()))),
				Restrictions.eq(COL_IS_OTP_USED, false)));
	}
	
	/**
	 * Counts the OTPs of one type sent to an identifier in the last noOfDays days. Grouping by
	 * identifier leaves one result row with the count at index 1, and zero is returned when
	 * nothing matches.
	 */
	public int getNumberOfOtpSentPerOtpType(String userIdentifier, OTPType otpType, int noOfDays) throws DAOException {
		List<String> groupColumns = new ArrayList<String>();
		groupColumns.add(COL_USER_IDENTIFIER);
		List<Object> data = findByCriteria(null, groupColumns, true, SortType.DESC, Restrictions.and(
				Restrictions.and(
				Restrictions.eq(COL_USER_IDENTIFIER, userIdentifier),
				Restrictions.eq(COL_OTP_TYPE, otpType)),
				Restrictions.gt(COL_GENERATION_DATE, DateUtility.addFieldValue(Calendar.getInstance().getTime(), Calendar.DATE, -noOfDays))));
		if (ListUtility.isNullOrEmpty(data)) {	
			return 0;
		}
		Object[] countData = (Object[]) ListUtility.getFirstInCollection(data);
		return ((Long) countData[1]).intValue();
	}
}
