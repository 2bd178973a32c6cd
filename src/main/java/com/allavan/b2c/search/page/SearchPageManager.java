/*
 * Static operations on stored search pages, each keyed by page type, product type and trimmed
 * search text, all going through the SearchPageDAO obtained from HotelDBHibernateDAOFactory. The
 * write methods create or update a page and record whether the search had results. Only when
 * commit is true do they call DAOUtil.commitAll and then the post hooks, so the hooks run after
 * the commit. Write methods log a DAOException and return null or nothing, while read methods pass
 * it on to the caller.
 */
package com.allavan.b2c.search.page;

import com.allavan.accounts.database.dao.hibernate.HotelDBHibernateDAOFactory;
import com.allavan.b2c.constants.OfferPageStatus;
import com.allavan.b2c.constants.SearchPageType;
import com.allavan.b2c.constants.ViaProductType;
import com.allavan.b2c.secondary.database.dao.hibernate.SearchPageDAO;
import com.allavan.b2c.secondary.database.model.SearchPage;
import com.allavan.gds.util.StringUtility;
import com.pelvevan.database.util.DAOException;
import com.pelvevan.database.util.DAOUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchPageManager {
    private static final Logger s_logger = LoggerFactory
            .getLogger(SearchPageManager.class);

    public static SearchPage getSearchPageForText(SearchPageType pageType,
            ViaProductType productType, String searchText) throws DAOException {
        return HotelDBHibernateDAOFactory.getSearchPageDAO()
                .getSearchPageForSearchText(pageType, productType, searchText);
    }

    // update search count or update last updated or add if required
    public static SearchPage addUpdateSearchPage(SearchPageType pageType,
            ViaProductType productType, String searchText,
            Boolean increaseCountAndUpdate, boolean createNewPageIfRequired,
            Boolean noResults, boolean commit) {
        // Trimming makes " goa " and "goa" the same page, and null becomes the empty string, so
        // the lookup never gets null text.
        searchText = StringUtils.trimToEmpty(searchText);
        SearchPage searchPage = null;
        try {
            boolean newPageAdded = false;
            boolean oldNoResults = false;
            searchPage = getSearchPageForText(pageType, productType, searchText);
            if (searchPage == null) {
                searchPage = new SearchPage();
                searchPage.setSearchText(searchText);
                searchPage.setPageType(pageType);
                searchPage.setProductType(productType);
                searchPage.setCreationTime(new Date());
                // The addedNew flag later makes updateSearchPageResults write the page and report
                // it as new.
                searchPage.setAddedNew(true);
                newPageAdded = true;
            } else {
                // The rest of the method changes and returns this clone, not the instance the
                // lookup returned.
                searchPage = searchPage.clonePage();
                // Captured before noResults is applied, so postSearchPageUpdated receives the
                // result state from before this call.
                oldNoResults = !searchPage.isHasResults();
            }

            // A null noResults leaves hasResults unchanged. For an existing page, it also skips
            // the result-flag write below.
            if (noResults != null) {
                searchPage.setHasResults(!noResults);
            }
            searchPage.setLastSearchTime(new Date());
            // A null Boolean counts as false, which avoids a NullPointerException on unboxing.
            boolean increaseCount = increaseCountAndUpdate != null
                    && increaseCountAndUpdate;

            if (increaseCount) {
                searchPage.setSearchCount(searchPage.getSearchCount() + 1);
            }

            // A page not yet stored is saved only when createNewPageIfRequired is true. Otherwise
            // the unsaved page, which has no id, is still returned, and nothing is written.
            if (!newPageAdded || createNewPageIfRequired) {
                if (newPageAdded) {
                    HotelDBHibernateDAOFactory.getSearchPageDAO()
                            .createOrUpdate(searchPage);
                } else if (increaseCount || noResults != null) {
                    HotelDBHibernateDAOFactory.getSearchPageDAO()
                            .updateSearchPage(searchPage, increaseCount,
                                    noResults != null);
                }

                if (commit) {
                    DAOUtil.commitAll();
                    // The post hooks run only when noResults was given.
                    if (noResults != null) {
                        if (newPageAdded) {
                            postNewSearchPageAdded(searchPage);
                        } else if (noResults != null) {
                            postSearchPageUpdated(searchPage, oldNoResults);
                        }
                    }
                }
            }
            return searchPage;
        } catch (DAOException e) {
            // Null here means only a DAO failure; every other path returns a page.
            s_logger.error("", e);
            return null;
        }
    }

    // add if not present, else return null
    public static SearchPage addSearchPage(ViaProductType productType,
            SearchPage searchPage, Boolean noResults, boolean commit) {
        // searchPage must not be null. The lookup uses the page's own page type but the
        // productType argument.
        String searchText = StringUtils.trimToEmpty(searchPage.getSearchText());
        SearchPage newSearchPage = null;
        try {
            newSearchPage = getSearchPageForText(searchPage.getPageType(),
                    productType, searchText);
            if (newSearchPage != null) {
                // Null also comes back on a DAO failure, so a caller cannot tell an existing page
                // from an error.
                return null;
            }

            // The caller's object is filled in and saved in place, and the same instance is
            // returned.
            searchPage.setSearchText(searchText);
            searchPage.setProductType(productType);
            searchPage.setCreationTime(new Date());
            searchPage.setAddedNew(true);

            if (noResults != null) {
                searchPage.setHasResults(!noResults);
            }
            searchPage.setLastSearchTime(new Date());

            HotelDBHibernateDAOFactory.getSearchPageDAO().createOrUpdate(
                    searchPage);
            if (commit) {
                DAOUtil.commitAll();
                if (noResults != null) {
                    postNewSearchPageAdded(searchPage);
                }
            }
            return searchPage;

        } catch (DAOException e) {
            s_logger.error("", e);
            return null;
        }
    }

    public static void updateSearchPageResults(SearchPage searchPage,
            long resultsCount, boolean commit) {
        // A page without an id was never stored, so there is nothing to update.
        if (searchPage == null || searchPage.getId() == null) {
            return;
        }
        // Writes only for a newly added page, or when a page marked without results now has some;
        // a page that already has results is never switched back. For example, resultsCount 0 on
        // an old page with results does nothing, while resultsCount 5 on an old page without
        // results sets hasResults to true.
        if (searchPage.isAddedNew()
                || (resultsCount > 0 && !searchPage.isHasResults())) {
            try {
                boolean oldNoResults = !searchPage.isHasResults();
                searchPage.setHasResults(resultsCount > 0);
                HotelDBHibernateDAOFactory.getSearchPageDAO()
                        .updateSearchPageResults(searchPage);
                if (commit) {
                    DAOUtil.commitAll();
                    // The hook is chosen by addedNew, which this method does not clear.
                    if (searchPage.isAddedNew()) {
                        postNewSearchPageAdded(searchPage);
                    } else {
                        postSearchPageUpdated(searchPage, oldNoResults);
                    }
                }
            } catch (DAOException e) {
                s_logger.error("", e);
            }
        }
    }

    public static void postNewSearchPageAdded(SearchPage searchPage) {
        if (searchPage == null) {
            return;
        }
    }

    public static void postSearchPageUpdated(SearchPage searchPage,
            boolean oldNoResults) {
        if (searchPage == null) {
            return;
        }
    }

    public static SearchPage getSearchPageById(long searchPageId)
            throws DAOException {
        SearchPageDAO searchPageDAO = HotelDBHibernateDAOFactory
                .getSearchPageDAO();
        return searchPageDAO.findById(searchPageId);
    }

    public static List<SearchPage> getSearchPagesByIds(
            List<Long> searchPageIds) throws DAOException {
        // A null or empty id list returns an empty list without a DAO call.
        if (searchPageIds == null || searchPageIds.isEmpty()) {
            return new ArrayList<>();
        }
        SearchPageDAO searchPageDAO = HotelDBHibernateDAOFactory
                .getSearchPageDAO();
        return searchPageDAO.findByIDs(searchPageIds);
    }

    /**
     * searchPages must not be null. The ids keep the list order, and an unsaved page adds a null
     * entry.
     */
    public static List<Long> extractSearchPageIds(
            List<SearchPage> searchPages) {
        List<Long> searchPageIds = new ArrayList<Long>();
        for (SearchPage searchPage : searchPages) {
            searchPageIds.add(searchPage.getId());
        }
        return searchPageIds;
    }

    public static List<SearchPage> getSearchPagesByCityName(String city,
            ViaProductType productType) throws DAOException {
        // A city that StringUtility.isNullOrEmpty rejects gives an empty list without a DAO call.
        if (StringUtility.isNullOrEmpty(city) ) {
           return new ArrayList<>();
        }
        SearchPageDAO searchPageDAO = HotelDBHibernateDAOFactory
                .getSearchPageDAO();
        return searchPageDAO.getSearchPagesByCityName(city, productType);
    }

    public static List<SearchPage> getSearchPageByProduct(ViaProductType viaProductType, int limit)
            throws DAOException {
        if (viaProductType == null) {
            return new ArrayList<>();
        }
        SearchPageDAO searchPageDAO = HotelDBHibernateDAOFactory.getSearchPageDAO();
        return searchPageDAO.getSearchPagesByProduct(viaProductType, limit);
    }

    public static List<SearchPage> getOfferPagesByStatus(OfferPageStatus status) throws DAOException {
        return HotelDBHibernateDAOFactory.getSearchPageDAO().getOfferPagesByStatus(status);
    }

    public static List<SearchPage> getAllOfferPages() throws DAOException {
        return HotelDBHibernateDAOFactory.getSearchPageDAO().getAllOfferPages();
    }

    public static List<SearchPage> getOfferPagesByProduct(ViaProductType viaProductType)
            throws DAOException {
        return HotelDBHibernateDAOFactory.getSearchPageDAO().getOfferPagesByProduct(viaProductType);
    }

    public static SearchPage getSearchPageByCity(String city, ViaProductType productType) throws DAOException {
        return HotelDBHibernateDAOFactory.getSearchPageDAO().getSearchPageByCity(city, productType);
    }

    public static List<SearchPage> getSearchPagesByProductAndPageType(ViaProductType viaProductType, SearchPageType pageType)
            throws DAOException {
        // Both filters are required; if either is null, an empty list comes back without a query.
        if (viaProductType == null || pageType == null) {
            return new ArrayList<>();
        }
        SearchPageDAO searchPageDAO = HotelDBHibernateDAOFactory.getSearchPageDAO();
        return searchPageDAO.getSearchPagesByProductAndPageType(viaProductType, pageType);
    }
}
