/*
 * Builds flight search URLs for the sitemap and hands them to SitemapManager in batches.
 * generateSitemap passes one sitemapCount through up to three phases. For India, city pages come
 * first and then airline-sector pages. Every country then gets sector routes, read from the
 * database when DB_FLIGHTSITEMAP_ENABLED is set or else from the TOP_SECTORS_XLS spreadsheet. Each
 * phase starts by replacing the inherited sitemapItems list, so when storeSitemap is false only
 * the last phase's items remain for getSitemapItems. Each phase catches and logs its own
 * exceptions and returns the count reached so far, so a failing source does not stop the next
 * phase.
 */
package com.allavan.b2c.ui.sitemap;

import com.allavan.accounts.database.dao.hibernate.AccountsHibernateDAOFactory;
import com.allavan.accounts.database.dao.hibernate.FlightRouteDAO;
import com.allavan.accounts.database.model.FlightRoute;
import com.allavan.b2c.data.LocationData;
import com.allavan.b2c.data.Resources;
import com.allavan.b2c.search.page.Country;
import com.allavan.b2c.secondary.database.dao.hibernate.SecondaryDBHibernateDAOFactory;
import com.allavan.b2c.ui.PagesRequestURLUtil;
import com.allavan.b2c.ui.action.SubNavigation;
import com.allavan.b2c.util.ExcelUtility;
import com.allavan.gds.util.StringUtility;
import com.allavan.gds.data.Airport;
import com.allavan.gds.data.Carrier;
import com.allavan.gds.data.CarrierData;
import com.allavan.gds.util.ListUtility;
import com.allavan.redis.FlightSEOCacheManager;
import com.pelvevan.database.util.DAOException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jxl.Sheet;
import jxl.Workbook;

import org.apache.commons.lang.WordUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlightPageSiteMap extends AbstractSitemap{
	
	private static final Logger logger = LoggerFactory.getLogger(FlightPageSiteMap.class.getName());

	/**
	 * The India check compares country ids, not references, so any Country carrying India's id
	 * gets the city and airline-sector phases before the sector routes.
	 */
	@Override
	public int generateSitemap(boolean storeSitemap, int sitemapCount, Date sitemapModifiedDate, StringBuffer indexBuf, Country country) throws DAOException, IOException {
		
		//If the country is India, first generate the per city sitemap AND then the airline sector wise one
		if(Country.INDIA.getCountryId() == country.getCountryId()){		
			//Generating cities sitemap for flights
			sitemapCount = generateSitemapCityWise(storeSitemap, sitemapCount, sitemapModifiedDate, indexBuf, country);
		
			//Generating airline domestic sectors sitemap
			sitemapCount = generateSitemapForAirlineSector(storeSitemap, sitemapCount, sitemapModifiedDate, indexBuf, country);
		}
		
        // With the database flag on, the spreadsheet path below is skipped and the database
        // phase's count is returned directly.
        if(Resources.getBoolean(Resources.DB_FLIGHTSITEMAP_ENABLED)){
        	return generateSitemapFromDB(storeSitemap, sitemapCount, sitemapModifiedDate,  indexBuf, country);
        }
        	sitemapItems = new ArrayList<SitemapItem>();	
			String source = null;
			String destination = null;

			InputStream is = null;
			Workbook workbook = null;
			Sheet sheet = null;
			// A missing or unreadable file makes the stream or workbook call throw; the catch logs
			// it and this phase leaves sitemapCount as it was.
			String fileLocation= Resources.getCleanValue("TOP_SECTORS_XLS");

			try{
				is = new FileInputStream(fileLocation);
				workbook  = Workbook.getWorkbook(is);
				
				sheet = workbook.getSheet(0);
				// Row 0 is skipped; each later row gives the source city in column 1 and the
				// destination in column 2 of the first sheet.
				for(int flightCnt = 1; flightCnt < sheet.getRows(); flightCnt ++){
					source = ExcelUtility.getContent(sheet,1,flightCnt);
					destination = ExcelUtility.getContent(sheet,2,flightCnt);

					// The slug is from-source-to-destination, each city normalized and lowercased;
					// if normalizeCityName returns Delhi and Mumbai, the slug is
					// from-delhi-to-mumbai, which is URL-encoded and appended to the country's
					// base URL under FLIGHT_TICKETS.
					StringBuffer linkBuf= new StringBuffer();
					linkBuf.append("from-");
					linkBuf.append(LocationData.normalizeCityName(source).toLowerCase());
					linkBuf.append("-to-");
					linkBuf.append(LocationData.normalizeCityName(destination).toLowerCase());
					SitemapItem overviewItem = new SitemapItem(null, PagesRequestURLUtil.getActionURLAppendBase(null, PagesRequestURLUtil.getBaseServerURL(country.getBaseDomain(), SitemapManager.isHttpsRequest(country)), new String[] {StringUtility.encodeURLFragment(linkBuf.toString())}, SubNavigation.FLIGHT_TICKETS), SitemapChangeFrequency.DAILY, 1.0);
					sitemapItems.add(overviewItem);
					// Once the list reaches MAX_URL_PER_SITEMAP it goes to storeSitemap with true,
					// and the returned value becomes the new count.
					if(storeSitemap && sitemapItems.size() >= SitemapManager.MAX_URL_PER_SITEMAP){
						sitemapCount = SitemapManager.storeSitemap(sitemapItems, sitemapCount, sitemapModifiedDate, indexBuf, true, country);
					}
				}
				// What is left after the loop is stored with false and the list is cleared; if no
				// rows produced items, nothing is stored.
				if(storeSitemap && sitemapItems.size() > 0)
				{
					sitemapCount = SitemapManager.storeSitemap(sitemapItems, sitemapCount, sitemapModifiedDate, indexBuf, false, country);
					sitemapItems.clear();
				}	
			}
			catch(Exception e){
				logger.error("Error while generating flight sitemap", e);
			}finally{
				// Both are closed whether or not reading failed; an IOException from close is not
				// caught here and leaves the method.
				if(is!=null)
					is.close();
				if(workbook!=null)
					workbook.close();
			}	

		return sitemapCount;
	}
	
	public int generateSitemapFromDB(boolean storeSitemap, int sitemapCount, Date sitemapModifiedDate, StringBuffer indexBuf, Country country) throws DAOException,IOException  {
		sitemapItems = new ArrayList<SitemapItem>();	
		logger.error("Inside GenerateSiteMap for Flight");
		try {
			FlightRouteDAO routeDAO = null;
			// The secondary database is used only when IS_FLIGHT_ROUTE_IN_SECONDARY_DB is set; the
			// default is false, which selects the accounts database.
			if(Resources.getBoolean("IS_FLIGHT_ROUTE_IN_SECONDARY_DB", false)){
				routeDAO = SecondaryDBHibernateDAOFactory.getFlightRouteDAO();
			}
			else{
				routeDAO = AccountsHibernateDAOFactory.getFlightRouteDAO();
			}
			List<FlightRoute> routeList = routeDAO.getFlightRoutes();
			logger.error("FlightRouteList size is " + routeList.size());
			// Same slug, batching and final flush as the spreadsheet path, but every route from
			// the DAO is used, starting at index 0.
			for(int flightCnt = 0; flightCnt < routeList.size(); flightCnt ++) {
				FlightRoute route = routeList.get(flightCnt);
				StringBuffer linkBuf = new StringBuffer();
				linkBuf.append("from-");
				linkBuf.append(LocationData.normalizeCityName(route.getSource()).toLowerCase());
				linkBuf.append("-to-");
				linkBuf.append(LocationData.normalizeCityName(route.getDestination()).toLowerCase());
				SitemapItem overviewItem = new SitemapItem(null, PagesRequestURLUtil.getActionURLAppendBase(null, PagesRequestURLUtil.getBaseServerURL(country.getBaseDomain(), SitemapManager.isHttpsRequest(country)), new String[] {StringUtility.encodeURLFragment(linkBuf.toString())}, SubNavigation.FLIGHT_TICKETS), SitemapChangeFrequency.DAILY, 1.0);
				sitemapItems.add(overviewItem);
				if(storeSitemap && sitemapItems.size() >= SitemapManager.MAX_URL_PER_SITEMAP) {
					sitemapCount = SitemapManager.storeSitemap(sitemapItems, sitemapCount, sitemapModifiedDate, indexBuf, true, country);
				}
				logger.debug("FlightSiteMap is " + linkBuf);
			}
			if(storeSitemap && sitemapItems.size() > 0) {
				sitemapCount = SitemapManager.storeSitemap(sitemapItems, sitemapCount, sitemapModifiedDate, indexBuf,false, country);
				sitemapItems.clear();
			}		
		} catch(Exception e) {
			logger.error("Error while generating flight sitemap ", e);
		} 
		logger.error("Flight Sitemap generated flight sitemap  " + sitemapCount);
		return sitemapCount;
	}
	
	/**
	 * Delegates to SitemapManager's entry point, so launching this class behaves as launching
	 * SitemapManager.
	 */
	public static void main(String [] args) throws Exception {		
		SitemapManager.main(args);
	}
	
	/*
	 * Generating city wise sitemap for flights
	 * e.g : Flights from Delhi
	 * 		 Flights to Delhi
	 */
	public int generateSitemapCityWise(boolean storeSitemap, int sitemapCount, Date sitemapModifiedDate,StringBuffer indexBuf,Country country) throws DAOException,IOException  {
		try {			
			sitemapItems = new ArrayList<SitemapItem>();	
			
			// The airport codes pass through a HashSet first, dropping duplicate codes before
			// getNamesForURL maps them to a set of names.
			Set<String> cityNameForURL = Airport.getNamesForURL(new HashSet<String>(Arrays.asList(Airport.getAllAirportCodes())));							

			for (String airportname : cityNameForURL) {	
				// Each name yields two pages; WordUtils.capitalize uppercases the first letter of
				// each space-separated word, so new delhi gives Flights From New Delhi and Flights
				// To New Delhi.
				sitemapItems.add(getSitemapItem("Flights From "+WordUtils.capitalize(airportname),country));
				sitemapItems.add(getSitemapItem("Flights To "+WordUtils.capitalize(airportname),country));
					
				// The size is checked after both adds, so a list at one below MAX_URL_PER_SITEMAP
				// is one over it when this check stores it.
				if(storeSitemap && sitemapItems.size() >= SitemapManager.MAX_URL_PER_SITEMAP) {
					sitemapCount = SitemapManager.storeSitemap(sitemapItems, sitemapCount, sitemapModifiedDate, indexBuf, true, country);
				}
			}
			
			if(storeSitemap && sitemapItems.size() > 0) {
				sitemapCount = SitemapManager.storeSitemap(sitemapItems, sitemapCount, sitemapModifiedDate, indexBuf,false, country);
				sitemapItems.clear();
			}		
			
		} catch(Exception e) {
			logger.error("Error while generating flight sitemap city wise", e);
		} 

		
		logger.error("Completed GenerateSiteMap for Flight, city wise  SiteMap Generated is " + sitemapCount);
		return sitemapCount;
	}
	
	/**
	 * Used by the city and airline-sector phases: the free-text link is URL-encoded as one path
	 * fragment under FLIGHT_TICKETS, with daily change frequency and priority 1.0.
	 */
	public SitemapItem getSitemapItem(String searchLink, Country country) {
		return new SitemapItem(null, PagesRequestURLUtil.getActionURLAppendBase(null, PagesRequestURLUtil.getBaseServerURL(country.getBaseDomain(), SitemapManager.isHttpsRequest(country)), new String[] {StringUtility.encodeURLFragment(searchLink)}, SubNavigation.FLIGHT_TICKETS), SitemapChangeFrequency.DAILY, 1.0);	
	}
	
	/*
	 * Generating airline sector sitemap for flights
	 * This sitemap is only meant for indian websites
	 * */
	public int generateSitemapForAirlineSector(boolean storeSitemap, int sitemapCount, Date sitemapModifiedDate,StringBuffer indexBuf,Country country) throws DAOException,IOException  {
		try {			
			sitemapItems = new ArrayList<SitemapItem>();
			
			// Only domestic carriers are covered; their routes come from FlightSEOCacheManager by
			// carrier code, and a carrier with a null or empty route set adds nothing.
			CarrierData[] carrierData = Carrier.getAllDomesticCarriers();
			String searchLink;
			
			for (CarrierData carrier : carrierData) {
				//get routes for specific airlines from Redis(SearchCache)
				Set<String> routes = FlightSEOCacheManager.getSegmentsForCarrier(carrier.m_code);							
				
				if(!ListUtility.isNullOrEmpty(routes)){
					for (String route : routes) {
						// A route with no hyphen makes airportCodes[1] throw, which ends the whole
						// phase in the outer catch with the count reached so far.
						String[] airportCodes = route.split("-");
						// For a route AAA-BBB the link reads carrier name, then flights from, the
						// airport name for AAA, to, and the airport name for BBB.
						searchLink = carrier.m_name+" flights from "+Airport.getAirportName(airportCodes[0])+" to "+Airport.getAirportName(airportCodes[1]);
						sitemapItems.add(getSitemapItem(searchLink, country));	
						
						if(storeSitemap && sitemapItems.size() >= SitemapManager.MAX_URL_PER_SITEMAP) {
							sitemapCount = SitemapManager.storeSitemap(sitemapItems, sitemapCount, sitemapModifiedDate, indexBuf, true, country);
						}
					}					
				}
			}
			
			if(storeSitemap && sitemapItems.size() > 0) {
				sitemapCount = SitemapManager.storeSitemap(sitemapItems, sitemapCount, sitemapModifiedDate, indexBuf,false, country);
				sitemapItems.clear();
			}		
			
		} catch(Exception e) {
			logger.error("Error while generating flight sitemap for airline sector", e);
		} 

		
		logger.error("Completed GenerateSiteMap for Flight, airline sector wise SiteMap Generated is " + sitemapCount);
		return sitemapCount;
	}
	
}
