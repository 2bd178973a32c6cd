/*
 * Collects fixed values shared across the B2C platform: default site and company names, support
 * and customer-care contacts, host names and paths for the website, image servers and partner
 * sites, plus two enums. Product gives each product kind a display name and exposes the transport
 * subset. DomesticAirline pairs each domestic carrier's display name with its airline code. All
 * values are fixed when the class loads, and both enums hold only final fields, so they share no
 * mutable state.
 */
package com.allavan.b2c.platform.constants;

public interface Constants {
    public static final String DEFAULT_WEBSITE = "ORBITA";

    /**
     * regular expression for matching the website name
     */
    public static final String VIA_REPLACE_REGEX = "/Orbita|ORBITA/g";
    public static final String DEFAULT_COMPANY_NAME = "Example Travels Pvt. Ltd. (orbita.example)";

    public static final String NEW_COMPANY_NAME = "Sample Travel Services Private Limited (formerly known as Example Travels Private Limited)";
    public static final String DEFAULT_SUPPORT_EMAIL = "support@orbita.example";
    public static final String DEFAULT_CALLCENTER_NUMBER = "000-00000000 or 000-00000001 and press IVR 9";
    public static final String CUSTOMER_CARE_EMAIL = "care@orbita.example";
    public static final String CUSTOMER_CARE_PHONE = "00 00 00 00";
    public static final String CUSTOMER_CARE_PHONE_WITH_STD_CODE = "(000) 00 00 00 00";
    public static final String CUSTOMER_CARE_PHONE_WITH_STD_CODE_WITHOUT_SPACE = "00000000000";
    public static final String VIA_LOGO_VERSION = "-v1"; // iterate this every
                                                         // time when uploading
                                                         // new image with same
                                                         // name
    public static final String CUSTOMER_CARE_SENDER_NAME = "Orbita Care";

    public static final String INTERNATIONAL_HOTEL_VIA_STAY_EMAIL = "internationalhotels@orbitastay.example";

    /**
     * Each constant carries the readable name returned by getProductName; for example, HOLIDAYS
     * gives "Holidays".
     */
    public enum Product {
        AIR("Air"), HOTEL("Hotel"), HOLIDAYS("Holidays"), RAIL("Rail"), CAR("Car"), BUS(
                "Bus"), TOPUP("Topup");
        private final String m_productName;

        private Product(String productName) {
            this.m_productName = productName;
        }

        public String getProductName() {
            return m_productName;
        }

        /**
         * Builds a fresh four-element array on each call, in the order AIR, RAIL, CAR, BUS,
         * leaving out HOTEL, HOLIDAYS and TOPUP. Because the array is new each time, a caller may
         * change it without affecting later calls.
         */
        public static Product[] getTransportProducts() {
            Product[] product = new Product[4];
            product[0] = AIR;
            product[1] = RAIL;
            product[2] = CAR;
            product[3] = BUS;
            return product;
        }

    }

    public static final String IMAGES_SERVER = "images.orbita.example";
    public static final String INTL_IMAGES_SERVER = "cdn.orbita.example";
    public static final String WEBSITE_BASE_URL = "in.orbita.example";
    /**
     * Unlike WEBSITE_BASE_URL, this value already includes the https scheme, so it must not be
     * prefixed again.
     */
    public static final String WEBSITE_BASE_SSL_URL = "https://in.orbita.example";
    public static final String IMAGE_PATH = "/static/img/logos/";

    public static final String RESELLER_BASE_URL = "www.orbitaworld.example";
    public static final String CORP_BASE_URL = "corp.orbita.example";

    // support images
    public static final String VIA_LOGO_URL = "http://images.orbita.example/static/img/emailers//intl/ph/2014/july/14/1.jpg";

    public static final String TRAVELLINK_NO_REPLY_EMAIL = "noreply@linkco.example";
    /**
     * This is a path starting with a slash, not a host name like the values around it.
     */
    public static final String B2C_BASE_URL = "/bdo";
    public static final String TRAVELLINK_BASE_URL = "www.linkco.example";

    public static final String B2C_ALERT_MAILID = "b2ctech@orbita.example";
    public static final String B2C_ORGANIZATION_NAME = "orbita.example";

    // social plugin app id
    public static final String VIA_FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    /**
     * Each carrier is paired with a display name and a carrier code, returned by getAirlineName
     * and getAirlineCode; for example, SPICEJET gives "SpiceJet" and "SG".
     */
    public enum DomesticAirline {
        DECCAN("Air Deccan", "DN"), GOAIR("Go Air", "G8"), KINGFISHER(
                "Kingfisher", "IT"), PARAMOUNT("Paramount", "I7"), SPICEJET(
                "SpiceJet", "SG"), JET_AIRWAYS("Jet Airways", "9W"), AIR_SHARARA(
                "Air Sahara", "S2"), INDIAN_AIRLINES("Indian Airlines", "IC"), AIRINIDA(
                "Air India", "AI"), INDIGO("Indigo", "6E"), AIR_INDIA_EXPRESS(
                "Air India Express", "IX"), INDUS_AIR("Indus Air", ""), MDLR(
                "MDLR Airline", "9H");

        private final String m_airlineName;
        private final String m_airlineCode;

        private DomesticAirline(String airlineName, String airlineCode) {
            this.m_airlineName = airlineName;
            this.m_airlineCode = airlineCode;
        }

        public String getAirlineName() {
            return m_airlineName;
        }

        public String getAirlineCode() {
            return m_airlineCode;
        }

    }
}
