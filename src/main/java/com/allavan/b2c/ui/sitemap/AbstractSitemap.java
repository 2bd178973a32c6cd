/*
 * Base for sitemap generators: each subclass fills the shared sitemapItems list in generateSitemap
 * and returns the running sitemap count it was given, updated by each store.
 */
package com.allavan.b2c.ui.sitemap;

import com.allavan.b2c.search.page.Country;
import com.pelvevan.database.util.DAOException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractSitemap {
	
	protected List<SitemapItem> sitemapItems = new ArrayList<SitemapItem>();
	
	public abstract int generateSitemap(boolean storeSitemap, int sitemapCount, Date sitemapModifiedDate, StringBuffer indexBuf, Country country) throws DAOException, IOException;
	/**
	 * Returns the live list itself, not a copy.
	 */
	public List<SitemapItem> getSitemapItems() {
		return sitemapItems;
	}
	public void clearSitemapItems() {
		sitemapItems.clear();
	}
}
