/*
 * Counts hits per key and field in the OTP cache and gives each counting key an expiry when it
 * starts.
 */
package com.allavan.redis;

public class OTPVerificationCAO extends AbstractCacheAccessObject {
	@Override
	protected CacheType getCacheType() {
		return CacheType.OTP;
	}

	/**
	 * The existence check runs before the increment, because the increment itself creates the key.
	 * The expiry is set when the key was new, or when getExpireTime reports -1. It is not reset on
	 * later hits, so the window is fixed from the first hit.
	 */
	public long updateHitCountEntry(String key, String field, long incrValue, int timeout) {
		boolean setTimeout = false;
		if (!isKeyAvailable(key)) {
			setTimeout = true;
		}
		long count = hIncrBy(key, field, incrValue);
		if (setTimeout || getExpireTime(key) == -1) {
			setExpireTime(key, timeout);
		}
		return count;
	}
	
	public boolean isOTPAvailable(String key, String field) {
		return isKeyAndFieldAvailable(key, field);
	}
	
}
