/*
 * Builds, routes and finishes per-searcher search tracking beans. Result producers wrap supplier,
 * cache or UI results in a fresh bean and hand it to searchTracking, which, when tracking is
 * enabled, passes it to the chosen SearchStages' addToQueue and logs any failure instead of
 * throwing. process runs doProcess, which fills the expected count and rewrites the supplier,
 * cache and UI id sets as differences between consecutive layers, then stores the bean through
 * SearchTrackingController. The Redis helpers are static synchronized, so only one of them runs at
 * a time.
 */
package com.allavan.hotel.searchtrackingmediator;

import com.allavan.accounts.data.User;
import com.allavan.accounts.database.model.HotelSessionDetails;
import com.allavan.b2c.data.Resources;
import com.allavan.gds.util.SetUtility;
import com.allavan.hotel.redis.HotelSearchTrackingRedisContentManager;
import com.allavan.hotel.searchtrackingbean.SearchStages;
import com.allavan.hotel.searchtrackingbean.SearchTrackingBean;
import com.allavan.hotel.searchtrackingcontroller.SearchTrackingController;
import com.allavan.hotels.analytics.helper.HotelAnalyticsHelper;
import com.allavan.hotels.data.HotelSearchQuery;
import com.allavan.hotels.enumerations.HotelSearcherType;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SearchTrackingMediator {
	private static final Logger logger = Logger.getLogger(SearchTrackingMediator.class);
	
	private static final int noBackendErrorHotelIds=0;
	private static final int noSupplierErrorHotelIds=0;
	private static final int noUiErrorHotelIds=0;
		
	/**
	 * Static synchronized methods all lock SearchTrackingMediator.class, so this waits for any
	 * running deleteFromRedis or getFromRedisByKey.
	 */
	public synchronized static void addToRedis(HotelSearchQuery hsq,HotelSearcherType hst,SearchTrackingBean stb) throws Exception{
		HotelSearchTrackingRedisContentManager.setSearchTracker(hsq,hst,stb);
	}
	
	public synchronized static void deleteFromRedis(SearchTrackingBean stb) {
		HotelSearchTrackingRedisContentManager.deleteSearchTracker(stb);
	}
	
	/**
	 * Changes and returns the same bean, handling supplier, cache and UI sets in that order, each
	 * step using the previous layer's original set saved before it was replaced. Example, a live
	 * SEARCH with full list {1,2,3}, supplier {1,3}, cache {3}, UI {3}: supplier becomes {1,2,3}
	 * minus {1,3} = {2}, backend becomes {1,3} minus {3} = {1}, UI becomes {3} minus {3} = {}.
	 */
	public static SearchTrackingBean doProcess(SearchTrackingBean searchTrackingBean,HotelSearcherType hst,HotelSearchQuery hsq) {

			Set<Integer> supplierErrorHotelIdsTemp=new HashSet<Integer>();
			Set<Integer> backEndErrorHotelIdsTemp=new HashSet<Integer>();
			
			searchTrackingBean.setExpectedCount(getExpectedCountBySearcher(hst,hsq));
			
			if(! (SetUtility.isNullOrEmptySet(searchTrackingBean.getSupplierErrorHotelIds())))
			{     supplierErrorHotelIdsTemp=searchTrackingBean.getSupplierErrorHotelIds();
				// The original supplier set saved just above is the object the cache step later
				// trims and stores as the new backend set.
				searchTrackingBean.setSupplierErrorHotelIds(getSupplierErrorHotelIdsAfterProcessing(hst,hsq,searchTrackingBean));			
			}
			else if(searchTrackingBean.getSearchType()==SearchTrackingBean.SearchType.LIVE)
			{
				// With no supplier ids on a live search, the searcher's full hotel id list becomes
				// the supplier set.
				searchTrackingBean.setSupplierErrorHotelIds(getAllHotelsIdBySearcher(hst,hsq));
			}
			
			if(! (SetUtility.isNullOrEmptySet(searchTrackingBean.getBackendErrorHotelIds())))
			{     backEndErrorHotelIdsTemp=searchTrackingBean.getBackendErrorHotelIds();
			searchTrackingBean.setBackendErrorHotelIds(getBackendErrorHotelidsAfterProcessing(searchTrackingBean,supplierErrorHotelIdsTemp));
			}
			else if(searchTrackingBean.getSearchType()==SearchTrackingBean.SearchType.LIVE)
			{
				// A live search with no cache ids copies the original supplier set, or the empty
				// set created above, into the backend set.
				searchTrackingBean.setBackendErrorHotelIds(supplierErrorHotelIdsTemp);
			}
			
			if(!(SetUtility.isNullOrEmptySet(searchTrackingBean.getUiErrorHotelIds()))) {
				searchTrackingBean.setUiErrorHotelIds(getUiErrorHotelidsAfterProcessing(searchTrackingBean,backEndErrorHotelIdsTemp));				
			}else if(!SetUtility.isNullOrEmptySet(backEndErrorHotelIdsTemp))
			{
				// With no UI ids but some original cache ids, that cache set becomes the UI set
				// unchanged.
				searchTrackingBean.setUiErrorHotelIds(backEndErrorHotelIdsTemp);
			}

		return searchTrackingBean;
	}


	
	private static int getExpectedCountBySearcher(HotelSearcherType hst,HotelSearchQuery hsq) {
		
		return HotelAnalyticsHelper.getExpectedCountBySearcher(hst, hsq);

	}

	private static Set<Integer> getAllHotelsIdBySearcher(HotelSearcherType hst,
			HotelSearchQuery hsq) {
		
		return HotelAnalyticsHelper.getAllHotelsIdBySearcher(hst,hsq);
	}

	/**
	 * For any stage but REPRICE, removes the UI ids from the passed cache set itself and returns
	 * it; for REPRICE, keeps only UI ids that are also cache ids, trimming the bean's UI set in
	 * place. Example: cache {1,3}, UI {3} gives {1}, or {3} at REPRICE; empty or null cache ids
	 * give null.
	 */
	private static Set<Integer> getUiErrorHotelidsAfterProcessing(
			SearchTrackingBean searchTrackingBean,
			Set<Integer> backEndErrorHotelIdsTemp) {

		Set<Integer> uiSuccess=searchTrackingBean.getUiErrorHotelIds();
		
		if(!SetUtility.isNullOrEmptySet(backEndErrorHotelIdsTemp) && searchTrackingBean.getStage()!=SearchTrackingBean.HotelSearchStages.REPRICE ) {
			backEndErrorHotelIdsTemp.removeAll(uiSuccess);
			return backEndErrorHotelIdsTemp;
		}else if(!SetUtility.isNullOrEmptySet(backEndErrorHotelIdsTemp)) {
			uiSuccess.retainAll(backEndErrorHotelIdsTemp);
			return uiSuccess;
		}
		return null;
	}

	/**
	 * Removes the cache ids from the original supplier set in place and returns it, e.g. supplier
	 * {1,3} with cache {3} gives {1}. With no supplier ids it returns null for cache searches and
	 * for REPRICE or BOOK, and otherwise returns the empty or null input as it is.
	 */
	private static Set<Integer> getBackendErrorHotelidsAfterProcessing(
			SearchTrackingBean searchTrackingBean,
			Set<Integer> supplierErrorHotelIdsTemp) {
		
		Set<Integer> cacheSuccess=searchTrackingBean.getBackendErrorHotelIds();


		if(!SetUtility.isNullOrEmptySet(supplierErrorHotelIdsTemp)) {
			supplierErrorHotelIdsTemp.removeAll(cacheSuccess);
		}else if(searchTrackingBean.getSearchType()==SearchTrackingBean.SearchType.CACHE || (searchTrackingBean.getStage() ==SearchTrackingBean.HotelSearchStages.REPRICE) ||
				(searchTrackingBean.getStage() ==SearchTrackingBean.HotelSearchStages.BOOK)) {
			return null;
		}
		return supplierErrorHotelIdsTemp;
		
	}

	/**
	 * For REPRICE, BOOK and SEARCH_BY_HOTEL it returns null when the searcher's full list covers
	 * every supplier id, otherwise a copy of the supplier ids. For other stages it returns the
	 * full list minus the supplier ids, or the full list alone when there are none; an empty or
	 * null full list comes back as it is.
	 */
	private static Set<Integer> getSupplierErrorHotelIdsAfterProcessing(
			HotelSearcherType hst, HotelSearchQuery hsq,
			SearchTrackingBean searchTrackingBean) {
		
		Set<Integer> allHotelIds=getAllHotelsIdBySearcher(hst,hsq);
		Set<Integer> allSupplierHotels=searchTrackingBean.getSupplierErrorHotelIds();

		if(!SetUtility.isNullOrEmptySet(allHotelIds)) {
			if(searchTrackingBean.getStage() ==SearchTrackingBean.HotelSearchStages.REPRICE ||
					searchTrackingBean.getStage() ==SearchTrackingBean.HotelSearchStages.BOOK ||
					searchTrackingBean.getStage() ==SearchTrackingBean.HotelSearchStages.SEARCH_BY_HOTEL) {
				if(allHotelIds.containsAll(allSupplierHotels))
					return null;
				else
					return new HashSet<Integer>(allSupplierHotels);
			}
			if(SetUtility.isNullOrEmptySet(allSupplierHotels)){
				return allHotelIds;
			}
			
			// Changes the set object that getAllHotelsIdBySearcher returned rather than a new one.
			allHotelIds.removeAll(allSupplierHotels);
		}
		return allHotelIds;
	}

	public synchronized static SearchTrackingBean getFromRedisByKey(HotelSearchQuery hsq,HotelSearcherType hst) throws Exception{
		return HotelSearchTrackingRedisContentManager.getSearchTracker(hsq,hst);
	}
	
	/**
	 * Queues one CACHE_SEARCH_INITIALIZED event per preferred searcher with no bean, so a failure
	 * logs only the generic message.
	 */
	public static void addToQueueResultFromCache(HotelSearchQuery hsq) {
		
		List<HotelSearcherType> preferredSearchers=hsq.getPreferredSearchers();
		
		for (HotelSearcherType hotelSearcherType : preferredSearchers) {
			
			searchTracking(hsq,hotelSearcherType,SearchStages.CACHE_SEARCH_INITIALIZED,null);
		}
		
	}
	
	/**
	 * Stage keeps the bean's default SEARCH unless the query state is SEARCH, where a hotel id
	 * above zero gives SEARCH_BY_HOTEL; a missing logged-in user gives an empty role string.
	 */
	public static  SearchTrackingBean createSeachTrackingWithHSQandSupplier(HotelSearchQuery hsq,HotelSearcherType hst,SearchStages searchStages) {

		SearchTrackingBean stb = new SearchTrackingBean();
		stb.setSupplierName(hst.getName());
		stb.setHsq(hsq);
		stb.setCriteria(hsq.getUniqueHsqString());
		stb.setSessionId(hsq.getSessionId());
		stb.setCreateTime(Calendar.getInstance());
		stb.setSearchStages(searchStages);
		stb.setLoggedInUserId(hsq.m_master_reseller_id);
		stb.setLoggedInUserRole(hsq.getLoggedInUser()!=null?hsq.getLoggedInUser().getRole():"");
		stb.setFranchiseUser(User.isFranchisee(hsq.getLoggedInUser()));
		stb.setSourceTypeString(hsq.getSourceTypeString());
		stb.setDevice(hsq.getDevice());
		stb.setUserIp(hsq.getUserIP());		
		if(hsq.getState()==HotelSessionDetails.SessionState.SEARCH) {
			// search by hotel
			if(hsq.hotelId>0) {
				stb.setStage(SearchTrackingBean.HotelSearchStages.SEARCH_BY_HOTEL);
			}else {
				stb.setStage(SearchTrackingBean.HotelSearchStages.SEARCH);
			}
		}
		return stb;

	}
	
	/**
	 * Zeroes the three counts and nulls the three id sets on the given bean, then returns that
	 * same bean.
	 */
	public static SearchTrackingBean returnWithoutResultInsideSearcher(HotelSearchQuery hsq,HotelSearcherType hst,SearchTrackingBean stb) {
		
		stb.setSupplierCount(0);
		stb.setCachedCount(0);
		stb.setSuccessCount(0);
		stb.setSupplierErrorHotelIds(null);
		stb.setBackendErrorHotelIds(null);
		stb.setUiErrorHotelIds(null);
		
		return stb;
		
	}

	/**
	 * doProcess changes stb in place, so the stored bean carries the rewritten sets and expected
	 * count.
	 */
	public static void process(HotelSearchQuery hsq,HotelSearcherType searcher,SearchTrackingBean stb) {
		
		doProcess(stb, searcher, hsq);
		SearchTrackingController stc=new SearchTrackingController();
		//Whether data inserted with database (true) or not(false)
		if(stc.insertIntoSearchTracker(stb)) {
		}

	}

	/**
	 * The fresh bean carries only the supplier ids, their count and the missing string ids; the
	 * stage's addToQueue receives it with the query and searcher.
	 */
	public static void setFinalSearchResult(Set<Integer> hotelIds, Set<String> missingSupplierHotelIds,
			int count,HotelSearcherType hst, HotelSearchQuery hsq) {

		SearchTrackingBean stb = new SearchTrackingBean();
		stb.setSupplierErrorHotelIds(hotelIds);
		stb.setSupplierCount(count);
		stb.setMissingSupplierHotelIds(missingSupplierHotelIds);
		
		searchTracking(hsq,hst,SearchStages.FINAL_SEARCH_RESULT,stb);

	}
	public static void setFinalCacheSearchResult(Set<Integer> hotelIds,HotelSearcherType hst,HotelSearchQuery hsq) {

		SearchTrackingBean stb =new SearchTrackingBean();
		// Count is the number of cached ids, or 0 for an empty or null set; the same set becomes
		// the backend field.
		if(!SetUtility.isNullOrEmptySet(hotelIds)) {
			stb.setCachedCount(hotelIds.size());
		}
		else {
			stb.setCachedCount(0);
		}
		stb.setBackendErrorHotelIds(hotelIds);
		searchTracking(hsq,hst,SearchStages.CACHE_FINAL_RESULT,stb);

	}
	
	public static void setIntermediateUiSearchResult(Map<Integer,String> hotelIdRateStringMap,HotelSearcherType hst,HotelSearchQuery hsq) {

		// Copies the map's keys into a new set so the bean does not share the map's key view, e.g.
		// three keyed rates give successCount 3.
		Set<Integer> hotelIds=new HashSet<Integer>();
		hotelIds.addAll(hotelIdRateStringMap.keySet());

		SearchTrackingBean stb =new SearchTrackingBean();
		if(!SetUtility.isNullOrEmptySet(hotelIds)) {
			stb.setSuccessCount(hotelIds.size());
		}
		else {
			stb.setSuccessCount(0);
		}
		stb.setUiErrorHotelIds(hotelIds);
		stb.setHsq(hsq);
		
		searchTracking(hsq,hst,SearchStages.UI_INTERMEDIATE_RESULT,stb);

	}
	
	/**
	 * Does nothing while tracking is disabled in Resources, and catches any exception from
	 * queueing so callers never see it.
	 */
	public static void searchTracking(HotelSearchQuery hsq, HotelSearcherType hst,SearchStages searchStages,SearchTrackingBean searchTrackingBean){
		
		  try {
			  if(Resources.isSearchTrackingEnabled()){			  
				  searchStages.addToQueue(hsq, hst,searchTrackingBean);}
		  	} 
		  catch (Exception e) {
			  
			  if(searchTrackingBean!=null)
			  {
			  // The searcher shown is the bean's own field, which stays VIA_DB_HOTEL_SEARCHER
			  // unless a caller set it.
			  logger.error("Error while adding SearchTrackingBean object inside tracking Queue :HSQ ("+searchTrackingBean.getHsq()+") SearcherType ("+searchTrackingBean.getHotelSearcherType()+")"+e);
			  }
			  else
			  {
				logger.error("Error in searchTracking"+e);
			  }
		  }
	
	}
	
	public static void setFinalUiResult(Set<Integer> allHotelIds, HotelSearchQuery hsq,HotelSearcherType searcher,SearchStages finalSearchStage) {		
		
		SearchTrackingBean stb=new SearchTrackingBean();		
		stb.setUiErrorHotelIds(allHotelIds);
		stb.setHotelSearcherType(searcher);
		stb.setHsq(hsq);
		// Stamps the current time in milliseconds before queueing.
		stb.setAverageExecutionEndTime(Calendar.getInstance());
		searchTracking(hsq, searcher, finalSearchStage, stb);
		
	}

}
