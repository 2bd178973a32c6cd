/*
 * Builds the absolute URL of a search page from three parts: its country's base domain, its
 * URL-encoded search text as the single path argument, and the action path tied to its product
 * type.
 */
package com.allavan.b2c.search.page;

import com.allavan.b2c.constants.ViaProductType;
import com.allavan.b2c.secondary.database.model.SearchPage;
import com.allavan.b2c.ui.PagesRequestURLUtil;
import com.allavan.gds.util.StringUtility;

import javax.servlet.http.HttpServletRequest;

public class SearchPageBean {

    public static String getSearchPageURL(HttpServletRequest request,
            SearchPage searchPage) {
        // The page must have a country set; otherwise getCountry().getBaseDomain() throws
        // NullPointerException.
        return PagesRequestURLUtil.getActionURLAppendBase(request,
                PagesRequestURLUtil.getBaseServerURL(searchPage.getCountry().getBaseDomain(), true),
                new String[] { StringUtility.encodeURLFragment(searchPage.getSearchText()) },
                ViaProductType.getSubURLAction(searchPage.getProductType()));
    }

}
