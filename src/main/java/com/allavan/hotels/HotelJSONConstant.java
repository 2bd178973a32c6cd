/*
 * Holds the string keys that name fields in the hotel module's JSON objects, so the code that
 * writes a field and the code that reads it spell the key the same way. Most keys are short codes;
 * a few, such as the card and search-term keys, are whole words. Nothing here checks values; each
 * constant is only a key.
 */
package com.allavan.hotels;

public class HotelJSONConstant {
    
    public static final String IS_BLOCKABLE = "Blockable";
    
    public static final String SUPPLIER_ID = "Supplier";

    /**
     * The price totals from here down to TOTAL_B2C_PRICE use upper-case codes, while most other
     * keys are lower case; JSON keys match case-sensitively, so "TSP" and "tsp" would be two
     * different fields.
     */
    public static final String TOTAL_NET_PRICE = "TNP";

    public static final String TOTAL_SELL_PRICE = "TSP";

    public static final String TOTAL_DEAL_SELL_PRICE = "TDSP";

    public static final String TOTAL_TAXES = "TTX";

    public static final String TOTAL_HOTEL_SERVICE_TAX = "THST";

    public static final String TOTAL_VIA_MARKUP = "TVM";

    public static final String TOTAL_VIA_COMMISSION = "TVC";

    public static final String TOTAL_RESELLER_PRICE = "TRP";

    public static final String TOTAL_B2C_PRICE = "TB2CP";

    public static final String SUPPLIER_NAMES = "sn";

    /**
     * Same key as DISPLAY_TYPE_SUGGESTIONS, so the two constants address one entry when used in
     * the same JSON object.
     */
    public static final String ACTIVE_SUPPLIERS = "s";

    public static final String SELL_PRICE = "sellPrice";

    public static final String NET_PRICE = "netPrice";

    public static final String CHEAPEST_PRICE_JSON = "cpj";

    public static final String CHEAPEST_PRICE_CACHE_ID = "cpcd";

    public static final String COMPARABLE_PRICE = "cp";

    public static final String IS_IN_THE_SAME_CITY = "insc";

    public static final String CHEAPEST_PRICE_EMAIL_TAG = "cheapestRoomPrice";

    public static final String RESELLER_COMMISION = "rc";

    public static final String TOTAL_HOTELIER_TAX = "HT";

    public static final String TOTAL_SERVICE_TAX = "TST";

    public static final String SERVICE_TAX_FRACTION = "STF";

    public static final String SERVICE_TAX = "st";

    public static final String REGION_ID = "ri";

    public static final String REGION_NAME = "rn";

    public static final String MAIN_REGION = "mr";

    public static final String NEAR_BY_REGIONS = "nbr";

    public static final String CITY_ID = "ci";

    public static final String NEAR_BY_CITIES_JSON = "nbcj";

    public static final String CITY_TO_CITY_DISTANCE = "ctcd";

    public static final String HOTEL_CITY_ID = "hci";

    public static final String DEAL_AVAILABLE = "DA";

    public static final String DEAL_SELL_PRICE = "dsp";

    public static final String DEAL_TEXT = "dtxt";
    
    /**
     * Same key as TOTAL_SELL_PRICE, so in a single JSON object the two constants address the same
     * entry.
     */
    public static final String TOTAL_STAY_PRICE = "TSP";

    public static final String CITY_NAME_JSON = "cn";

    public static final String NO_OF_HOTELS = "noh";

    public static final String REGION_EXTRA_INFO_ALLOWED_REGIONS = "AR";

    public static final String REGION_EXTRA_INFO_NOT_ALLOWED_REGIONS = "NAR";

    public static final String AREA_ID = "AI";

    public static final String SEARCH_TERM = "term";

    public static final String SOLR_DOC_ID = "sdi";

    /**
     * The key text does not follow the constant name here: CITY_NAME's key is "label" and
     * CITY_DISPLAY_TYPE's is "category", so trace uses by the constant, not by the word.
     */
    public static final String CITY_NAME = "label";

    public static final String CITY_DISPLAY_TYPE = "category";

    public static final String DISPLAY_TYPE_SUGGESTIONS = "s";

    public static final String SUGGESTIONS_ORDER = "so";

    public static final String IS_SOLR_SEARCH_APPLICABLE = "issa";

    public static final String DISPLAY_TYPES_TO_DISPLAY = "dt";

    public static final String GROUP_SOLR_JSON_RESULTS = "gsjr";

    public static final String HOTEL_FEATURED_PAGE = "IFP";

    public static final String HOTEL_ID = "hotelId";

    public static final String GET_ALL_ROOMS = "GAR";

    public static final String RESULTANT_HSQ_CITYID = "rhc";

    public static final String CACHE_UUID = "cu";

    public static final String CACHE_SUPPLIER = "cs";
    
    public static final String CACHE_DIRECT_KEY = "cdk";

    public static final String AMENITIES_ARRAY = "aa";

    public static final String BOOKING_FLOW = "bookingFlow";

    public static final String VIA_DB_SUPPLIER = "vds";

    public static final String ROOM_NAME = "room";

    public static final String MEAL_PLAN = "mp";

    /**
     * The card detail keys run from here to CARD_NUMBER; HOLDER_NAME's key is the plain word
     * "name", unlike the other card keys.
     */
    public static final String CARD_TYPE = "cType";

    public static final String COUNTRY = "country";

    public static final String CVV = "cvv";

    public static final String HOLDER_NAME = "name";

    public static final String EXPIRY_DATE = "exDate";

    public static final String ISSUING_BANK = "bank";

    public static final String CARD_NUMBER = "cNumber";

}
