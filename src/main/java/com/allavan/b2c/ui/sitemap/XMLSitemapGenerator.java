/*
 * Answers sitemap requests: "sitemap_index.xml" is built on each request, and any other name is
 * streamed from a file in the static content folder's sitemap directory. The index lists the
 * generated compressed sitemap and then any extra entries held in resources. Separate methods
 * build full urlset documents, either from every category in SitemapManager's map or from a given
 * item list. In both cases items are walked depth-first through their child items, and relative
 * URLs get the servlet context path when a request is given.
 */
package com.allavan.b2c.ui.sitemap;

import com.allavan.b2c.data.Resources;
import com.allavan.b2c.ui.PagesRequestURLUtil;
import com.allavan.b2c.util.SystemProperties;
import com.allavan.b2c.util.ThreadSafeUtil;
import com.allavan.b2c.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class XMLSitemapGenerator {
	
	/**
	 * Matching is case-insensitive, so "/SiteMap_2.xml" also counts as a sitemap request.
	 */
	public static boolean isXMLSitemapRequest(HttpServletRequest request) {
		String uri = request.getRequestURI();
		if (uri.toLowerCase().startsWith("/sitemap")) {
			return true;
		}
		return false;
	}

    public static void handleSitemapXMLRequest(ServletContext servletContext, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Every slash is removed, not only the leading one, so "/sitemap/a.xml" becomes
		// "sitemapa.xml". The result serves both as the index name to match and as the file name.
		String uri = request.getRequestURI().replace("/", "").toLowerCase();
        if (uri.equals("sitemap_index.xml")) {
            XMLSitemapGenerator xmlGenerator = new XMLSitemapGenerator();
            String xml = xmlGenerator.getSitemapIndex(PagesRequestURLUtil.getBaseServerURL(request));
            response.setContentType("text/xml");
            response.getWriter().print(xml);
        }
        else{
            // Serve pre-generated sitemap files from the static content folder
            String fileSystemLocation = SystemProperties.getStaticContentFolder() + "/" +
                    "sitemap" + "/" + uri;

            File f = new File(fileSystemLocation);
            // When the file is absent, nothing is written to the response here.
            if (f.exists()) {
                InputStream is = new FileInputStream(f);
                try {
                    // The whole file is buffered in memory before being written, and the finally
                    // block closes the file even if writing fails.
                    ByteArrayOutputStream baos = Util.getByteArrayOutputStreamFromInputStream(is);
                    response.getOutputStream().write(baos.toByteArray());
                    response.getOutputStream().flush();
                } finally {
                    is.close();
                }
            }
        }
    }

    public static String getSitemapIndexItem(String sitemapName, Date lastModified, boolean isCompressed, String baseURL) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("<sitemap>");
        sbuf.append("<loc>").append(getItemURL(null, baseURL + "/static/sitemap/" + sitemapName + ".xml" +  (isCompressed ? ".gz":""))).append("</loc>");
        sbuf.append("<lastmod>").append(ThreadSafeUtil.getDateTimeW3CFormat().format(lastModified)).append("</lastmod>");
        sbuf.append("</sitemap>");
        return sbuf.toString();
    }
	
	private String getSitemapIndex(String baseURL) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("<sitemapindex xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ")
			.append("xsi:schemaLocation=\"http://www.sitemaps.org/schemas/sitemap/0.9 http://www.sitemaps.org/schemas/sitemap/0.9/siteindex.xsd\"")
			.append(" xmlns=\"http://www.sitemaps.org/schemas/sitemap/0.9\">");

        // The first entry always names the compressed "sitemap" file and is dated by
        // SitemapManager's last generation time.
        sbuf.append(getSitemapIndexItem("sitemap", SitemapManager.getSitemapGeneratedAt(), true, baseURL));
        // Extra index entries come from the SITEMAP_INDEX_XML resource and are inserted as raw
        // markup, with a null value becoming an empty string.
        sbuf.append(StringUtils.trimToEmpty(Resources.getCleanValue("SITEMAP_INDEX_XML")));
		sbuf.append("</sitemapindex>");
		return sbuf.toString();
	}
	
	public String getSitemapXML(HttpServletRequest request) {
		Map<SitemapCategory, List<SitemapItem>> smItemMap = SitemapManager.getSitemap();
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(getSitemapHeader());
		// Categories are written in the key order of the map returned by SitemapManager.
		for(SitemapCategory category : smItemMap.keySet()) {
			List<SitemapItem> itemsList = smItemMap.get(category);
			sbuf.append(generateItemListXML(request, itemsList));
		}
        sbuf.append(getSitemapFooter());

		return sbuf.toString();
	}

    /**
     * No request is passed, so relative item URLs are written without a context path.
     */
    public String getSitemapXML(List<SitemapItem> sitemapItems) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(getSitemapHeader());
        sbuf.append(generateItemListXML(null, sitemapItems));
        sbuf.append(getSitemapFooter());
        return sbuf.toString();
    }

    private String getSitemapHeader() {

        StringBuffer sbuf = new StringBuffer();
        sbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sbuf.append("<urlset")
			.append(" xmlns=\"http://www.sitemaps.org/schemas/sitemap/0.9\"")
			.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
			.append(" xsi:schemaLocation=\"http://www.sitemaps.org/schemas/sitemap/0.9 http://www.sitemaps.org/schemas/sitemap/0.9/sitemap.xsd\"")
			.append(">");
        return sbuf.toString();
    }

    private String getSitemapFooter() {
        return "</urlset>";
    }

	private String generateItemListXML(HttpServletRequest request, List<SitemapItem> itemsList) {
		StringBuffer sbuf = new StringBuffer();
		
		// A null or empty list ends the recursion through child items.
		if (itemsList == null || itemsList.size() == 0) 
			return sbuf.toString();
		
		for(SitemapItem item : itemsList) {
			// An item left out of the XML still has its children visited, so descendants can
			// appear under a hidden parent.
			if (item.isIncludeInXML()) {
				sbuf.append(generateItemXML(request, item));
			}
			sbuf.append(generateItemListXML(request, item.getChildItems()));
		}
		
		return sbuf.toString();
	}

	private String generateItemXML(HttpServletRequest request, SitemapItem item) {
		StringBuffer sbuf = new StringBuffer();
		if (item == null) return sbuf.toString();
			
        sbuf.append("<url>");
        // The URL is XML-escaped here, so "&" becomes "&amp;".
        sbuf.append("<loc>").append(StringEscapeUtils.escapeXml(getItemURL(request, item.getUrl()))).append("</loc>");
        sbuf.append("<changefreq>").append(item.getChangeFrequency().getKey()).append("</changefreq>");
        sbuf.append("<priority>").append(item.getPriority()).append("</priority>");
        sbuf.append("</url>");
		
		return sbuf.toString();
	}

    private static String getItemURL(HttpServletRequest request, String url) {
    	
    	if (StringUtils.isNotBlank(url) && (url.contains("http://") || url.contains("https://"))) return url;
		
		StringBuffer sbuf = new StringBuffer();
		if(request != null) {
			sbuf.append(request.getContextPath());
		}
		sbuf.append(url);
		return sbuf.toString();
    }
}
