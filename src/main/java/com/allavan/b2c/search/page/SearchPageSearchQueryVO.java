/*
 * Builds an HQL query over SearchPage from optional filters and one sort order. Each setter fills
 * one filter, and getHQL appends an "and" clause for every filter that is set after a where 1=1,
 * then the order by clause. With nothing set, it selects all pages, most recently searched first.
 * Enum filters compare stored columns with ordinal(), so reordering the constants of
 * ViaProductType, SearchPageType or SearchPageSubType changes which rows match.
 */
package com.allavan.b2c.search.page;

import com.allavan.b2c.constants.SearchPageSubType;
import com.allavan.b2c.constants.SearchPageType;
import com.allavan.b2c.constants.ViaProductType;
import com.pelvevan.database.DatabaseType;

import org.apache.commons.lang.StringUtils;

public class SearchPageSearchQueryVO {
    public enum SortBy {
        ID, LAST_SEARCH_TIME, FIRST_SEARCH_TIME, SEARCH_COUNT, PRIORITY, ALPHABETICAL
    }

    private String partialSearchText;
    private boolean onlyIndexable = false;
    private ViaProductType productType;
    /**
     * Null means no sitemap filter; true or false is written into the query as that literal.
     */
    private Boolean sitemappable;
    private SearchPageType pageType;
    private SearchPageSubType subType;
    private SortBy sortBy = SortBy.LAST_SEARCH_TIME;
    private Country country;
    private String role;
    private String tags;

    public DatabaseType getDatabaseType() {
        return DatabaseType.HOTEL;
    }

    public String getHQL() {
        StringBuffer sbuf = new StringBuffer();

        sbuf.append("select sp from SearchPage sp where 1=1 ");

        sbuf.append(getSearchPageConditions());

        sbuf.append(getSearchPageOrder());

        return sbuf.toString();
    }

    private String getSearchPageConditions() {
        StringBuffer sbuf = new StringBuffer();

        // single quotes are doubled so the values stay inside the HQL literals
        if (StringUtils.isNotBlank(role)) {
            sbuf.append(" and sp.validForRoleList like '%").append(role.replace("'", "''"))
                    .append("%' ");
        }
        // Matching ignores case and finds the text anywhere, so "Goa" becomes like '%goa%'. The
        // setter turns blank input into null, which drops the filter.
        if (partialSearchText != null) {
            sbuf.append(" and lower(sp.searchText) like '%")
                    .append(partialSearchText.toLowerCase().replace("'", "''")).append("%' ");
        }
        if (onlyIndexable) {
            sbuf.append(" and hasResults = true");
        }
        if (sitemappable != null) {
            sbuf.append(" and sitemappable = " + sitemappable);
        }
        if (productType != null) {
            // Compares against the enum's position, so the first ViaProductType constant matches
            // producttype = 0.
            sbuf.append(" and producttype = ").append(productType.ordinal());
        }
        if (pageType != null) {
            sbuf.append(" and pageType = ").append(pageType.ordinal());
        }
        if (subType != null) {
            sbuf.append(" and subType = ").append(subType.ordinal());
        }
        if (country != null) {
            // Compares with the numeric country id; for example, SINGAPORE gives countryId = 195.
            sbuf.append(" and countryId = ").append(country.getCountryId());
        }
        if (StringUtils.isNotBlank(tags)) {
            sbuf.append(" and tags like '%").append(tags.replace("'", "''")).append("%' ");
        }
        return sbuf.toString();
    }

    private String getSearchPageOrder() {
        StringBuffer sbuf = new StringBuffer();
        // A null sort order leaves the result unordered.
        if (sortBy != null) {
            sbuf.append(" order by ");
            switch (sortBy) {
            case ID:
                sbuf.append("sp.id desc");
                break;
            case FIRST_SEARCH_TIME:
                sbuf.append("sp.creationTime desc");
                break;
            case SEARCH_COUNT:
                sbuf.append("sp.searchCount desc");
                break;
            case PRIORITY:
                // Pages with equal priority fall back to ascending id, so they come back in a
                // fixed order.
                sbuf.append("sp.priority desc, sp.id");
                break;
            case ALPHABETICAL:
                sbuf.append("lower(sp.searchText)");
                break;
            // LAST_SEARCH_TIME is handled by this default branch.
            default:
                sbuf.append("sp.lastSearchTime desc");
                break;
            }
        }
        return sbuf.toString();
    }

    public void setOnlyIndexable(boolean onlyIndexable) {
        this.onlyIndexable = onlyIndexable;
    }

    public void setPageType(SearchPageType pageType) {
        this.pageType = pageType;
    }

    public void setSubType(SearchPageSubType subType) {
        this.subType = subType;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    /**
     * Scans all countries for the id. An unknown id leaves the current country, possibly null,
     * unchanged.
     */
    public void setCountry(int countryId) {
        for (Country country : Country.values()) {
            if (country.getCountryId() == countryId) {
                setCountry(country);
                break;
            }
        }
    }

    public void setPartialSearchText(String partialSearchText) {
        this.partialSearchText = StringUtils.trimToNull(partialSearchText);
    }

    public void setSortBy(SortBy sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortBy(String sortByStr) {
        if (StringUtils.isNotBlank(sortByStr)) {
            // Matching is case-insensitive, so "search_count" selects SEARCH_COUNT. An unknown
            // name throws IllegalArgumentException, and blank input keeps the current order.
            this.sortBy = SortBy.valueOf(sortByStr.toUpperCase());
        }
    }

    public void setProductType(ViaProductType productType) {
        this.productType = productType;
    }

    public void setSitemappable(Boolean sitemappable) {
        this.sitemappable = sitemappable;
    }

    /**
     * A blank role adds no filter; otherwise a page matches when the role appears anywhere in its
     * validForRoleList.
     */
    public void setRole(String role) {
        this.role = role;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
