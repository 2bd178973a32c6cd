package com.allavan.accounts.user;

/**
 * Preferences of the user the current thread works for.
 */
public class UserPreferencesThreadLocals {

	private static final ThreadLocal<Boolean> tallyReportRequiredInCsv = new ThreadLocal<Boolean>();

	/**
	 * @return true when the reports of this thread are to be written as CSV instead of Excel
	 */
	public static boolean isTallyReportRequiredInCsv() {
		return Boolean.TRUE.equals(tallyReportRequiredInCsv.get());
	}

	public static void setTallyReportRequiredInCsv(boolean required) {
		tallyReportRequiredInCsv.set(required);
	}
}
