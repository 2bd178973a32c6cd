/*
 * Carries a user's id, name, contact details, distributor, desk and role as public fields, along
 * with role name constants. The only members that return stored data are getUserId, getRole and
 * the static getUserId(User). Every other predicate here returns false, and the name and lookup
 * methods return null.
 */
package com.allavan.accounts.data;

public class User {
	// roles (m_role), each its own name
	public static final String ROLE_RESELLER = "ROLE_RESELLER";
	public static final String ROLE_CORPORATE_USER = "ROLE_CORPORATE_USER";

	public Object m_useraccessList;
	public int m_userId;
	public String m_name;
	public String m_email;
	public String m_mobile;
	public int m_distributorId;
	public String m_deskId;
	public String m_role;

	/**
	 * Null-tolerant id lookup that gives -1 for a missing user, so callers can pass a possibly
	 * absent user without a null check.
	 */
	public static int getUserId(User user) {
		return user == null ? -1 : user.m_userId;
	}
	
	public int getUserId() {
		return m_userId;
		
	}

	public boolean isResellerUser() {
		return false;
	}

	public boolean isCallcenterTypeUser() {
		return false;
	}

	public String getName() {
		return null;
	}

	public static User getUserById(int userId) throws Exception {
		return null;
	}

	public boolean isCorporateUser() {
		return false;
	}

    public static boolean isReseller(User user) {
        return false;
    }

    public static boolean isFranchisee(User loggedInUser) {
        return false;
    }

    public String getRole() {
        return m_role;
    }

	public static boolean isB2CUser(String role) {
		return false;
	}

	public static User getUserById(int supplierID, boolean b) {
		return null;
	}

	public boolean isDeveloper() {
		return false;
	}
}
