/*
 * Lists OTP purposes, each carrying three fixed integers (SMS limit days, abuse limit, max
 * validation time) that the getters expose.
 */
package com.pelvevan.uapi.login;

public enum OTPType {

	FORGOT_PASSWORD(1,10,3),
	CHANGE_PASSWORD(1,10,3),
	DELETE_ACCOUNT(1,10,3),
	CANCELLATION(1,10,3),
	REFER_AND_EARN(1,10,3),
	LOGIN(1,10,3),
	ENQUIRY(1,10,3),
	FRAUD_PREVENTION(1,10,3),
	/**
	 * TWOFACTOR is the only constant with larger values (50, 30); TWO_FACTOR is a separate
	 * constant that keeps the common (1, 10, 3).
	 */
	TWOFACTOR(1,50,30),
	REGISTRATION(1,10,3),
	VALIDATION(1,10,3),
	USER_KYC(1,10,3),
	TWO_FACTOR(1,10,3);

	int smsLimitDays;
	int otpAbuseLimit;
	int otpMaxTimeValidation;

	OTPType(int smsLimitDays,int otpAbuseLimit,int otpMaxTimeValidation) {
		this.smsLimitDays = smsLimitDays;
		this.otpAbuseLimit = otpAbuseLimit;
		this.otpMaxTimeValidation = otpMaxTimeValidation;
	}

	public int getSmsLimitDays() {
		return smsLimitDays;
	}

	public int getOtpAbuseLimit() {
		return otpAbuseLimit;
	}

	public int getOtpMaxTimeValidation() {
		return otpMaxTimeValidation;
	}
}
