/*
 * Lists holiday package pages for the sitemap. generateSitemap fetches packages as JSON, then adds
 * one weekly URL per package and per entry in its samePackages array. There is no batching by
 * MAX_URL_PER_SITEMAP: all items go to SitemapManager in one store call.
 */
package com.allavan.b2c.ui.sitemap;

import com.allavan.b2c.beans.PackageBean;
import com.allavan.b2c.search.page.Country;
import com.allavan.b2c.ui.PagesRequestURLUtil;
import com.allavan.b2c.ui.action.SubNavigation;
import com.allavan.gds.util.StringUtility;
import com.pelvevan.database.util.DAOException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HolidayPackagePageSitemap extends AbstractSitemap {

	public static final Logger s_logger = LoggerFactory.getLogger(HolidayPackagePageSitemap.class);

	@Override
	public int generateSitemap(boolean storeSitemap, int sitemapCount, Date sitemapModifiedDate, StringBuffer indexBuf, Country country) throws DAOException, IOException {
		sitemapItems = new ArrayList<SitemapItem>();
		// generate and add sitemap for holiday package page.
		HolidayPackagePageSitemap holidaySitemap = new HolidayPackagePageSitemap();
		JSONArray jsonArray = null;
		// India is matched by reference, and only this call sits outside a try, so its runtime
		// exceptions leave the method.
		if (Country.INDIA==country) {
            
			jsonArray = PackageBean.searchPackageHotelDataAsJSON(null,null, null, null, null, null, PackageBean.getIncludeSuppliersForIndianWebsite(), null, null, true, null);
		}else {
		    try {
		        jsonArray = PackageBean.searchPackageHotelDataAsJSON();
		    }catch(Exception e) {
		        s_logger.error("Exception while getting jsonarray: ",e);
		    }
		}
		JSONObject jsonObject;
		// Find the sitemap URL for Packages
		try {
        for(int i=0; i<jsonArray.length(); i++) {
            jsonObject = jsonArray.getJSONObject(i);
            // optLong and optString give 0 and an empty string for missing keys instead of
            // throwing.
            Long packageId = jsonObject.optLong("packageId");
            String packageName = jsonObject.optString("name");
            holidaySitemap.addHolidayItem(packageId, packageName, country, sitemapItems);
            
            JSONArray json = jsonObject.optJSONArray("samePackages");
            if(json!=null && json.length() > 0) {
                for(int j=0; j<json.length(); j++) {
                    jsonObject = json.getJSONObject(j);
                    // getLong and getString throw on a missing key, ending the whole loop while
                    // keeping the items already added.
                    packageId = jsonObject.getLong("packageId");
                    packageName = jsonObject.getString("name");
                    holidaySitemap.addHolidayItem(packageId, packageName,country, sitemapItems);
                }
            }
        }
        }catch(Exception e){
            s_logger.error("Error while generating holiday sitemap:", e);
        }
        
        // Items gathered before any failure are still stored, in one call with false, and the list
        // is then cleared.
        if(storeSitemap && sitemapItems.size() > 0) { 
            sitemapCount = SitemapManager.storeSitemap(sitemapItems, sitemapCount, sitemapModifiedDate, indexBuf, false , country);
            sitemapItems.clear();
        }
		
		return sitemapCount;
	
	}
	
	public void addHolidayItem(Long packageId, String packageName, Country country, List<SitemapItem> sitemapItems) {
        // The path fragment comes from getURLForTitle with the package name and id, placed under
        // HOLIDAYS on the country's base URL.
        String url = PagesRequestURLUtil.getActionURLAppendBase(null, PagesRequestURLUtil.getBaseServerURL(country.getBaseDomain(), SitemapManager.isHttpsRequest(country)), new String[]{StringUtility.getURLForTitle(packageName, packageId)}, SubNavigation.HOLIDAYS);
        SitemapItem overviewItem = new SitemapItem(null, url, SitemapChangeFrequency.WEEKLY, 1.0);
        sitemapItems.add(overviewItem);
    }

}
