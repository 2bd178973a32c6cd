/*
 * Reads and updates SearchPage rows through the generic Hibernate DAO. Lookups by search text,
 * city, product type, page type and offer status use Criteria restrictions. The multi-text lookup
 * and the three update methods instead build HQL strings by concatenation. Several finders pass
 * null in place of a restriction when productType or pageType is null.
 */
package com.allavan.b2c.secondary.database.dao.hibernate;

import com.allavan.b2c.constants.OfferPageStatus;
import com.allavan.b2c.constants.SearchPageType;
import com.allavan.b2c.constants.ViaProductType;
import com.allavan.b2c.secondary.database.model.SearchPage;
import com.allavan.b2c.util.ThreadSafeUtil;
import com.pelvevan.database.dao.hibernate.GenericHibernateDAO;
import com.pelvevan.database.util.DAOException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class SearchPageDAO extends GenericHibernateDAO<SearchPage, Long> {

    /**
     * Matches page type and product type exactly and search text without regard to case, and
     * expects at most one row. A null productType puts null in place of its restriction.
     */
    public SearchPage getSearchPageForSearchText(SearchPageType pageType, ViaProductType productType, String searchText) throws DAOException {
        return findUniqueByCriteria(Restrictions.eq("pageType", pageType), productType != null ? Restrictions.eq("productType", productType) : null, Restrictions.eq("searchText", searchText).ignoreCase());
    }

    public List<SearchPage> getSearchPagesForSearchTexts(ViaProductType productType, List<String> searchTextList) throws DAOException {
        // A null or empty list returns a new empty list before any query is built. productType
        // must be non-null here, since its ordinal is read.
        if (searchTextList == null || searchTextList.isEmpty())
            return new ArrayList<SearchPage>();
        StringBuffer sbuf = new StringBuffer();
        // The product type is compared to the enum's ordinal number, written straight into the
        // HQL.
        sbuf.append("select sp from SearchPage sp where productType = " + productType.ordinal() + " and lower(searchText) in (");
        for (String searchText : searchTextList) {
            // Each text is lower-cased to match lower(searchText) and passed through escapeSql,
            // which doubles single quotes, and then each backslash is doubled. For example, O'Hare
            // becomes 'o''hare', in the list.
            sbuf.append("'" + StringEscapeUtils.escapeSql(searchText.toLowerCase()).replaceAll("\\\\", "\\\\\\\\") + "',");
        }
        // The trailing empty literal follows the last item's comma, so the in list is always well
        // formed.
        sbuf.append("'')");
        return findByHQL(sbuf.toString());
    }

    public void updateSearchPage(SearchPage searchPage, boolean increaseCount, boolean updateResults) throws DAOException {
        StringBuffer hql = new StringBuffer();
        // lastSearchTime is always written, as a quoted string in ThreadSafeUtil's standard
        // date-time format.
        hql.append("update SearchPage set lastSearchTime = '" + ThreadSafeUtil.getStandardDateTimeFormat(false, false).format(searchPage.getLastSearchTime()) + "'");
        if (updateResults) {
            hql.append(", hasResults = " + searchPage.isHasResults());
        }
        // Both counters are raised by one inside the database, not from the in-memory values, so
        // the passed object's searchCount and priority stay unchanged.
        if (increaseCount) {
        	hql.append(", searchCount = searchCount + 1");
            hql.append(", priority = priority + 1");
        }
        // The id is appended unquoted, and the update touches only that row.
        hql.append(" where id = " + searchPage.getId());
        updateByHQL(hql.toString());
    }
    
    /**
     * Writes only the hasResults flag from the passed object to the row with its id.
     */
    public void updateSearchPageResults(SearchPage searchPage) throws DAOException {
    	StringBuffer hql = new StringBuffer();
        hql.append("update SearchPage set hasResults = " + searchPage.isHasResults());
    	hql.append(" where id = " + searchPage.getId());
        updateByHQL(hql.toString());
    }
    
    /**
     * Overwrites the stored priority with the object's in-memory value, unlike the increment done
     * in updateSearchPage.
     */
    public void updateSearchPagePriority(SearchPage searchPage) throws DAOException {
    	StringBuffer hql = new StringBuffer();
        hql.append("update SearchPage set priority = " + searchPage.getPriority());
    	hql.append(" where id = " + searchPage.getId());
        updateByHQL(hql.toString());
    }

    /**
     * The city is wrapped in % on both sides for a case-insensitive substring match on searchText,
     * not on the city column. For example, Pune matches a search text such as flights to pune.
     */
    public List<SearchPage> getSearchPagesByCityName(String city, ViaProductType productType) throws DAOException {
    	return findByCriteria(productType != null ? Restrictions.eq("productType", productType) : null,
                Restrictions.ilike("searchText", "%" + city + "%"));
    }
    
    public List<SearchPage> getSearchPagesByProduct(ViaProductType productType, int limit) throws DAOException {
		// The limit goes to the base finder along with a one-element criterion array, whose entry
		// is null when productType is null.
		return findByCriteria(limit, null, new Criterion[] {productType != null ? Restrictions.eq("productType", productType) : null});
	}
    
	/**
	 * Returns only OFFER pages with the given status, newest creationTime first.
	 */
	public List<SearchPage> getOfferPagesByStatus(OfferPageStatus status) throws DAOException {
		return findByCriteria(Order.desc("creationTime"), Restrictions.eq("offerPageStatus", status), Restrictions.eq("pageType", SearchPageType.OFFER));
	}

	public List<SearchPage> getAllOfferPages() throws DAOException {
		return findByCriteria(Order.desc("creationTime"), Restrictions.eq("pageType", SearchPageType.OFFER));
	}
	
	public List<SearchPage> getOfferPagesByProduct(ViaProductType productType) throws DAOException {
		return findByCriteria(Order.desc("creationTime"), Restrictions.eq("pageType", SearchPageType.OFFER), Restrictions.eq("productType", productType));
	}
	
	/**
	 * Finds the SEARCH-type page for an exact city and product type, and expects at most one row.
	 */
	public SearchPage getSearchPageByCity(String city, ViaProductType productType) throws DAOException {
		return findUniqueByCriteria(Restrictions.eq("pageType", SearchPageType.SEARCH), Restrictions.eq("city", city), Restrictions.eq("productType", productType));
	}
	
	public List<SearchPage> getSearchPagesByProductAndPageType(ViaProductType productType, SearchPageType pageType) throws DAOException {
		// Either filter is replaced by null when its argument is null.
		return findByCriteria(productType != null ? Restrictions.eq("productType", productType) : null, pageType != null ? Restrictions.eq("pageType", pageType) : null);
	}
}
