/*
 * Searches the package_hotel_data table for holiday packages and turns the rows into a JSON list
 * with one entry per package name. searchPackageHotelData builds one SQL query from optional
 * filters, with appendIn adding IN and NOT IN clauses, and binds the values in the order they were
 * added. The JSON search then groups rows by name, keeps the cheapest as the entry and lists the
 * rest as samePackages. The no-argument search instead reads that JSON from a remote page whose
 * URL is built from configuration.
 */
package com.allavan.b2c.beans;

import com.allavan.b2c.data.Resources;
import com.allavan.b2c.data.util.DbObjectManager;
import com.allavan.b2c.holiday.data.PackageTag;
import com.allavan.b2c.secondary.database.model.PackageHotelData;
import com.allavan.b2c.util.B2cDatabaseManager;
import com.allavan.currency.CurrencyConverter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class PackageBean {
	
	/**
	 * Parses the comma-separated HOLIDAY_SUPPLIER_IDS setting, so "12, 40" gives [12, 40]; the
	 * empty default gives an empty list, and a non-numeric entry throws NumberFormatException.
	 */
	public static List<Integer> getIncludeSuppliersForIndianWebsite() {
		List<Integer> includeSuppliers = new ArrayList<Integer>();
		for (String id : StringUtils.split(Resources.getCleanValue("HOLIDAY_SUPPLIER_IDS", ""), ',')) {
			includeSuppliers.add(Integer.parseInt(id.trim()));
		}
		return includeSuppliers;
	}

	public static List<Integer> getExcludeSuppliersForIndianWebsite() {
		return new ArrayList<Integer>();
	}

	/**
	 * Every filter is optional: a null or empty list and a null date add no condition, so an empty
	 * includeSuppliers means any supplier, not none. Any failure is rethrown as
	 * IllegalStateException, and the resources are closed in every case.
	 */
	public static List<PackageHotelData> searchPackageHotelData(List<Long> packageIds, List<Integer> citylistIds, List<Integer> sourceCityIds, 
			List<PackageTag> tags, Date travelStartDate, Date travelEndDate, 
			List<Integer> includeSuppliers, List<Integer> excludedSuppliers) {
		// The always-true 1=1 lets each filter start with " and ".
		StringBuffer sql = new StringBuffer("select id, pkg_name, supplier_id, price, currency from package_hotel_data where 1=1");
		List<Object> params = new ArrayList<Object>();
		appendIn(sql, params, "id", packageIds, true);
		appendIn(sql, params, "city_id", citylistIds, true);
		appendIn(sql, params, "source_city_id", sourceCityIds, true);
		appendIn(sql, params, "supplier_id", includeSuppliers, true);
		appendIn(sql, params, "supplier_id", excludedSuppliers, false);
		if (tags != null) {
			for (PackageTag tag : tags) {
				// Wrapping the stored list in commas matches whole entries only, so a tag SEA does
				// not match a stored SEASIDE. Each tag adds its own condition, so a row must carry
				// all given tags.
				sql.append(" and (',' || tags || ',') like ?");
				params.add("%," + tag.name() + ",%");
			}
		}
		// Together the two date conditions keep packages whose travel period overlaps the
		// requested one; a null date leaves that side open.
		if (travelStartDate != null) {
			sql.append(" and travel_end_date >= ?");
			params.add(new java.sql.Date(travelStartDate.getTime()));
		}
		if (travelEndDate != null) {
			sql.append(" and travel_start_date <= ?");
			params.add(new java.sql.Date(travelEndDate.getTime()));
		}
		sql.append(" order by id");

		List<PackageHotelData> pkgHotelDataList = new ArrayList<PackageHotelData>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = B2cDatabaseManager.getConnection();
			ps = conn.prepareStatement(sql.toString());
			for (int i = 0; i < params.size(); i++) {
				ps.setObject(i + 1, params.get(i));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				pkgHotelDataList.add(PackageHotelData.createFromDataSet(rs));
			}
		} catch (Exception e) {
			throw new IllegalStateException("Unable to search packages", e);
		} finally {
			DbObjectManager.closeResources(rs, ps, conn);
		}
		return pkgHotelDataList;
	}

	/**
	 * Returns at once for a null or empty collection, so no empty "in ()" is ever written.
	 */
	private static void appendIn(StringBuffer sql, List<Object> params, String column, Collection<?> values, boolean in) {
		if (values == null || values.isEmpty()) {
			return;
		}
		sql.append(" and ").append(column).append(in ? " in (" : " not in (");
		for (Object value : values) {
			sql.append("?,");
			params.add(value);
		}
		// Turns the trailing comma into the closing bracket: values [3, 7] with in=false give "
		// and supplier_id not in (?,?)" and add 3 and 7 to params.
		sql.setCharAt(sql.length() - 1, ')');
	}
	
	public static JSONArray searchPackageHotelDataAsJSON(List<Long> packageIds, List<Integer> citylistId, List<Integer> sourceCityIds, 
			List<PackageTag> tags, Date travelStartDate, Date travelEndDate, 
			List<Integer> includeSuppliers, List<Integer> excludeSuppliers,
			String currency, boolean retainOriginalCurrency, PackageHotelData.SortBy sortBy) {
		
		List<PackageHotelData> pkgHotelDataList = searchPackageHotelData(packageIds, citylistId, sourceCityIds, tags, 
				travelStartDate, travelEndDate, includeSuppliers, excludeSuppliers);
				
		return pickCheapestPackagesAndConvertToJSONArray(pkgHotelDataList, currency, retainOriginalCurrency, sortBy);
	}
	
	/**
	 * One entry per package name: the cheapest offer, with the other suppliers' offers of the same
	 * package as samePackages.
	 */
	private static JSONArray pickCheapestPackagesAndConvertToJSONArray(List<PackageHotelData> pkgHotelDataList, final String currency, final boolean retainOriginalCurrency, PackageHotelData.SortBy sortBy) {
		// Compares prices after conversion, so offers in different currencies rank on one scale;
		// getPrice runs again on each comparison.
		final Comparator<PackageHotelData> byPrice = new Comparator<PackageHotelData>() {
			public int compare(PackageHotelData p1, PackageHotelData p2) {
				return Double.compare(getPrice(p1, currency, retainOriginalCurrency), getPrice(p2, currency, retainOriginalCurrency));
			}
		};
		// Trimmed, lower-cased keys put "Goa Escape" and " goa escape" in one group; LinkedHashMap
		// keeps groups in first-row order, which is id order.
		Map<String, List<PackageHotelData>> samePackages = new LinkedHashMap<String, List<PackageHotelData>>();
		for (PackageHotelData data : pkgHotelDataList) {
			String key = data.getPkgName().trim().toLowerCase();
			if (!samePackages.containsKey(key)) {
				samePackages.put(key, new ArrayList<PackageHotelData>());
			}
			samePackages.get(key).add(data);
		}
		List<List<PackageHotelData>> groups = new ArrayList<List<PackageHotelData>>(samePackages.values());
		for (List<PackageHotelData> group : groups) {
			// Each group now starts with its cheapest offer, read later as get(0); no group is
			// empty, since each was created for a row.
			group.sort(byPrice);
		}
		// Any other sortBy, including null, keeps id order.
		if (sortBy == PackageHotelData.SortBy.PRICE) {
			groups.sort(new Comparator<List<PackageHotelData>>() {
				public int compare(List<PackageHotelData> g1, List<PackageHotelData> g2) {
					return byPrice.compare(g1.get(0), g2.get(0));
				}
			});
		}
		JSONArray packages = new JSONArray();
		for (List<PackageHotelData> group : groups) {
			PackageHotelData cheapest = group.get(0);
			JSONObject json = new JSONObject();
			json.put("packageId", cheapest.getId());
			json.put("name", cheapest.getPkgName());
			json.put("price", getPrice(cheapest, currency, retainOriginalCurrency));
			json.put("currency", retainOriginalCurrency || currency == null ? cheapest.getCurrency() : currency);
			JSONArray same = new JSONArray();
			// Example: same-name rows id 5 at 200 and id 9 at 150 give packageId 9, price 150, and
			// samePackages holding id 5.
			for (PackageHotelData other : group.subList(1, group.size())) {
				same.put(new JSONObject().put("packageId", other.getId()).put("name", other.getPkgName()));
			}
			json.put("samePackages", same);
			packages.put(json);
		}
		return packages;
	}

	/**
	 * The price is only converted when a target currency is given and originals are not kept.
	 */
	private static double getPrice(PackageHotelData data, String currency, boolean retainOriginalCurrency) {
		if (retainOriginalCurrency || currency == null) {
			return data.getPrice();
		}
		return CurrencyConverter.convertWithoutThrowingException(data.getCurrency(), currency, data.getPrice());
	}

	/**
	 * Returns an empty array if the unescaped body text contains "error" anywhere; otherwise
	 * parses from the first '[' to the last ']'.
	 */
	public static JSONArray searchPackageHotelDataAsJSON() throws Exception {
		
		String url = getHolidayUrlForMainPage();
		// A Jsoup timeout of 0 means no time limit.
		Document doc = Jsoup.connect(url)
				.timeout(0)
				.get();
		
		String result = StringEscapeUtils.unescapeHtml(doc.body().html());
		
		JSONArray packages = new JSONArray();
		
		if(result.indexOf("error") == -1) {
			packages = new JSONArray(result.substring(result.indexOf("["),
					result.lastIndexOf("]")+1));
		}
		
		return packages;
		
	}

	/**
	 * Both configuration values are inserted into the URL as they stand.
	 */
	public static String getHolidayUrlForMainPage() {
		String supplierIds = Resources.getCleanValue("HOLIDAY_SUPPLIER_IDS");
		String serverurl = Resources.getCleanValue("HOLIDAY_API_URL");
		return "http://" + serverurl + "/bdo?action1=SEARCH_HOLIDAY_PACKAGES&supplierIds="+supplierIds+"&retainOriginalCurrency=true&sortBy=PRICE";
	}
 
}
