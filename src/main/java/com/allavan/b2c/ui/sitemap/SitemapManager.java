/*
 * Produces the XML sitemap files and sitemap index for one country. initialize builds the home
 * entries from the configured actions into a static map and writes them as the main sitemap.
 * generateAndStoreSitemapIndex runs the search, hotel, flight and holiday generators in order,
 * passing one file counter and one index buffer through all of them, then rewrites the main
 * sitemap and saves the index XML as a resource. A thread-local country set for the length of each
 * run decides whether files go to S3 or to the local static folder.
 */
package com.allavan.b2c.ui.sitemap;

import com.allavan.b2c.constants.ViaProductType;
import com.allavan.b2c.data.Resources;
import com.allavan.b2c.search.page.Country;
import com.allavan.b2c.ui.PagesRequestURLUtil;
import com.allavan.b2c.ui.action.IAction;
import com.allavan.b2c.ui.action.SubNavigation;
import com.allavan.b2c.util.SystemProperties;
import com.allavan.b2c.util.Util;
import com.allavan.gds.data.Airport;
import com.allavan.gds.data.Carrier;
import com.allavan.gds.util.ListUtility;
import com.allavan.marketplace.loaction.MarketPlaceState;
import com.allavan.redis.CacheFactory;
import com.allavan.support.util.S3Manager;
import com.pelvevan.database.util.DAOException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SitemapManager  {
	private static final Logger logger_ = LoggerFactory.getLogger(SitemapManager.class.getName());

	public static final String SITEMAP_DIR = "sitemap";
	
	/**
	 * Maximum number of URLs written to one sitemap file.
	 */
	public static final int MAX_URL_PER_SITEMAP = 40000;   

	/**
	 * Set at class load and again each time buildSitemapItemsMap runs.
	 */
	private static Date s_sitemapGeneratedAt = new Date();

	/**
	 * Replaced as a whole by buildSitemapItemsMap rather than edited, so getSitemap returns either
	 * the previous map or the new one.
	 */
	private static Map<SitemapCategory, List<SitemapItem>> s_smItemsMap = new LinkedHashMap();
	
	// Country of the sitemap run on the current thread; decides whether files are uploaded to S3.
	private static ThreadLocal<Country> s_country = new ThreadLocal<Country>();
	
	/**
	 * The country is set only around the write and reset in finally, so a later call on the same
	 * thread with no country writes locally; write errors are logged, not thrown.
	 */
	public static void initialize(Country country) {
		SitemapManager.buildSitemapItemsMap(country);
		
		s_country.set(country);
		try {
			storeMainSitemap();
		} catch (Exception e) {
			logger_.error("", e);
		} finally {
			s_country.set(null);
		}
	}
	
	public static void generateAndStoreSitemapIndex(Country country) throws Exception{

		s_country.set(country);

		StringBuffer indexBuf = new StringBuffer();
		Date sitemapModifiedDate = new Date();
		
		// Numbering starts at 1, so the first search-page file is sitemap.1 and each generator
		// continues from the count the previous one returned.
		int sitemapCount=1;
		
		try {
			logger_.error("Generating SiteMap");
			
			Set<ViaProductType> productList = Country.getProductList(country);
			logger_.error("Available products are "+productList);
			
			AbstractSitemap searchPagesSitemap = new SearchPageSitemap();
			sitemapCount = searchPagesSitemap.generateSitemap(true,sitemapCount,sitemapModifiedDate,indexBuf,country);
			searchPagesSitemap.clearSitemapItems();
			
			logger_.error("Search Done, checking for other products "+productList);
			
			// Search pages are always generated; hotel, flight and holiday sitemaps only when the
			// country's product set includes that product.
			if(productList.contains(ViaProductType.HOTEL)){
				AbstractSitemap hotelPagesSitemap = new HotelPageSitemap();
				sitemapCount = hotelPagesSitemap.generateSitemap(true,sitemapCount,sitemapModifiedDate,indexBuf,country);
				hotelPagesSitemap.clearSitemapItems();
			}
			
			logger_.error("Hotel Done, checking for other products "+productList);
			
			if(productList.contains(ViaProductType.DOMESTIC_FLIGHT)){
				AbstractSitemap flightPagesSitemap = new FlightPageSiteMap();
				sitemapCount = flightPagesSitemap.generateSitemap(true,sitemapCount,sitemapModifiedDate,indexBuf,country);
				flightPagesSitemap.clearSitemapItems();
			}
			
			logger_.error("Flight Done, checking for other products "+productList);
			
			if(productList.contains(ViaProductType.HOLIDAY)){
				AbstractSitemap holidayPackagPageSitemap  = new HolidayPackagePageSitemap();
				sitemapCount = holidayPackagPageSitemap.generateSitemap(true, sitemapCount,sitemapModifiedDate,indexBuf,country);
				holidayPackagPageSitemap.clearSitemapItems();
			}
			logger_.error("Holiday Done, checking for other products "+productList);
			
			if(productList.contains(ViaProductType.BUS)){
			}
			
			logger_.error("Bus sitemap generated");
			
			logger_.debug("Generated Sitemap ");
			Util.logMemory();
	
			
			// The main sitemap is written again here as sitemap.xml.gz and sitemap.xml; it gets no
			// entry in indexBuf.
			storeMainSitemap();
	
			// The index is saved as a resource string, not as a file, and only if every step above
			// finished without an exception.
			Resources.updateResource("SITEMAP_INDEX_XML",indexBuf.toString(),"Sitemap Index XML");
			
		}catch (DAOException e) {
			logger_.error("",e);
			// DAO and IO failures are rethrown carrying only the message; any other exception is
			// logged and not rethrown.
			throw new Exception(e.getMessage());
		} catch (IOException e) {
			logger_.error("",e);
			throw new Exception(e.getMessage());
		} catch (Exception e) {
			logger_.error("",e);
		} finally {
			s_country.set(null);
		}
	}
	
	/*
	 * For given Sitemap Items, will create files sitemap.<sitemapCount>.xml to sitemap.<sitemapCount + totalItems/MAX_URL_PER_SITEMAP>.xml. 
	 *		
	 * storeOnlyMaxURLsAndClear:  if true, will store only the sitemaps with max urls possible and clear all those items. 
	 * 			for leftover items (which cannot be stored as following sitemaps), no files will be generated and they will be kept in sitemapItemsList.
	 * if false, all sitemaps will be stored and sitemapItemsList is left unchanged.
	 */
	public static int storeSitemap(List<SitemapItem> sitemapItems, int sitemapCount, Date sitemapModifiedDate, StringBuffer indexBuf, boolean storeOnlyMaxURLsAndClear, Country country) throws IOException{
		// Number of chunks, rounded up: 85000 items with a 40000 limit gives 3.
		int count = (int) (Math.ceil(sitemapItems.size() / (double)MAX_URL_PER_SITEMAP));
		boolean itemsCleared = false;
		for(int i=0;i<count;i++){

			List<SitemapItem> items = ListUtility.getSubList(sitemapItems, i, MAX_URL_PER_SITEMAP);
			// In false mode every chunk is written. In true mode, with the chunks getSubList
			// returns, 85000 items write two full files numbered N and N+1, then the 5000 left
			// become the list's only contents and N+2 is returned.
			if(!storeOnlyMaxURLsAndClear || items.size() >= MAX_URL_PER_SITEMAP){

				String sitemapName = "sitemap."+sitemapCount;
				storeSitemap(items, sitemapName,false);
				// Every file written gets an index entry built from the country's base URL.
				indexBuf.append(XMLSitemapGenerator.getSitemapIndexItem(sitemapName,sitemapModifiedDate,true,PagesRequestURLUtil.getBaseServerURL(country.getBaseDomain(),isHttpsRequest(country))));

				sitemapCount++;
			}else{

				// The leftover chunk is copied, the list cleared, and the copy put back so only
				// the unwritten URLs remain for the next call.
				List<SitemapItem> itemsToBeStored = new ArrayList<SitemapItem>(items);
				sitemapItems.clear();
				sitemapItems.addAll(itemsToBeStored);

				itemsCleared = true;
				break;
			}
		}
		// Every chunk was full (for example exactly 80000 items), so everything was written and
		// the list is emptied.
		if(storeOnlyMaxURLsAndClear && !itemsCleared){
			sitemapItems.clear();
		}

		return sitemapCount;

	}
	/**
	 * Returns true for every country, so every base URL here is built with the HTTPS flag set.
	 */
	public static boolean isHttpsRequest(Country country){
		return true;
	}

	/*
	 * Writes the items as sitemap XML, gzip-compressed unless disabled. Uploaded to S3 when the current
	 * country is not India, otherwise written to the static content folder.
	 */
	private static void storeSitemap(List<SitemapItem> items, String sitemapName, boolean disableCompression)
			throws IOException {
		XMLSitemapGenerator xmlGenerator = new XMLSitemapGenerator();
		String sitemapXML = xmlGenerator.getSitemapXML(items);

		// Local path is <static content folder>/sitemap/<name>.xml, plus ".gz" unless compression
		// is disabled.
		String fileSystemLocation = SystemProperties.getStaticContentFolder()+"/"+SITEMAP_DIR+"/"+sitemapName+".xml"+((disableCompression)?"":".gz");

		File f = new File(FilenameUtils.getFullPathNoEndSeparator(fileSystemLocation));
		try {        
			// mkdirs also returns false when the directory already exists, so this message alone
			// does not mean failure; execution continues either way.
			if (!f.mkdirs()) {
				logger_.error("Error creating directories to store files: "+fileSystemLocation);
			}
		} catch (SecurityException e) {
			logger_.error("Security Error while creating directories to publish files: "+fileSystemLocation, e);
			throw new IOException("Security Error while creating directories to publish files: "+fileSystemLocation);
		}

		f = new File(fileSystemLocation);

		// The local file is written only when the S3 upload path was not taken; the directory
		// above is created in both cases.
		boolean isSuccessfull = uploadOnAws(sitemapName, sitemapXML, disableCompression);
		
		if(!isSuccessfull){
			OutputStream out = null;
			if(disableCompression){
				out = new FileOutputStream(f);

				out.write(sitemapXML.getBytes());
			}else{

				out = new GZIPOutputStream(new FileOutputStream(f));

				out.write(sitemapXML.getBytes());

				((GZIPOutputStream)out).finish();
			}
			out.close();
		}
	}
	
	private static boolean uploadOnAws(String fileName,String sitemapXML,boolean disableCompression){
		boolean isSuccessfull = false;
		// Uploads only when a country is set on this thread and it is not INDIA; otherwise it
		// returns false and the caller writes the local file.
		if (s_country.get()!=null && s_country.get() != Country.INDIA) {
			String fileNameWithPath = "sitemap/"+fileName+".xml"+((disableCompression)?"":".gz");
			byte[] data = sitemapXML.getBytes();
			if(!disableCompression){
				data = S3Manager.gzip(data);
			}
			S3Manager.uploadFile(fileNameWithPath, data);
			isSuccessfull =true;
		}
		return isSuccessfull;
	}
	/**
	 * Concatenates all category lists in the map's insertion order and writes them under the name
	 * "sitemap" twice, gzipped and uncompressed.
	 */
	private static void storeMainSitemap() throws DAOException, IOException{
		List<SitemapItem> sitemapItems = new ArrayList<SitemapItem>();
		Map<SitemapCategory, List<SitemapItem>> smItemMap = SitemapManager
				.getSitemap();

		for (SitemapCategory category : smItemMap.keySet()) {
			List<SitemapItem> itemsList = smItemMap.get(category);
			sitemapItems.addAll(itemsList);
		}
		storeSitemap(sitemapItems, SitemapManager.SITEMAP_DIR, false);
		storeSitemap(sitemapItems, SitemapManager.SITEMAP_DIR, true);
	}

	/**
	 * Each action name from Resources is resolved through SubNavigation.valueOf into an entry with
	 * ALWAYS frequency, priority 1.0, excluded from HTML and included in XML.
	 */
	private static void buildSitemapItemsMap(Country country) {
		Map<SitemapCategory, List<SitemapItem>> smItemsMap = new LinkedHashMap();

		List<String> mainActions = Resources.getActionsForSitemap();
		List<SitemapItem> homeItems = new ArrayList<SitemapItem>();

		for(String action :mainActions){
			IAction iaction = SubNavigation.valueOf(action);
			homeItems.add(new SitemapItem(iaction.getActionName(), 
					PagesRequestURLUtil.getActionURLAppendBase(null, PagesRequestURLUtil.getBaseServerURL(country.getBaseDomain(),isHttpsRequest(country)), iaction),
					SitemapChangeFrequency.ALWAYS, 1.0, false, true));
			// Puts the same list under HOME on every pass; with no actions the map has no HOME key
			// and the main sitemap is empty.
			smItemsMap.put(SitemapCategory.HOME, homeItems);
		}

		// The finished map replaces the shared one in a single assignment, together with a new
		// generation time.
		s_smItemsMap = smItemsMap;
		s_sitemapGeneratedAt = new Date();
	}

	private static List<SitemapItem> getCustomResourcesSitemap() {
		return new ArrayList<SitemapItem>();
	}

	public static Map<SitemapCategory, List<SitemapItem>> getSitemap() {
		return s_smItemsMap;
	}

	public static Date getSitemapGeneratedAt() {
		return s_sitemapGeneratedAt;
	}

	public static void main(String[] args) throws Exception {
		// Loads cache, airport, carrier and state data before an India run; MarketPlaceState
		// supplies the country map that HotelPageSitemap reads.
		CacheFactory.init();
		Airport.initialize();
		Carrier.initialize();
		MarketPlaceState.initialize();
		SitemapManager.initialize(Country.INDIA);
		SitemapManager.generateAndStoreSitemapIndex(Country.INDIA);
	}
}
