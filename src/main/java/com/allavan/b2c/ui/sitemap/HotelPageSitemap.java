/*
 * Builds the hotel sitemap entries for one country and hands them to SitemapManager to be written
 * as numbered sitemap files. generateSitemap pages through all hotels sorted by ID, 20000 rows per
 * query, and turns each into a daily, priority 1.0 URL under the hotels navigation. For India it
 * first writes one listing URL per country through generateCountrySitemap, and hotel URLs get a
 * ".html" suffix. The sitemapCount passed in is threaded through every store call and returned, so
 * file numbers stay consecutive across generators.
 */
package com.allavan.b2c.ui.sitemap;

import com.allavan.b2c.data.LocationData;
import com.allavan.b2c.search.page.Country;
import com.allavan.b2c.search.page.HotelPageSearchQueryVO;
import com.allavan.b2c.ui.PagesRequestURLUtil;
import com.allavan.b2c.ui.action.SubNavigation;
import com.allavan.gds.util.StringUtility;
import com.allavan.hotels.viahotel.manager.ViaHotelDatabaseManager;
import com.allavan.marketplace.data.MarketPlaceHotel;
import com.allavan.marketplace.loaction.MarketPlaceState;
import com.pelvevan.database.page.AbstractPage;
import com.pelvevan.database.page.ListPage;
import com.pelvevan.database.page.PageFactory;
import com.pelvevan.database.util.DAOException;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HotelPageSitemap extends AbstractSitemap {

	/**
	 * Passed to PageFactory.getPageBySQL as a plain string naming the row-parsing method, so the
	 * compiler does not check it and renaming that method is not caught at build time.
	 */
	public static final String PARSE_RESULTS_METHOD_NAME = "com.allavan.marketplace.data.MarketPlaceHotel.createFromDataSetForSiteMap";

	public static AbstractPage<MarketPlaceHotel> getHotelsWithPagination(AbstractPage<MarketPlaceHotel> page, HotelPageSearchQueryVO searchQuery) throws Exception {

		// Each page fetch opens its own connection and closes it in the finally block; an
		// exception thrown by close is ignored so it cannot hide the query result or the query's
		// own exception.
		Connection conn = ViaHotelDatabaseManager.getConnection();
		try {
			String sql = searchQuery.getSQL();
			return PageFactory.getPageBySQL(conn, sql, PARSE_RESULTS_METHOD_NAME, page);

		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
				conn = null;
			}
		}
	}
	

	@SuppressWarnings("unchecked")
	@Override
	public int generateSitemap(boolean storeSitemap,int sitemapCount, Date sitemapModifiedDate,
			StringBuffer indexBuf,Country country) throws DAOException,IOException {

		// India runs the country listing first, and the count it returns is the starting number
		// for the hotel files that follow.
		if(country.getCountryId()==LocationData.INDIA_COUNTRY_ID_INT){
			sitemapCount =  generateCountrySitemap(storeSitemap,sitemapCount,sitemapModifiedDate,indexBuf,country);
		}
		
		// Starts a new list for hotel URLs, separate from the list used by the country step.
		this.sitemapItems = new ArrayList<SitemapItem>();

		HotelPageSearchQueryVO searchQuery = new HotelPageSearchQueryVO() ;
		searchQuery.setSortBy(HotelPageSearchQueryVO.SortBy.ID);

		int pageNum = 0; // 0- indexed page number.
		// On the first page -1 is passed to setTotalResults; on later pages it holds the row count
		// of the previous page.
		int totalResults = -1;
		List<MarketPlaceHotel> hotels = new ArrayList<MarketPlaceHotel>();
		do {
			ListPage page = PageFactory.getListPage(pageNum, 20000);
			page.setTotalResults(totalResults);

			try {
				// Any failure in the query or row parsing is rethrown as DAOException so the
				// caller sees one checked type.
				hotels = getHotelsWithPagination(page, searchQuery).getList();
			} catch (Exception e) {
				throw new DAOException(e);
			}

			for (MarketPlaceHotel hotel : hotels) {
				
				String baseUrl = PagesRequestURLUtil.getBaseServerURL(country.getBaseDomain(),SitemapManager.isHttpsRequest(country));
				// Chain name and a dash are prefixed only when non-empty: chain "Grand", name
				// "Palace", id 42 gives "Grand-Palace-42"; with no chain it gives "Palace-42". The
				// whole fragment is then URL-encoded.
				String specificUrl = 
						((!StringUtility.isNullOrEmpty(hotel.getChainName()))?hotel.getChainName() + "-":"")
						+ hotel.getName()	+ "-" + hotel.getId();
				
				String url = PagesRequestURLUtil.getActionURLAppendBase(null,
						baseUrl, new String[] {StringUtility.encodeURLFragment(specificUrl)},
						SubNavigation.HOTELS);
				
				if(country.getCountryId()==LocationData.INDIA_COUNTRY_ID_INT){
					url = url +".html";
				}
				SitemapItem overviewItem = new SitemapItem(null,url ,SitemapChangeFrequency.DAILY,1.0);
				this.sitemapItems.add(overviewItem);
				
				// Checked after every added URL, so the list is written out as soon as it reaches
				// MAX_URL_PER_SITEMAP (40000); with true, full files are stored and the list is
				// cleared.
				if(storeSitemap && this.sitemapItems.size() >= SitemapManager.MAX_URL_PER_SITEMAP){
					sitemapCount = SitemapManager.storeSitemap(this.sitemapItems,sitemapCount,sitemapModifiedDate,indexBuf,true,country);
				}
			}

			totalResults = hotels.size();
			pageNum++;

		} while (hotels.size() >= 20000);
		
		// Writes the remainder, even a short file; with false storeSitemap leaves the list intact,
		// hence the explicit clear.
		if(storeSitemap && this.sitemapItems.size() >0){
			sitemapCount = SitemapManager.storeSitemap(this.sitemapItems,sitemapCount,sitemapModifiedDate,indexBuf,false,country);
			this.sitemapItems.clear();
		}
		
		return sitemapCount;
	}
	
	@SuppressWarnings("static-access")
	public int generateCountrySitemap(boolean storeSitemap, int sitemapCount,
			Date sitemapModifiedDate, StringBuffer indexBuf,Country country) throws DAOException,
			IOException {
		// One URL per entry in MarketPlaceState's country map, built from the lowercased,
		// URL-encoded country name; all are stored in a single call with false, so every chunk is
		// written.
		this.sitemapItems = new ArrayList<SitemapItem>();
		Map<Integer,String> countryIdNameMap = MarketPlaceState.getCountryIdNameMap();
		for (int cntryId : countryIdNameMap.keySet()) {
			String baseUrl = PagesRequestURLUtil.getBaseServerURL(
					country.getBaseDomain(),
					SitemapManager.isHttpsRequest(country));
			String url = PagesRequestURLUtil.getActionURLAppendBase(null, baseUrl, new String[] {
					StringUtility.encodeURLFragment(countryIdNameMap
							.get(
									cntryId)
							.toLowerCase()) }, SubNavigation.HOTELS);
			SitemapItem overviewItem = new SitemapItem(null, url,
					SitemapChangeFrequency.DAILY, 1.0);
			this.sitemapItems.add(overviewItem);
		}
		if (storeSitemap && this.sitemapItems.size() > 0) {
			sitemapCount = SitemapManager.storeSitemap(this.sitemapItems,
					sitemapCount, sitemapModifiedDate, indexBuf, false,country);
			this.sitemapItems.clear();
		}
		return sitemapCount;
	}
}
