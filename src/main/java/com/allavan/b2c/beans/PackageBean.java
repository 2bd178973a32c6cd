package com.allavan.b2c.beans;

import com.allavan.b2c.data.Resources;
import com.allavan.b2c.holiday.data.PackageTag;
import com.allavan.b2c.secondary.database.model.PackageHotelData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class PackageBean {
	
	public static List<Integer> getIncludeSuppliersForIndianWebsite() {
		return null;
	}

	public static List<Integer> getExcludeSuppliersForIndianWebsite() {
		List<Integer> excludeSuppliers = new ArrayList<Integer>();
		return excludeSuppliers;
	}

	public static List<PackageHotelData> searchPackageHotelData(List<Long> packageIds, List<Integer> citylistIds, List<Integer> sourceCityIds, 
			List<PackageTag> tags, Date travelStartDate, Date travelEndDate, 
			List<Integer> includeSuppliers, List<Integer> excludedSuppliers) {
		return null;
	}
	
	public static JSONArray searchPackageHotelDataAsJSON(List<Long> packageIds, List<Integer> citylistId, List<Integer> sourceCityIds, 
			List<PackageTag> tags, Date travelStartDate, Date travelEndDate, 
			List<Integer> includeSuppliers, List<Integer> excludeSuppliers,
			String currency, boolean retainOriginalCurrency, PackageHotelData.SortBy sortBy) {
		
		List<PackageHotelData> pkgHotelDataList = searchPackageHotelData(packageIds, citylistId, sourceCityIds, tags, 
				travelStartDate, travelEndDate, includeSuppliers, excludeSuppliers);
				
		return pickCheapestPackagesAndConvertToJSONArray(pkgHotelDataList, currency, retainOriginalCurrency, sortBy);
	}
	
	private static JSONArray pickCheapestPackagesAndConvertToJSONArray(List<PackageHotelData> pkgHotelDataList, String currency, boolean retainOriginalCurrency, PackageHotelData.SortBy sortBy) {
		return null;
	}

	public static JSONArray searchPackageHotelDataAsJSON() throws Exception {
		
		String url = getHolidayUrlForMainPage();
		Document doc = Jsoup.connect(url)
				.timeout(0)
				.get();
		
		String result = StringEscapeUtils.unescapeHtml(doc.body().html());
		
		JSONArray arr = new JSONArray();
		
		if(result.indexOf("error") == -1) {
			arr = new JSONArray(result.substring(result.indexOf("["),
					result.lastIndexOf("]")+1));
		}
		
		return arr;
		
	}

	public static String getHolidayUrlForMainPage() {
		String supplierIds = Resources.getCleanValue("HOLIDAY_SUPPLIER_IDS");
		String serverurl = Resources.getCleanValue("HOLIDAY_API_URL");
		String url = "http://" + serverurl + "/bdo?action1=SEARCH_HOLIDAY_PACKAGES&supplierIds="+supplierIds+"&retainOriginalCurrency=true&sortBy=PRICE";
		return url;
	}
 
}
