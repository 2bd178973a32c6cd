/*
 * Contract for persisting one SearchTrackingBean, reporting success as a boolean.
 */
package com.allavan.hotel.searchtrackingDAO;

import com.allavan.hotel.searchtrackingbean.SearchTrackingBean;

public interface connectionInterface {

    public boolean insertintoTracker(SearchTrackingBean stb);

}
