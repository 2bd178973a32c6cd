/*
 * Sends a tracking bean either to the connectionInterface store, a SearchTrackingDao by default,
 * returning its success flag, or to HotelAnalyticsHelper's logBQSearchTrackingData.
 */
package com.allavan.hotel.searchtrackingcontroller;

import com.allavan.hotel.searchtrackingDAO.SearchTrackingDao;
import com.allavan.hotel.searchtrackingDAO.connectionInterface;
import com.allavan.hotel.searchtrackingbean.SearchTrackingBean;
import com.allavan.hotels.analytics.helper.HotelAnalyticsHelper;

public class SearchTrackingController {
	
	public connectionInterface ci= new SearchTrackingDao();


	public boolean insertIntoSearchTracker(SearchTrackingBean stb)
	{     
		return (ci.insertintoTracker(stb));		
	}
	
	public void insertIntoBQSearchTracker(SearchTrackingBean stb){
		HotelAnalyticsHelper.logBQSearchTrackingData(stb);
	}

}
