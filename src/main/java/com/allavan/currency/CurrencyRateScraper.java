/*
 * Downloads a cross-rate table page for every code in CurrencyConverter.s_currencyCodes, pulls
 * each numeric cell out of the HTML in page order and writes it as the conversion_rate for its
 * from/to pair. updateConversionRate runs the steps in a fixed order: getPageSource fills
 * m_pageSource, getRateList turns it into m_rateList, and the n×n loop consumes that list with one
 * database update per cell. The cache variant then reloads CurrencyConverter's map so it reflects
 * the new rows.
 */
package com.allavan.currency;

import com.allavan.b2c.data.Resources;
import com.allavan.gds.data.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Category;

/**
 * This class will scrape the today's rate from the www.oanda.com website and will store the result in db
 */
public class CurrencyRateScraper {
    /**
     * 600000 milliseconds is ten minutes; the connection-manager timeout is passed as a Long, the
     * socket and connection timeouts as an Integer.
     */
    protected final static Long CONNECTION_TIMEOUT_LONG = new Long(600000);

    protected final static Integer CONNECTION_TIMEOUT_INTEGER = new Integer(600000);

    private static final Category s_logger = Category.getInstance(CurrencyRateScraper.class);

    //The max time to rety the retrival process.
    protected static final int MAX_RETRY_COUNT = 2;

    protected static final String UPDATE_RATE_QUERY = "update currency_converter set conversion_rate = ? where fromCurrency = ? and toCurrency = ?";

    protected static final String INSERT_RATE_QUERY = "insert into currency_converter (fromCurrency, toCurrency, conversion_rate) values (?,?,?)";

    protected HttpClient client;

    protected String m_sessionTokenString;

    private String m_pageSource;

    private List<Double> m_rateList;

    public CurrencyRateScraper() {
        // These are JVM-wide system properties, so they affect every client in the process, not
        // just this one.
        System.getProperties().setProperty("http.useragent",
                                                                                "Mozilla/4.0 (compatible; MSIE 6.0; Windows XP)");
        System.getProperties().setProperty("httpclient.useragent",
                                           "Mozilla/4.0 (compatible; MSIE 6.0; Windows XP)");
        System.getProperties().setProperty("HTTPClient.cookies.save", "false");
        client = new HttpClient();
        HostConfiguration hc = new HostConfiguration();
        client.setHostConfiguration(hc);
        client.getParams().setParameter("http.socket.timeout", CONNECTION_TIMEOUT_INTEGER);
        client.getParams().setParameter("http.connection.timeout", CONNECTION_TIMEOUT_INTEGER);
        client.getParams().setParameter("http.connection-manager.timeout", CONNECTION_TIMEOUT_LONG);
        client.getParams().setCookiePolicy("compatibility");
        client.getParams().setParameter("http.protocol.single-cookie-header", Boolean.TRUE);
    }


    public void updateConversionRate() throws Exception {
        getPageSource();

        getRateList();

        // The table must have one cell per ordered pair, so 3 codes need 9 cells; any other count
        // aborts before a single row is written.
        if (m_rateList.size() != CurrencyConverter.s_currencyCodes.length * CurrencyConverter.s_currencyCodes.length)
            throw new Exception("The rate table has " + m_rateList.size() + " cells for " + CurrencyConverter.s_currencyCodes.length + " currencies");

        Iterator<Double> iter = m_rateList.iterator();

        // Cells arrive row by row: i picks the target currency and j the source, so with codes A,B
        // the cells map to A→A, B→A, A→B, B→B.
        for (int i = 0; i < CurrencyConverter.s_currencyCodes.length; i++) {
            for (int j = 0; j < CurrencyConverter.s_currencyCodes.length; j++) {
                updateRate(CurrencyConverter.s_currencyCodes[j],
                           CurrencyConverter.s_currencyCodes[i], iter.next());
            }
        }
    }

    //This method will update database and from currency cache. 
    public void updateConversionRateDBandCache() throws Exception {
        // The map is reloaded only after all rows are written, and not at all if the update
        // throws.
        updateConversionRate();
        CurrencyConverter.loadCurrencyConversionMap();
    }

    /**
     * Each cell uses its own connection, and failures are logged and swallowed so one bad row does
     * not stop the rest. A null rate leaves the stored value as it was, and only existing rows are
     * updated.
     */
    private void updateRate(String from, String to, Double rate) {
        if (rate == null)
            return;
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = DatabaseManager.getConnection();
            stmt = conn.prepareStatement(UPDATE_RATE_QUERY);
            stmt.setDouble(1, rate);
            stmt.setString(2, from);
            stmt.setString(3, to);
            stmt.executeUpdate();
        } catch (Exception e) {
            s_logger.error("Error Updating the table", e);
        } finally {
            // The statement is closed before its connection, and close errors are ignored so both
            // closes are attempted.
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            if (conn != null)
                try {
                    conn.close();
                } catch (Exception e) {
                }
        }
    }

    private void getPageSource() throws Exception {
        client.getHostConfiguration().setHost(Resources.getCleanValue("OANDA_HOST"), Resources.getInteger("OANDA_PORT"), "http");
        GetMethod method = new GetMethod(generateUrl());
        try {
            client.executeMethod(method);
            m_pageSource = method.getResponseBodyAsString();

        } finally {
            // Releasing in finally returns the connection even when the request or body read
            // throws.
            method.releaseConnection();
        }
    }


    private void getRateList() {
        // The pattern matches a rate cell's opening markup up to the last '>' on that line plus
        // following whitespace, so token 0 is the text before the first cell and each later token
        // starts with a cell's content.
        String tokens[] =
            m_pageSource.split("<td align=center><font size=\"1\" face=\"Arial\".*>\\s*");

        List<Double> rateList = new ArrayList<Double>();

        for (int i = 0; i < tokens.length; i++) {
            try {
                // A token like "document.writeln(1.2345);\n</font>" is cut at '<' and stripped of
                // the wrapper and ");\n", leaving "1.2345".
                String tempToken = tokens[i].split("<")[0];
                tempToken = tempToken.replace("document.writeln(", "");
                tempToken = tempToken.replace(");\n", "");
                Double tempRate = Double.parseDouble(tempToken);
                rateList.add(tempRate);
            } catch (NumberFormatException e) {
                // Token 0 is page text before the first cell, so a parse failure there adds no
                // placeholder.
                if (i > 0)
                    rateList.add(null); // a cell without a rate keeps its place
            }
        }
        m_rateList = rateList;
    }

    private String generateUrl() {
        // With codes USD and INR this builds
        // "/cgi/crossrate/crossrateresult.shtml?quotes=USD&quotes=INR&&go=Get+my+Table+++".
        StringBuilder sb = new StringBuilder(

            "/cgi/crossrate/crossrateresult.shtml?");
        for (int i = 0; i < CurrencyConverter.s_currencyCodes.length; i++) {
            sb.append("quotes=").append(CurrencyConverter.s_currencyCodes[i]).append("&");
        }
        sb.append("&go=Get+my+Table+++");
        return sb.toString();
    }

    public static void main(String args[]) throws Exception {
        // Runs only the database update; the in-memory conversion map is not reloaded.
        CurrencyRateScraper crs = new CurrencyRateScraper();
        crs.updateConversionRate();
    }
}
