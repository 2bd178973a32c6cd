package com.allavan.hotels.analytics.helper;

import com.allavan.hotel.searchtrackingbean.SearchTrackingBean;
import com.allavan.hotels.data.HotelSearchQuery;
import com.allavan.hotels.enumerations.HotelSearcherType;

import java.util.Set;

public class HotelAnalyticsHelper {
    public static int getExpectedCountBySearcher (HotelSearcherType type, HotelSearchQuery hotelSearchQuery) {
        return -1;   
    }
    
    public static Set<Integer> getAllHotelsIdBySearcher (HotelSearcherType type, HotelSearchQuery hotelSearchQuery) {
        return null;   
    }
    
    public static void logBQSearchTrackingData(SearchTrackingBean searchTrackingBean) {
       
    }
}
