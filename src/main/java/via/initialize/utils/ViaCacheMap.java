/*
 * Holds shared static VMap instances, each bound to a CacheKey and to the key and value classes it
 * holds, and hands them out through static getters. The fields are built once when the class
 * loads, so every call to a getter returns the same instance.
 */
package via.initialize.utils;

import com.allavan.accounts.data.User;
import com.allavan.accounts.database.model.PointsRedemptionLimit;
import com.allavan.currency.OpenExchangeCurrencyConversionTableManager;

import via.initialize.datatype.VMap;
import via.initialize.initializer.CacheKey;

public class ViaCacheMap {

    public static VMap<String, String> getS_ccUserMap() {
		return s_ccUserMap;
	}


	/**
	 * Static field initializers run in declaration order at class load, before any getter can run,
	 * so declaring a field after its getter still works.
	 */
	private static VMap<String, String> s_ccUserMap = new VMap<>(CacheKey.USER_NAME, String.class, String.class);

    public static VMap<Integer, String> getS_userRoleMap() {
		return s_userRoleMap;
	}


	private static VMap<Integer, String> s_userRoleMap = new VMap<>(CacheKey.USER_ROLE, Integer.class, String.class);

    public static VMap<Integer, User> getS_hotelSupplier() {
		return s_hotelSupplier;
	}


	/**
	 * Values here are whole User objects, unlike the String-valued user maps above.
	 */
	private static VMap<Integer, User> s_hotelSupplier = new VMap<>(CacheKey.HOTEL_SUPPLIER, Integer.class, User.class);

    public static VMap<Integer, String> getS_holidaySupplier() {
        return s_holidaySupplier;
    }

	/**
	 * This field and holidaySupplierMap are both built on CacheKey.HOLIDAY_SUPPLIER with the same
	 * key and value types.
	 */
	private static VMap<Integer, String> s_holidaySupplier = new VMap<>(CacheKey.HOLIDAY_SUPPLIER, Integer.class, String.class);

    public static VMap<Integer, String> getUserKYCInfoMap() {
        return userKYCInfoMap;
    }

	private static VMap<Integer, String> userKYCInfoMap = new VMap<>(CacheKey.USER_KYC_INFO, Integer.class, String.class);

    public static VMap<String, OpenExchangeCurrencyConversionTableManager.CurrencyValue> getCurrencyConversionMap() {
        return currencyConversionMap;
    }

    /**
     * This is the only map built with a fourth constructor argument; the others use the
     * three-argument form.
     */
    private static VMap<String, OpenExchangeCurrencyConversionTableManager.CurrencyValue> currencyConversionMap = new VMap<>(CacheKey.CURRENCY_MAP, String.class, OpenExchangeCurrencyConversionTableManager.CurrencyValue.class, 10);

    public static VMap<Integer, PointsRedemptionLimit> getRedemptionLimitMap() {
        return redemptionLimitMap;
    }

    private static VMap<Integer, PointsRedemptionLimit> redemptionLimitMap = new VMap<>(
            CacheKey.POINTS_REDEMPTION_LIMIT, Integer.class, PointsRedemptionLimit.class);

    public static VMap<Integer, String> getHolidaySupplierMap() {
        return holidaySupplierMap;
    }

    private static VMap<Integer, String> holidaySupplierMap = new VMap<>(
            CacheKey.HOLIDAY_SUPPLIER, Integer.class, String.class);
}
