/*
 * Refreshes stored exchange rates by fetching a rate page for each pair in the loaded selling-rate
 * map, reading the rate out of the HTML, and writing it and its reciprocal to the
 * currency_converter table. main loads the rates through CurrencyConverter. convert then walks
 * every key, builds a GET request with getURLConn, reads the body with getHTMLContent and passes
 * it to the String-parsing updateCurrencyConversion. That method inserts or updates the reverse
 * pair and then updates the forward pair. Each write records a pair in s_newConversions, so
 * convert skips the reverse of a pair it has already fetched. Because this state is shared and
 * static, loadSellingRates must run before any parsing.
 */
package com.allavan.currency;

import com.allavan.accounts.data.DatabaseManager;
import com.allavan.b2c.data.Resources;
import com.allavan.b2c.data.util.DbObjectManager;
import com.allavan.gds.util.StringUtility;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Category;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CurrencyConversion {

    private static final Category s_logger = Category.getInstance(CurrencyConversion.class);

    private static final String CURRENCY_CONVERSION_BASE_URL = "http://www.xe.com/ucc/";

    private static final String CURRENCY_CONVERTER_HOST = "http://www.xe.com";    
    
    private static final String REQ_METHOD_GET = "GET";
    
    private static final String UPDATE_CURRENCY_CONVERSION_QUERY = "update currency_converter set conversion_rate=? where fromCurrency=? and toCurrency=?";
    private static final String INSERT_CURRENCY_CONVERSION_QUERY = "INSERT INTO currency_converter ( fromCurrency, toCurrency, conversion_rate) VALUES(?, ?, ?)";

    /**
     * Taken from CurrencyConverter when this class loads, so it is null until loadSellingRates has
     * run; main reassigns it after loading. Keys have the form FROM_TO_ordinal.
     */
    private static Map<String,Double> s_conversions = CurrencyConverter.s_sellingRates;
    
    /**
     * Entries are FROM_TO with no source-type suffix, and nothing in this class clears them.
     */
    private static Set<String> s_newConversions = new HashSet<String>();// Pairs already written; skipped by convert
    
    /**
     * Applies the browser-like headers and the given method. Redirects are not followed, so a 3xx
     * response reaches convert as a non-200 code and that pair is skipped.
     */
    public static HttpURLConnection getURLConn(String urlString, String methodType, String refererUrlString, String postData)
            throws Exception {
        URL url = new URL(urlString);
        HttpURLConnection urlCon = openConnection(url);
        setCommonPropertiesForURLConn(urlCon);
        urlCon.setRequestMethod(methodType);
        urlCon.setInstanceFollowRedirects(false);
        return urlCon;
    }

    /**
     * Method to process conversion rate in HTML Content and store it
     *
     * @param htmlString
     * @param from
     * @param to
     * @throws Exception
     */
    public static void updateCurrencyConversion(String htmlString, String from, String to) throws Exception {

        Document doc = Jsoup.parse(htmlString);
        // The rate is the text of the third td inside the first element with class uccRes. If the
        // page lacks either, get throws IndexOutOfBoundsException, which propagates out of convert
        // and ends the run.
        String conversionValue = doc.getElementsByClass("uccRes").get(0).getElementsByTag("td").get(2).text();
        conversionValue = StringUtility.stripNonDecimal(conversionValue);
        // Any commas still present are removed so parseDouble accepts the value, e.g. "1,234.50"
        // becomes "1234.50".
        String newConversion = conversionValue.replaceAll(",", "");
        
        // Insert the Reverse conversions as well 
        if (s_conversions.get(CurrencyConverter.getKey(to, from)) == null && !to.equals(from)){
        	insertCurrencyConversion(to, from,1/Double.parseDouble(newConversion));// Insert 
        }else if (s_conversions.get(CurrencyConverter.getKey(to, from)) != null && !to.equals(from)){
        	updateCurrencyConversion(to, from, 1/Double.parseDouble(newConversion));// Update 
        }
    	// The forward update runs in every case, including when from equals to.
    	updateCurrencyConversion(from, to, Double.parseDouble(newConversion));//Update
    	
    }

    /**
     * Function used to set common properties for the connection string
     *
     * @param urlCon
     * @throws Exception
     */
    private static void setCommonPropertiesForURLConn(HttpURLConnection urlCon) throws Exception {
        urlCon.setDoInput(true);
        urlCon.setDoOutput(true);
        urlCon.setUseCaches(false);
        urlCon.setRequestProperty("Host", CURRENCY_CONVERTER_HOST);

        urlCon.setRequestProperty("User-Agent",
                "Mozilla/5.0 (X11; Ubuntu; Linux i686; rv:13.0) Gecko/20100101 Firefox/13.0");
        urlCon.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        urlCon.setRequestProperty("Accept-Language", "en-us,en;q=0.5");
        urlCon.setRequestProperty("Connection", "keep-alive");
    }

    /**
     * @param url
     * @return the connection
     * @throws Exception
     */
    public static HttpURLConnection openConnection(URL url) throws Exception {
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * @param urlCon
     * @return the get the page content
     */
    public static String getHTMLContent(URLConnection urlCon) {
        // A null connection gives null. Read errors are logged, and whatever was read so far,
        // possibly an empty string, is returned.
        if (urlCon == null) return null;
        String encoding = urlCon.getContentEncoding();
        InputStream ip = null;
        StringBuffer strBuf = new StringBuffer();
        try {
            if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                ip = new GZIPInputStream(new BufferedInputStream(urlCon.getInputStream()));
            } else {
                ip = new BufferedInputStream(urlCon.getInputStream());
            }
            byte b[] = new byte[4096];
            int n = 0;
            while ((n = ip.read(b)) != -1) {
                // Each chunk is decoded with the platform default charset.
                strBuf.append(new String(b, 0, n));
            }
        } catch (Exception e) {
            s_logger.error("Not able to load extract html content from connection  " + e.getMessage());
        } finally {
            try {
                if (ip != null) {
                    ip.close();
                }
            } catch (Exception e) {
                s_logger.error("Not able to close bufferred stream" + e.getMessage());
            }
        }
        return strBuf.toString();
    }

    public static void convert(Map<String,Double> conversions) throws Exception {
    	
    	for (Map.Entry<String, Double> conversion : conversions.entrySet() )
    	{
    		// Splitting gives [from, to, ordinal] and only the first two parts are used. For
    		// example, "USD_INR_0" and "USD_INR_5" lead to one fetch, because after the first one
    		// both "USD_INR" and "INR_USD" are marked.
    		String[] fromTo = conversion.getKey().split("_");
    		
    		if (!s_newConversions.contains(fromTo[0]+"_"+fromTo[1])){
	    		// Requests the value of one unit of From.
	    		String conversionUrl = "?Amount=" + 1 + "&From=" + fromTo[0] + "&To=" + fromTo[1];
	            HttpURLConnection urlCon = getURLConn(Resources.getCleanValue("XE_CONVERT_URL") + conversionUrl, REQ_METHOD_GET, null, null);
	
	            urlCon.connect();
	            if (urlCon.getResponseCode() != HttpURLConnection.HTTP_OK) {
	                s_logger.error("No rate page for " + fromTo[0] + " to " + fromTo[1] + ": HTTP " + urlCon.getResponseCode());
	                continue;
	            }
	
	            String htmlContent = getHTMLContent(urlCon);
	            
	            updateCurrencyConversion(htmlContent, fromTo[0], fromTo[1]);
	                        
	            // Pauses 3 seconds after each fetched pair to space out requests; skipped pairs
	            // and non-200 pairs do not wait.
	            Thread.sleep(3000);
    		}
    	}
    }
    
    /**
     * Failures are logged and swallowed, and the pair is still recorded afterwards. The recorded
     * key is to_from, the reverse of the written row, so a reverse write made for a from→to fetch
     * marks that requested pair.
     */
    public static void insertCurrencyConversion(String from, String to , Double conversion) {
    	
        Connection conn = null;
        PreparedStatement pst = null;

        try {
            conn = DatabaseManager.getConnection();
            
            pst = conn.prepareStatement(INSERT_CURRENCY_CONVERSION_QUERY);
            pst.setString(1, from);
            pst.setString(2, to);
            pst.setDouble(3, conversion);
           
            pst.executeUpdate();
            
        } catch (Exception e) {
            s_logger.error("Exception occur during currency conversion insertion ", e);
        } finally {
            DbObjectManager.closeResources(null, pst, conn);
        }
        
        s_newConversions.add(to + "_"+ from);
    }
    
    /**
     * Same error handling and bookkeeping as insertCurrencyConversion. An update that matches no
     * row changes nothing and reports no error.
     */
    public static void updateCurrencyConversion(String from, String to , Double conversion) {
    	
        Connection conn = null;
        PreparedStatement pst = null;

        try {
            conn = DatabaseManager.getConnection();
            
            pst = conn.prepareStatement(UPDATE_CURRENCY_CONVERSION_QUERY);
            pst.setDouble(1, conversion);
            pst.setString(2, from);
            pst.setString(3, to);
            
            pst.executeUpdate();
            
        } catch (Exception e) {
            s_logger.error("Exception occur during currency conversion updation ", e);
        } finally {
            DbObjectManager.closeResources(null, pst, conn);
        }
        
        s_newConversions.add(to + "_"+ from);
    }
    
    public static void main(String[] args) {
        try{
            // Loads currencies and rates before convert reads the static map.
            CurrencyConverter.loadSellingRates();
            s_conversions = CurrencyConverter.s_sellingRates;
            convert(s_conversions);
        }catch(Exception e)
        {
            s_logger.error("Exception occur during Currency Conversion ", e );
        }
    }
}
