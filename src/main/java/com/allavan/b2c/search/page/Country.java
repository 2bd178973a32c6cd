/*
 * Lists the countries the site serves, each with a numeric country id, a display name, a base
 * domain and an environment key, and decides which products each country offers. The setters
 * change the single shared instance of a constant. A change is therefore seen by every user of
 * that constant for the life of the JVM, including id lookups such as
 * SearchPageSearchQueryVO.setCountry(int).
 */
package com.allavan.b2c.search.page;

import com.allavan.b2c.constants.ViaProductType;
import com.allavan.gds.util.ListUtility;

import java.util.HashSet;
import java.util.Set;

public enum Country {
    INDIA(70, "India", "in.orbita.example", "viacom"), SINGAPORE(195, "Singapore",
            "sg.orbita.example", "sg"), INDONESIA(101, "Indonesia", "www.orbita-id.example", "id"), PHILIPPINES(
            174, "Philippines", "ph.orbita.example", "ph"), DUBAI(229, "UAE",
            "ae.orbita.example", "ae"), THAILAND(216, "Thailand", "th.orbita.example", "th"), OMAN(
            167, "Oman", "om.orbita.example", "om"), HONGKONG(98, "Hongkong",
            "hk.orbita.example", "hk"), SAUDIARABIA(189, "Saudi Arabia",
            "sa.orbita.example", "sa"), MALAYSIA(133, "Malaysia", "my.orbita.example", "my");
    private int m_countryId;

    private String m_displayName;

    private String m_baseDomain;

    private String m_environment;

    public String getEnvironment() {
        return m_environment;
    }

    public void setEnvironment(String m_environment) {
        this.m_environment = m_environment;
    }

    Country(int countryId, String displayName, String baseDomain, String env) {
        this.m_countryId = countryId;
        this.m_displayName = displayName;
        this.m_baseDomain = baseDomain;
        this.m_environment = env;

    }

    public int getCountryId() {
        return this.m_countryId;
    }

    public void setCountryId(int countryId) {
        m_countryId = countryId;
    }

    public String getDisplayName() {
        return this.m_displayName;
    }

    public void setDisplayName(String displayName) {
        this.m_displayName = displayName;
    }

    public String getBaseDomain() {
        return this.m_baseDomain;
    }

    public void setBaseDomain(String baseDomain) {
        this.m_baseDomain = baseDomain;
    }

    /**
     * INDIA offers DOMESTIC_FLIGHT, HOTEL, BUS and HOLIDAY, and every other country offers only
     * DOMESTIC_FLIGHT. Both sets are parsed from a comma-separated string of ViaProductType names
     * by ListUtility.toEnumSet. A null country gives a new empty set.
     */
    public static Set<ViaProductType> getProductList(Country country) {
        if (country != null) {
            switch (country) {
            case INDIA:
                return ListUtility.toEnumSet(
                        "DOMESTIC_FLIGHT,HOTEL,BUS,HOLIDAY", ",",
                        ViaProductType.class);
            default:
                return ListUtility.toEnumSet("DOMESTIC_FLIGHT", ",",
                        ViaProductType.class);
            }
        }
        return new HashSet<>();
    }
}
