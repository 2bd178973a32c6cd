/*
 * Holds fixed email address strings as public constants, along with a helper that joins any number
 * of them into one comma-separated string and two integer codes for plain-text versus HTML
 * content. The constants have no state and need no setup order: callers read them directly, or
 * pass several to getEmailConstantsString to build a single address list. Every field is static
 * final with a literal value, so Java inlines it into calling classes at compile time. A changed
 * address therefore reaches those callers only after they are recompiled.
 */
package com.allavan.data.constants;

import com.allavan.b2c.util.ArrayUtility;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts only as a namespace. Every member is static, so no instance is needed to read an address or
 * call the join helper.
 */
public class EmailConstants {

	/**
	 * The values from here through HOLIDAY_PACKAGE_LIVE_REPORT share a report_ prefix in the local
	 * part. A field name is not derived from its value, so renaming a field leaves the address
	 * unchanged, and the reverse also holds.
	 */
	public static final String ANALYTICS_REPORT = "report_analytics@company.example";
	public static final String HOLIDAY_LEAD_REPORT = "report_holidaylead@company.example";
	public static final String STATE_HOLIDAY_LEAD_REPORT = "report_stateholidaylead@company.example";
	public static final String BUS_STAT_REPORT = "report_busstat@company.example";
	public static final String LCC_RETURN_FARE_PNR_REPORT = "report_lccpnr@company.example";
	public static final String HOLIDAY_SALE_REPORT = "report_holidaysale@company.example";
	public static final String HOLIDAY_DUE_AND_UNUTILIZED_AMOUNT_REPORT = "report_holidaydueamount@company.example";
	public static final String HOLIDAY_UNUTILIZED_AMOUNT_SUMMARY_REPORT = "report_holidayunutilizedamountsummary@company.example";
	public static final String HOLIDAY_SALE_DASHBOARD_REPORT = "report_holidaysaledashboard@company.example";
	public static final String HOLIDAY_PACKAGE_LIVE_REPORT = "report_holidaypackagelive@company.example";
	/**
	 * From here through MARKET_CAMPAIGN_ALERT the values share an alert_ prefix. This group
	 * includes LEAD_STATISTICS_REPORT, whose value uses that prefix even though its name ends in
	 * REPORT.
	 */
	public static final String MALL_ALERT_MAIL = "alert_mall@company.example";
	public static final String NOSQL_DB_ALERT_MAIL = "alert_nosqldb@company.example";
	public static final String HOLIDAY_ENQUIRY_ALERT = "alert_holidayenquiry@company.example";
	public static final String FOREX_ALERT_MAIL = "alert_forex@company.example";
	public static final String FLIGHT_CANCELLATION_ALERT = "alert_flightcancellation@company.example";
	public static final String MOM_REFUND_ALERT = "alert_momrefund@company.example";
	public static final String BUS_PACKAGE_ALERT = "alert_buspackage@company.example";
	public static final String FLIGHT_BOOKING_ALERT = "alert_flightbooking@company.example";
	public static final String FOREX_AND_INTLSIM_ALERT_MAIL = "alert_forexintlsim@company.example";
	public static final String SKU_ORDER_PLACE_ALERT = "alert_skuorder@company.example";
	public static final String AIR_CARD_BOOKING_ALERT = "alert_aircard@company.example";
	public static final String AIR_CARD_BOOKING_CONFIRMATION_ALERT = "alert_aircardbooking@company.example";
	public static final String TICKETING_QUOTA_ALERT = "alert_ticketingquota@company.example";
	public static final String WAITLIST_ORDER_ALERT = "alert_waitlistorder@company.example";
	public static final String COUPON_DATA_ALERT = "alert_coupondata@company.example";
	public static final String BUS_PACKAGE_LEAD_ALERT = "alert_buspackagelead@company.example";
	public static final String LEAD_STATISTICS_REPORT = "alert_leadstat@company.example";
	public static final String NEW_LEAD_ALERT = "alert_newlead@company.example";
	public static final String FLANDERS_ALERT = "alert_flanders@company.example";
	public static final String CAR_AGENT_DEPOSIT_ALERT = "alert_caragentdeposit@company.example";
	public static final String PAYMENT_DETAIL_TIME_TRIGGER_ALERT = "alert_paymentdetailtimetrigger@company.example";
	public static final String LMD_UTILITY_ALERT = "alert_lmdutility@company.example";
	public static final String ABACUS_ALERT = "alert_abacus@company.example";
	public static final String TOPUP_ALERT = "alert_topup@company.example";
	public static final String INSURANCE_ALERT = "alert_insurance@company.example";
	public static final String RAIL_WRONG_DEPARTURE_TIME_ALERT = "alert_railwrongdeparturetime@company.example";
	public static final String RAIL_ABORTED_BOOKING_ALERT = "alert_railabortedbooking@company.example";
	public static final String PROMO_OFFER_ALERT = "alert_promooffer@company.example";
	public static final String TOP_LOW_BALANCE_ALERT_MAIL = "alert_topuplowbalance@company.example";
	public static final String MARKET_CAMPAIGN_ALERT = "alert_marketcampaign@company.example";
	/**
	 * From here to the end of this first block, the values use dotted or plain local parts rather
	 * than a report_ or alert_ prefix, on the same domain as the lines above.
	 */
	public static final String AUTO_FEEDBACK_TO_PRODUCT_TEAM = "autofeedback.productteam@company.example";
	public static final String CREDIT_ALERT_FOR_MICE_CORPORATES = "creditalert.micecorporates@company.example";
	public static final String AGENT_REGISTRATION_EMAIL = "agent.registration@company.example";
	public static final String TRIP_NOTIFICATION_REMINDER = "tripnotification.reminder@company.example";
	public static final String SUMMARY_EMAIL_TO_BUSINESS_HEAD = "summary.businesshead@company.example";
	public static final String AGENT_DEPOSIT_EMAIL = "agentdeposit@company.example";
	public static final String CASH_DEPOSIT_AGENT_LIST = "cashdeposit.agentlist@company.example";
	public static final String VIA_REPORT = "reports@company.example";
	public static final String CAR_BOOKING_REQUEST = "carbooking.request@company.example";
	public static final String TOP_SELLING_VIA_ROOMS_MAIL = "topselling.rooms@company.example";
	public static final String HOLIDAY_SUPPLIER_ACTIVATION = "holidaysupplier.activation@company.example";
	public static final String FLIGHT_COUPON_DEAL_MAIL = "flightcoupon.deal@company.example";
	public static final String ROI_CONTRACT_MODIFICATION = "roi.contractmodify@company.example";
	public static final String FLIGHT_COMMISSION_PLAN = "flightcommission@company.example";
	public static final String AUTO_BLOCK_ORDER_CONFIRMATION = "blockorder@company.example";
	public static final String AUTO_REPLY_LEADS = "autoreplyleads@company.example";
	public static final String EVENT_TICKET_LEAD_ENQUIRY = "eventticketlead.enquiry@company.example";
	public static final String HOLIDAY_LEAD = "holidaylead@company.example";
	public static final String KINGFISHER_COUPON_VALIDATION = "kingfishercoupon.validate@company.example";
	public static final String NYP_HOTEL_BOOKING_DATA = "nyphotelbookingdata@company.example";
	public static final String SELL_YOUR_HOTEL_DEAL_EMAIL = "sellyourhoteldealemail@company.example";
	public static final String AUTO_HOLIDAY_ORDER_TO_DELIVER_STATUS = "autoholidayorder.deliverstatus@company.example";
	public static final String REJECTED_INTL_HOLIDAY_FMN = "rejectedintlholidayfmn@company.example";
	public static final String REJECTED_RESELLER_HOLIDAY_FMN = "rejectedresellerholidayfmn@company.example";
	public static final String REJECTED_HOLIDAY_FMN = "rejectedholidayfmn@company.example";
	public static final String DUE_DATE_FMN = "duedatefmn@company.example";
	/**
	 * This value and the two other FROM_ constants further down share a from. prefix followed by a
	 * numbered name. Each holds one address, not a list.
	 */
	public static final String FROM_LAKSHMI_NARASIMHA = "from.staff1@company.example";
	public static final String ACCOUNTS_PAYMENT_REJECT = "accounts.paymentreject@company.example";
	/**
	 * ALL_VERTICALS_TALLY_REPORT and the next constant have similar names but hold different
	 * strings, so they are not interchangeable.
	 */
	public static final String ALL_VERTICALS_TALLY_REPORT = "allverticalstallyreport@company.example";
	public static final String TALLY_REPORT_ALL_VERTICALS = "tallyreportallverticals@company.example";
	public static final String AIRLINE_BALANCE_EMAILER = "airlinebalanceemailer@company.example";
	public static final String FROM_SARAVANAN_K = "from.staff2@company.example";
	public static final String FROM_CHAITANYA_M = "from.staff3@company.example";
	public static final String CORPORATE_CREDIT = "corporate.credit@company.example";
	public static final String GALILEO_TICKETING_TIME_MAIL = "galileoticketing.timemail@company.example";
	
	
	/**
     * EOS EMAIL CONSTANTS
     */
    public static final String NOREPLY_VIA = "noreply@company.example";
    /**
     * This block follows the same pattern under the label above, with one literal address per
     * field.
     */
    public static final String CREDITS = "credits@company.example";
    public static final String ALERT = "alerts@company.example";
    public static final String ACCOUNTS = "accounts@company.example";
    public static final String TECH_SUPPORT = "techsupport@company.example";
    public static final String WHITE_LABEL = "whitelabel@company.example";
    public static final String MALL = "mall@company.example";
    public static final String DEVUPDATE_VIA = "devupdate@company.example";
    public static final String MICE = "mice@company.example";
    public static final String CARE = "care@company.example";
    public static final String INTERNATIONAL = "international@company.example";
    public static final String CORPORATE_DESK = "corporate.desk@company.example";
    /**
     * Unlike most addresses in this class, this one uses a separate domain. The same is true of
     * DEVUPDATE_FLIGHTRAJA and NOREPLY_FLIGHTRAJA, so code matching on these values cannot assume
     * a single domain.
     */
    public static final String ACCOUNTS_AT_VIAWORLD = "accounts.world@partner-world.example";
    public static final String POSTMASTER = "postmaster@company.example";
    public static final String SUPPORT = "support@company.example";
    public static final String HOLIDAY_TEAM = "holidayteam@company.example";
    public static final String AGENT_HELP = "agenthelp@company.example";
    public static final String HOLIDAYS = "holidays@company.example";
    public static final String GROUP_DESK = "groupdesk@company.example";
    public static final String ALERT_BUS = "alerts.bus@company.example";
    public static final String HOTEL_TECHNOLOGY = "hoteltechnology@company.example";
    public static final String DEALS = "deals@company.example";
    public static final String SUPPLIER_REGISTRATION = "Supplier.registration@company.example";
    /**
     * HOTEL and HOTELS hold distinct addresses that differ by one letter, so picking the wrong one
     * yields a different address without any error.
     */
    public static final String HOTEL = "hotel@company.example";
    public static final String HOTELS = "hotels@company.example";
    public static final String FLIGHTS = "flights@company.example";
    public static final String VIASPL = "spl@company.example";
    public static final String FRANCHISE_SUPPORT = "franchise.support@company.example";
    public static final String UPDATES = "updates@company.example";
    public static final String MOBILE_SUPPORT = "mobilesupport@company.example";
    public static final String MOBILE = "mobile@company.example";
    public static final String DEV_PAYMENT = "payments.tech@company.example";
    public static final String DEV_CARS = "dev.cars@company.example";
    public static final String FLIGHTS_TECH = "flights-tech@company.example";
    public static final String HOTEL_ALERTS = "hotelalerts@company.example";
    public static final String CONTENT_TEAM = "contentteam@company.example";
    public static final String RISK_SUPPORT = "risk.support@company.example";
    public static final String DEV_RAIL = "dev.rail@company.example";
    public static final String DEV_HOLIDAY = "dev.holiday@company.example";
    public static final String CREDIT_CARDS = "credit.cards@company.example";
    public static final String BUSES = "buses@company.example";
    public static final String BUS_PRODUCT = "busproduct@company.example";
    public static final String RAILWAY_CELL = "railwaycell@company.example";
    public static final String MEMBER_SERVICES = "memberservices@company.example";
    public static final String INSURANCE = "insurance@company.example";
    public static final String INVOICE = "invoice@company.example";
    public static final String TRADE_FAIRS = "tradefairs@company.example";
    public static final String IHOTELS = "ihotels@company.example";
    /**
     * Shares its local part with DEVUPDATE_VIA but not its domain, so the two are different
     * addresses.
     */
    public static final String DEVUPDATE_FLIGHTRAJA = "devupdate@partner-brand.example";
    public static final String ILIKEGOA = "ilikegoa@company.example";
    public static final String CONTEST = "contest@company.example";
    public static final String AXISHOLIDAYHUNGAMA = "axisholidayhungama@company.example";
    public static final String SALES = "sales@company.example";
    public static final String FPH = "fph@company.example";
    public static final String ADWORDS = "adwords@company.example";
    public static final String TMH = "tmh@company.example";
    public static final String SG_SUPPORT = "sg.support@company.example";
    public static final String HOLIDAY_1000 = "holiday1000@company.example";
    /**
     * VISAS and VISA further down are separate constants with separate values.
     */
    public static final String VISAS = "visas@company.example";
    public static final String BUS_RESERVATIONS = "bus.reservations@company.example";
    /**
     * Has the same local part as NOREPLY_VIA on a different domain, so comparing only the part
     * before the @ would treat the two as equal.
     */
    public static final String NOREPLY_FLIGHTRAJA = "noreply@partner-brand.example";
    public static final String CARS = "cars@company.example";
    public static final String CABS = "cabs@company.example";
    public static final String AIRLINE = "airline@company.example";
    public static final String B2CTeam = "b2cteam@company.example";
    public static final String CORPORATE_BOOKINGS = "corporate.bookings@company.example";
    public static final String DEV_TOPUP = "dev.topup@company.example";
    public static final String VISA = "visa@company.example";
    /**
     * A Java identifier cannot start with a digit, so this field name needs a leading word even
     * though its value's local part begins with digits.
     */
    public static final String CONST_1000 = "1000@company.example";
    public static final String EXPCONFIRMATIONS = "expconfirmations@company.example";
    public static final String DEV_HOTEL = "dev.hotel@company.example";
    public static final String HOTELPAYMENTS = "hotelpayments@company.example";
    public static final String MOBILEAPPTOPUP = "mobileapptopup@company.example";
    public static final String GREATHOLIDAYS = "greatholidays@company.example";
    public static final String ACCOUNTS_DEL = "accounts.del@company.example";
    public static final String OPS_DOM = "ops.dom@company.example";
    public static final String VIA_HOLIDAYOPS = "holidayops@company.example";
    public static final String SUGGEST_HOLIDAY = "suggest.holiday@company.example";
    public static final String ID_HOLIDAYS = "id.holidays@company.example";
    public static final String PRODUCTS = "products@company.example";
    public static final String DEV_DOMFLIGHT = "dev.domflight@company.example";
    public static final String DEV_BUS = "dev.bus@company.example";
    public static final String SHOP = "shop@company.example";
    public static final String DEV_ACCOUNT = "dev.account@company.example";
    public static final String ME = "me@company.example";
    public static final String SOLDOUTDATES = "soldoutdates@company.example";
    public static final String VW_BOOKINGS = "vwbookings@company.example";
    public static final String HOLIDAY_CONTENT = "holidayscontent@company.example";

    /**
     * Builds one comma-separated string from the given addresses using StringUtils.join with a ','
     * separator and no added spaces. For example, passing CARE and SALES yields the first address,
     * one comma, then the second. A single argument comes back as its own value, and duplicates
     * are kept as given. When nothing is passed the method returns null rather than an empty
     * string, so callers must check for null before using the result as a recipient list.
     */
    public static String getEmailConstantsString(String... constatnts) {
	// A call with no arguments arrives as an empty array, and a call with an explicit null array
	// arrives as null. This check hands both cases to ArrayUtility.isNullOrEmpty.
	if (!ArrayUtility.isNullOrEmpty(constatnts)) {
	    // StringUtils.join writes a null element as an empty string. So a null in the middle of
	    // three arguments gives two adjacent commas rather than an exception. The output keeps the
	    // argument order.
	    return StringUtils.join(constatnts, ',');
	}
	// Null here signals that there was nothing to join. Joining an empty array would instead have
	// produced an empty string, which a caller could mistake for a valid list.
	return null;
    }

    /**
     * Integer code for plain-text message content. The two type codes must stay distinct for a
     * caller to tell them apart.
     */
    public static final int TYPE_TEXT = 0;
    /**
     * Integer code for HTML content. Any further type code would need a value other than 0 and 1
     * to stay distinguishable from these two.
     */
    public static final int TYPE_HTML = 1;

}
