/*
 * Lists client operating systems; isAndroidOS is true for ANDROID only, not ANDROID_TABLET.
 */
package com.allavan.b2c.util;

public enum OperatingSystem {
	ANDROID, ANDROID_TABLET, IOS, BLACKBERRY_OS, WINDOWS, LINUX, MAC_OS, UNKNOWN;

	public boolean isAndroidOS() {
		return this == ANDROID;
	}
}
