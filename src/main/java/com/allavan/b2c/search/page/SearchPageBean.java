package com.allavan.b2c.search.page;

import com.allavan.b2c.secondary.database.model.SearchPage;

import javax.servlet.http.HttpServletRequest;

public class SearchPageBean {

    public static String getSearchPageURL(HttpServletRequest request,
            SearchPage searchPage) {
        return null;
    }

}
