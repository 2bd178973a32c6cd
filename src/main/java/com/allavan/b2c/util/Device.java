/*
 * Names each kind of client the application serves, with a path prefix and a one-character code.
 * Only MOBILE has a non-empty prefix. Each constant returns its own code from its own body of
 * getDeviceTypeIntial.
 */
package com.allavan.b2c.util;

public enum Device {

    DESKTOP("") {
        public char getDeviceTypeIntial() { return 'D'; }
    },
    MOBILE("/mobile") {
        public char getDeviceTypeIntial() { return 'M'; }
    },
    MOBILEAPP("") {
        public char getDeviceTypeIntial() { return 'A'; }
    },
    MOBILEAPP_ANDROID("") {
        public char getDeviceTypeIntial() { return 'N'; }
    },
    MOBILEAPP_IOS("") {
        public char getDeviceTypeIntial() { return 'I'; }
    };

    Device(String pathPrepend) {
        this.pathPrepend = pathPrepend;
    }

    private String pathPrepend;

    public static final Device DEFAULT_DEVICE = DESKTOP;

    public String getPathPrepend() {
        return pathPrepend;
    }

    /**
     * Only MOBILE counts here; the three app constants are reported by isMobileAppDevice instead.
     */
    public boolean isMobileDevice() {
        return this == MOBILE;
    }

    public boolean isDesktop() {
        return this == DESKTOP;
    }

    public boolean isMobileAppDevice() {
        return this == MOBILEAPP || this == MOBILEAPP_ANDROID || this == MOBILEAPP_IOS;
    }

    /**
     * @return the character identifying the given {@link Device}
     */
    public abstract char getDeviceTypeIntial();
}
