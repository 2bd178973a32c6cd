package com.allavan.b2c.ui.action;

/**
 * Every constant shares the method bodies below: no https requirement, no referer check, no role
 * list and no login. A constant that needs any of these needs its own body.
 */
public enum SubNavigation implements IAction{

	/**
	 * A constant to mean none, or null.
	 */
	NONE,

	/**
	 * A constant to represent shop stores.
	 */
	SHOP,

	/**
	 * A constant to represent operations related to admin.
	 */
	FILEUPLOAD,

	/**
	 * A constant to represent offers.
	 */
	OFFERS,

	/**
	 * A constant to represent exit operation in control action
	 * related to admin.
	 */
	GO,

	HOLIDAYS,
	
	HOTELS,
	
	INTERNATIONAL_HOTELS,
	
	INTERNATIONAL_STAY,

	FLIGHT_TICKETS,

	INTERNATIONAL_FLIGHTS,
	
	MERA_TRIP_MERA_PRICE,
	
	MERA_TRIP_MERA_PRICE_HOTELS,

	C,

	BUS_TICKETS,

	BUS_TOURS,

	RAIL_TICKETS,

	WEEKENDS,

	RAIL_PACKAGES,

	DEALS,
	
	DEALSAPI,

	HOTELDEALS,

	HOLIDAYDEALS,

	LOWESTPRICE,

	DEALOFTHEDAY,

	MEMBERSHIP,

	SIGNUP,
	
	PROMOTION,
	
	NR,
	
	GEN,
	
	PLACES,
	
	FLIGHT_HOTELS, 
	
	IPB,
	
	FLIGHT_HOTEL,

	CAR_PACKAGES,
	
	API,
	
	INTL_SIGNUP,
	
	GOSF,
	
	SOF,
	
	DAILYHOTELDEALS,

	CAR_TICKETS,
	
	CAB_BOOKINGS,
	
	MOBILE,

	CAR_GOSF,
	
	VIACASH,
	
	FLIGHTS,
	
	FLIGHT,
	
	INBOUND_EMAILS,
	
	PAYMENT,
	
	PRINT_REQUEST,
	
	OLA,
	
	CITRUS,
	
	ITRANSACT,
	
	IPG,
	
	FINSERV,
	
	AMEX,
	
	CITRUS_WALLET,
	
	PAYU_WALLET,
	
	PAYZAPP,
	
	MOBIKWIK,
	
	PAYTM,
	
	CC_AVENUE,
	
	HOLIDAYSB2B,
	
	MOBILEHOLIDAYSFLOW,
	
	MICE ,
	
	TPS , 
	
	BUS_BOOKING,

        HDFC_MOTO,

	HDFC_EMI,
	
	ITZ,
        MPGS,;

	/**
	 * The action name is the constant's name(), so renaming a constant changes its identifier and
	 * its navigation path.
	 */
	@Override
	public String getActionName() {
		return name();
	}

	@Override
	public boolean requireSecureConnection() {
		return false;
	}

	@Override
	public boolean needsRefererCheck() {
		return false;
	}

	@Override
	public String[] getAllowedRoles() {
		return null;
	}

	@Override
	public boolean requireLogin() {
		return false;
	}

}
