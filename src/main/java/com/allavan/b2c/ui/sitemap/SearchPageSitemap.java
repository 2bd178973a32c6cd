/*
 * Collects the URLs of indexable search pages for one country, paged 20000 at a time by ID, and
 * writes them through SitemapManager as numbered sitemap files. Any exception is logged and
 * swallowed, and the sitemap count reached so far is returned, so files already written still
 * count for the next generator.
 */
package com.allavan.b2c.ui.sitemap;

import com.allavan.b2c.search.page.Country;
import com.allavan.b2c.search.page.SearchPageBean;
import com.allavan.b2c.search.page.SearchPageSearchQueryVO;
import com.allavan.b2c.secondary.database.model.SearchPage;
import com.pelvevan.database.page.AbstractPage;
import com.pelvevan.database.page.ListPage;
import com.pelvevan.database.page.PageFactory;
import com.pelvevan.database.util.DAOException;

import org.apache.log4j.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class SearchPageSitemap extends AbstractSitemap {
	private static final Logger logger = Logger.getLogger(SearchPageSitemap.class);	

	@SuppressWarnings("unchecked")
	@Override
	public int generateSitemap(boolean storeSitemap,int sitemapCount, Date sitemapModifiedDate,
			StringBuffer indexBuf,Country country) throws DAOException,	IOException {
		try{
			this.sitemapItems = new ArrayList<SitemapItem>();
			SearchPageSearchQueryVO searchQuery = new SearchPageSearchQueryVO();
			// Only indexable pages of the given country are selected, ordered by ID so successive
			// pages follow the same order.
			searchQuery.setOnlyIndexable(true);
			searchQuery.setSortBy(SearchPageSearchQueryVO.SortBy.ID);
			searchQuery.setCountry(country);
			
			int pageNum = 0; // 0- indexed page number.
			int totalResults = -1;
			AbstractPage<SearchPage> searchPagesList = null;
			
			do{
				ListPage page = PageFactory.getListPage(pageNum, 20000);
				page.setTotalResults(totalResults);
							
				 searchPagesList = PageFactory.getPage(searchQuery.getDatabaseType(),searchQuery.getHQL(),page);
				 
				for(SearchPage searchPage:searchPagesList.getList()){
					SitemapItem overviewItem = new SitemapItem(null,SearchPageBean.getSearchPageURL(null,searchPage),
							SitemapChangeFrequency.DAILY,1.0);
					this.sitemapItems.add(overviewItem);
				}
				// Checked once per page, so the list can hold up to 59999 URLs before storing;
				// with 59999, one 40000-URL file is written and 19999 are kept for the next round.
				if(storeSitemap && this.sitemapItems.size() >= SitemapManager.MAX_URL_PER_SITEMAP){
					sitemapCount = SitemapManager.storeSitemap(this.sitemapItems,sitemapCount,sitemapModifiedDate,indexBuf,true,country);
				}
				
				totalResults = searchPagesList.getTotalResults();
				pageNum++;
				
			} while (pageNum <= searchPagesList.getLastPageNumber());

			// Flushes whatever is left, including a short final file, then clears because the
			// false mode leaves the list unchanged.
			if(storeSitemap && this.sitemapItems.size() >0){
				sitemapCount = SitemapManager.storeSitemap(this.sitemapItems,sitemapCount,sitemapModifiedDate,indexBuf,false,country);
				this.sitemapItems.clear();
			}
		}catch(Exception e){
			logger.error("Unable to generate SearchSiteMap ",e);
		}
		
		return sitemapCount;
	}

}
