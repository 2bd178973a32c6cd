/*
 * Defines the supported currencies, each with a display name, ISO code and optional display
 * symbols, and resolves a free-text name, symbol or code to a constant. Each constant builds a
 * lowercase set of all its names at construction, which getCurrencyByNameOrCode searches in
 * declaration order; getCurrencyByCode and getShortCurrencyCode match the ISO code alone.
 */
package com.allavan.currency;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public enum CurrencyType {

        //Currency_Name, ISO_Code, Display_Symbsol, other_names
        INDIAN_RUPEES("Indian Rupees", "INR", "Rs", "Rs.", "Rupee", "Rupees"),
        AMERICAN_DOLLAR("US Dollar", "USD", "$", "Dollar", "Dollars"),
        EURO("Euro", "EUR", "&euro;"),
        POUND("Pound Sterling", "GBP", "&pound;"),
        SINGAPORE_DOLLAR("Singapore Dollar", "SGD", "S$", "Singapore Dollars"),
        UAE_DIRHAM("UAE Dirham", "AED", "AED"),
        RIAL_OMANI("Rial Omani", "OMR"),
        QUTARI_RIAL("Qutari Rial", "QAR"),
        AUSTRALIAN_DOLLAR("Australian Dollar", "AUD", "A$", "Australian Dollars"),
        CANADIAN_DOLLAR("Canadian Dollar", "CAD"), 
        BAHARANI_DINAR("Baharani Dinar", "BHD"),
        MALAYASIAN_RINGGNAT("Malayasian Ringgat", "MYR"), 
        SRI_LANKA_RUPEE("Sri Lanka Rupee", "LKR"), 
        RUSSIAN_RUBLE("Russian Ruble", "RUB"),
        JAPANESE_YEN("Japanese Yen", "JPY", "&yen;", "yen", "yens"), 
        KOREAN_WON("Korean Won", "KRW"), 
        PESO("PHP", "PHP", "&#8369", "PHP"), 
        THAI_BAHT("Thai Baht", "THB", "&#x0E3F"), 
        CHINESE_YUAN("Chinese Yuan", "CNY"), 
        MACAU_PATACA("Macau Pataca", "MOP"),
        INDONESIAN_RUPIAH("IDR", "IDR", "Rp"),
        ;

        private String currencyName;

        private String currencyCode;

        private String[] shortDisplayCodes;
        
        private Set<String> namesSetLowerCase;

        /**
         * A null name or code becomes an empty string and a null varargs array becomes empty, so
         * the set always holds at least the name and code; duplicates such as UAE_DIRHAM's
         * repeated "AED" collapse to one entry.
         */
        CurrencyType(String currencyName, String currencyCode, String ... shortDisplayCodesInput) {
            this.currencyName = StringUtils.trimToEmpty(currencyName);
            this.currencyCode = StringUtils.trimToEmpty(currencyCode);
            if (shortDisplayCodesInput == null) {
                shortDisplayCodesInput = new String[0];
            }
            this.shortDisplayCodes = shortDisplayCodesInput;
            namesSetLowerCase = new HashSet<String>();
            namesSetLowerCase.add(this.currencyName.toLowerCase());
            namesSetLowerCase.add(this.currencyCode.toLowerCase());
            for (String shortDisplayCode : this.shortDisplayCodes) {
                namesSetLowerCase.add(shortDisplayCode.toLowerCase());
            }
        }

        public String getCurrencyCode() {
            return this.currencyCode;
        }

        public String getCurrencyName() {
            return this.currencyName;
        }

        public String getShortDisplayCode() {
            // The first symbol is the preferred display form, with the ISO code as fallback:
            // INDIAN_RUPEES gives "Rs", RIAL_OMANI gives "OMR".
            return (shortDisplayCodes!=null && shortDisplayCodes.length>0)?shortDisplayCodes[0]:this.currencyCode;
        }

        public String[] getAllShortDisplayCodes() {
            return this.shortDisplayCodes;
        }

        public Set<String> getNamesSetLowerCase() {
            return this.namesSetLowerCase;
        }
        
        public static CurrencyType getCurrencyByNameOrCode(String inputStr) {
            // Blank input returns null; otherwise the first constant whose set contains the
            // lowercased input wins, e.g. "Dollars" finds AMERICAN_DOLLAR and "rs." finds
            // INDIAN_RUPEES.
            if (StringUtils.isNotBlank(inputStr)) {
                for (CurrencyType currency : CurrencyType.values()) {
                    if (currency.getNamesSetLowerCase().contains(inputStr.toLowerCase())) {
                        return currency;
                    }
                }
            }
            return null;
        }
        
        public static CurrencyType getCurrencyByCode(String currencyCode) {
            for (CurrencyType currency : CurrencyType.values()) {
                // Only the ISO code is compared, case-insensitively, so "usd" matches but "Dollar"
                // does not; null input matches nothing and yields null.
                if (currency.currencyCode.equalsIgnoreCase(currencyCode)) {
                    return currency;
                }
            }
            return null;
        }
        
        public static String getShortCurrencyCode(String currencyCode) {
            CurrencyType currency = getCurrencyByCode(currencyCode);
            if (currency != null) {
                return currency.getShortDisplayCode();
            }
            // Unknown codes are returned unchanged, so "XYZ" gives "XYZ" while "usd" gives "$".
            return currencyCode;
        }
    }
