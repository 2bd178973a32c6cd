/*
 * Entity holding one generated OTP, with the user id and the identifier it was sent to, its type,
 * its generation time and whether it was used. OneTimePasswordDAO filters on these field names.
 */
package com.allavan.b2c.secondary.database.model;

import com.pelvevan.database.model.BasePEGlobalID;
import com.pelvevan.uapi.login.OTPType;

import java.util.Calendar;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class OneTimePassword extends BasePEGlobalID {
	private String otp;
	/**
	 * Defaults to the moment the object is built, so a new OTP falls inside the DAO's recent-time
	 * windows without an explicit date.
	 */
	private Date generationDate = Calendar.getInstance().getTime();
	private int userId;
	/**
	 * The column definition gives rows inserted without this column a default of false, meaning
	 * unused.
	 */
	@Column(name = "isUsed", columnDefinition = "boolean default false")
	private boolean isUsed;
	private OTPType type;
	private String userIdentifier;

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public void setGenerationDate(Date generationDate) {
		
		this.generationDate = generationDate;
	}

	public void setUserId(int userId) {
		
		this.userId = userId;
	}

	public void setUsed(boolean isUsed) {
		
		this.isUsed = isUsed;
	}

	public void setType(OTPType type) {
		
		this.type = type;
	}

	public void setUserIdentifier(String userIdentifier) {
		
		this.userIdentifier = userIdentifier;
	}

	public String getOtp() {
		return otp;
	}

	public Date getGenerationDate() {
		return generationDate;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isUsed() {
		return isUsed;
	}

	public OTPType getType() {
		return type;
	}

	public String getUserIdentifier() {
		return userIdentifier;
	}
	
}
