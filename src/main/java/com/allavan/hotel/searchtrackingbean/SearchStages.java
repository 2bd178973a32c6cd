/*
 * Tracks each hotel search through numbered stages, keeping one SearchTrackingBean per query and
 * searcher type in a shared Redis store reached through SearchTrackingMediator. For every
 * constant, addToQueue builds or tags a bean and puts it on SearchTrackingQueue.trackingQueue, and
 * process later takes such a bean, loads the stored one for the same key, merges the new values in
 * and writes it back. checkValidDataOrNot marks a stored bean invalid when its current stage is
 * not one of the new stage's listed predecessor ids, so the order in which stages arrive matters.
 * UI_FINAL_RESULT ends the cycle: it deletes the stored entry and passes a processed bean to
 * SearchTrackingController for insertion.
 */
package com.allavan.hotel.searchtrackingbean;

import com.allavan.gds.util.SetUtility;
import com.allavan.hotel.searchtrackingcontroller.SearchTrackingController;
import com.allavan.hotel.searchtrackingmediator.SearchTrackingMediator;
import com.allavan.hotel.searchtrackingmediator.SearchTrackingQueue;
import com.allavan.hotels.data.HotelSearchQuery;
import com.allavan.hotels.enumerations.HotelSearcherType;
import com.allavan.marketplace.loaction.MarketPlaceCity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Each constant carries a numeric id, a lowercase name and the ids of the stages that may come
 * directly before it; it also supplies its own queueing and processing logic.
 */
public enum SearchStages {

    /**
     * Starts a live search; its predecessor list is empty, but its process never checks validity.
     */
    INITIALIZE_SEARCH(1, "initialize_search", new int[] {}) {
        @Override
        public void addToQueue(HotelSearchQuery hsq, HotelSearcherType hst, SearchTrackingBean searchBean) throws Exception {

            SearchTrackingBean stb = SearchTrackingMediator.createSeachTrackingWithHSQandSupplier(hsq, hst, SearchStages.INITIALIZE_SEARCH);
            // Marks the bean as LIVE, as opposed to the CACHE type set by
            // CACHE_SEARCH_INITIALIZED.
            stb.setSearchType(SearchTrackingBean.SearchType.LIVE);
            stb.setHotelSearcherType(hst);
            stb.setHsq(hsq);

            // Only enqueues; nothing reaches the store until process runs for this bean.
            SearchTrackingQueue.trackingQueue.put(stb);
        }

        @Override
        public void process(SearchTrackingBean searchTrackingBean) throws Exception {
            // Written without reading the store first, so a new initialization replaces whatever
            // bean was stored under the same query and searcher type.
            SearchTrackingMediator.addToRedis(searchTrackingBean.getHsq(), searchTrackingBean.getHotelSearcherType(), searchTrackingBean);
        }
    },
    /**
     * Records a failed search; although stage 1 is listed as its predecessor, its process stores
     * the bean without calling checkValidDataOrNot.
     */
    SEARCH_EXCEPTION(2, "search_exception", new int[] { 1 }) {
        @Override
        public void addToQueue(HotelSearchQuery hsq, HotelSearcherType hst, SearchTrackingBean searchBean) throws Exception {
            SearchTrackingBean stb = SearchTrackingMediator.createSeachTrackingWithHSQandSupplier(hsq, hst, SearchStages.SEARCH_EXCEPTION);
            stb.setHotelSearcherType(hst);
            stb.setError(true);
            stb.setIntermediateCompleteTime(Calendar.getInstance());
            // The bean that gets queued is the one returned by the mediator, not stb itself.
            SearchTrackingBean searchTrackingBean = SearchTrackingMediator.returnWithoutResultInsideSearcher(hsq, hst, stb);

            SearchTrackingQueue.trackingQueue.put(searchTrackingBean);
        }

        @Override
        public void process(SearchTrackingBean searchTrackingBean) throws Exception {
            // Only the creation time of an already stored bean is carried over; everything else in
            // the stored entry is replaced by the incoming bean.
            SearchTrackingBean stb = SearchTrackingMediator.getFromRedisByKey(searchTrackingBean.getHsq(),
                    searchTrackingBean.getHotelSearcherType());
            if (stb != null) {
                searchTrackingBean.setCreateTime(stb.getCreateTime());
            }
            SearchTrackingMediator.addToRedis(searchTrackingBean.getHsq(), searchTrackingBean.getHotelSearcherType(), searchTrackingBean);
        }
    },
    /**
     * Merges a live supplier result into the stored bean; listing its own id 3 as a predecessor
     * lets several results for the same key arrive one after another and still stay valid.
     */
    FINAL_SEARCH_RESULT(3, "final_search_result", new int[] { 1, 3 }) {
        @Override
        public void addToQueue(HotelSearchQuery hsq, HotelSearcherType hst, SearchTrackingBean searchBean) throws Exception {
            SearchTrackingBean searchTrackingBean = SearchTrackingMediator.createSeachTrackingWithHSQandSupplier(hsq, hst,
                    SearchStages.FINAL_SEARCH_RESULT);
            searchTrackingBean.setHotelSearcherType(hst);
            // searchBean must be non-null here, because its error ids, supplier count and missing
            // ids are copied into the new bean.
            searchTrackingBean.setSupplierErrorHotelIds(searchBean.getSupplierErrorHotelIds());
            searchTrackingBean.setSupplierCount(searchBean.getSupplierCount());
            searchTrackingBean.setIntermediateCompleteTime(Calendar.getInstance());
            searchTrackingBean.setMissingSupplierHotelIds(searchBean.getMissingSupplierHotelIds());

            SearchTrackingQueue.trackingQueue.put(searchTrackingBean);
        }

        @Override
        public void process(SearchTrackingBean searchTrackingBean) throws Exception {
            SearchTrackingBean stb = SearchTrackingMediator.getFromRedisByKey(searchTrackingBean.getHsq(),
                    searchTrackingBean.getHotelSearcherType());
            // With no stored bean the incoming result is dropped and nothing is written.
            if (stb != null) {
                if (!SetUtility.isNullOrEmptySet(stb.getSupplierErrorHotelIds())) {
                    try {
                        // Sums into the incoming set, then stores it. Example: stored {1,2} with
                        // count 2 and incoming {2,7} with count 3 give {1,2,7} and count 5. If the
                        // incoming set is null, the exception is logged and the stored set and
                        // count stay unchanged.
                        searchTrackingBean.getSupplierErrorHotelIds().addAll(stb.getSupplierErrorHotelIds());
                        stb.setSupplierErrorHotelIds(searchTrackingBean.getSupplierErrorHotelIds());

                        stb.setSupplierCount(searchTrackingBean.getSupplierCount() + stb.getSupplierCount());
                    }
                    catch (Exception e) {
                        s_logger.error("Error while processing FINAL_SEARCH_RESULT enum" + e);
                    }
                } else {
                    // A null or empty stored set is simply replaced by the incoming one, which may
                    // itself be null; the counts are still summed.
                    stb.setSupplierErrorHotelIds(searchTrackingBean.getSupplierErrorHotelIds());
                    stb.setSupplierCount(searchTrackingBean.getSupplierCount() + stb.getSupplierCount());
                }
                stb.setMissingSupplierHotelIds(searchTrackingBean.getMissingSupplierHotelIds());
                stb.setIntermediateCompleteTime(searchTrackingBean.getIntermediateCompleteTime());
                // Validity is computed before the stage is overwritten, so it tests the stage the
                // bean had before this result.
                stb.setValid(checkValidDataOrNot(stb, SearchStages.FINAL_SEARCH_RESULT));
                stb.setSearchStages(SearchStages.FINAL_SEARCH_RESULT);

                SearchTrackingMediator.addToRedis(searchTrackingBean.getHsq(), searchTrackingBean.getHotelSearcherType(), stb);
            }
        }
    },
    /**
     * Records a search that had no request; it is handled like SEARCH_EXCEPTION but without
     * setting the error flag.
     */
    NULL_REQUEST(4, "null_request", new int[] {}) {
        @Override
        public void addToQueue(HotelSearchQuery hsq, HotelSearcherType hst, SearchTrackingBean searchBean) throws Exception {
            SearchTrackingBean stb = SearchTrackingMediator.createSeachTrackingWithHSQandSupplier(hsq, hst, SearchStages.NULL_REQUEST);
            stb.setHotelSearcherType(hst);
            SearchTrackingBean searchTrackingBean = SearchTrackingMediator.returnWithoutResultInsideSearcher(hsq, hst, stb);
            // The timestamp is set on the bean returned by the mediator, not on stb.
            searchTrackingBean.setIntermediateCompleteTime(Calendar.getInstance());

            SearchTrackingQueue.trackingQueue.put(searchTrackingBean);

        }

        @Override
        public void process(SearchTrackingBean searchTrackingBean) throws Exception {
            SearchTrackingBean stb = SearchTrackingMediator.getFromRedisByKey(searchTrackingBean.getHsq(),
                    searchTrackingBean.getHotelSearcherType());
            if (stb != null) {
                // Keeps the stored creation time so the replacement bean still starts from the
                // original entry.
                searchTrackingBean.setCreateTime(stb.getCreateTime());
            }
            SearchTrackingMediator.addToRedis(searchTrackingBean.getHsq(), searchTrackingBean.getHotelSearcherType(), searchTrackingBean);
        }
    },
    /**
     * Records a search that got no response; it is handled the same way as NULL_REQUEST.
     */
    NULL_RESPONSE(5, "null_response", new int[] {}) {
        @Override
        public void addToQueue(HotelSearchQuery hsq, HotelSearcherType hst, SearchTrackingBean searchBean) throws Exception {
            SearchTrackingBean stb = SearchTrackingMediator.createSeachTrackingWithHSQandSupplier(hsq, hst, SearchStages.NULL_RESPONSE);
            stb.setHotelSearcherType(hst);
            SearchTrackingBean searchTrackingBean = SearchTrackingMediator.returnWithoutResultInsideSearcher(hsq, hst, stb);
            searchTrackingBean.setIntermediateCompleteTime(Calendar.getInstance());

            SearchTrackingQueue.trackingQueue.put(searchTrackingBean);

        }

        @Override
        public void process(SearchTrackingBean searchTrackingBean) throws Exception {
            SearchTrackingBean stb = SearchTrackingMediator.getFromRedisByKey(searchTrackingBean.getHsq(),
                    searchTrackingBean.getHotelSearcherType());
            if (stb != null) {
                searchTrackingBean.setCreateTime(stb.getCreateTime());
            }
            SearchTrackingMediator.addToRedis(searchTrackingBean.getHsq(), searchTrackingBean.getHotelSearcherType(), searchTrackingBean);
        }
    },
    /**
     * Starts a cache search. The error sets and supplier count are set to empty or zero here so
     * that later merges have values to add to.
     */
    CACHE_SEARCH_INITIALIZED(6, "cache_search_initialized", new int[] {}) {
        @Override
        public void addToQueue(HotelSearchQuery hsq, HotelSearcherType hst, SearchTrackingBean searchBean) throws Exception {

            SearchTrackingBean searchTrackingBean = SearchTrackingMediator.createSeachTrackingWithHSQandSupplier(hsq, hst, SearchStages.CACHE_SEARCH_INITIALIZED);
            searchTrackingBean.setBackendErrorHotelIds(new HashSet<Integer>());
            searchTrackingBean.setSupplierCount(0);
            searchTrackingBean.setSupplierErrorHotelIds(new HashSet<Integer>());
            searchTrackingBean.setSearchType(SearchTrackingBean.SearchType.CACHE);
            searchTrackingBean.setHotelSearcherType(hst);

            // A positive hotelId selects SEARCH_BY_HOTEL; for example, hotelId 0 or a negative id
            // selects SEARCH.
            if (hsq.hotelId > 0) {
                searchTrackingBean.setStage(SearchTrackingBean.HotelSearchStages.SEARCH_BY_HOTEL);
            } else {
                searchTrackingBean.setStage(SearchTrackingBean.HotelSearchStages.SEARCH);
            }

            SearchTrackingQueue.trackingQueue.put(searchTrackingBean);
        }

        @Override
        public void process(SearchTrackingBean searchTrackingBean) throws Exception {
            // Like INITIALIZE_SEARCH, this stores the bean unconditionally, replacing any earlier
            // entry for the key.
            SearchTrackingMediator.addToRedis(searchTrackingBean.getHsq(), searchTrackingBean.getHotelSearcherType(), searchTrackingBean);
        }
    },
    /**
     * Cache failure, accepted after a cache start (6), a null request (4), a null response (5) or
     * a search exception (2).
     */
    CACHE_ERROR(7, "cache_error", new int[] { 6, 4, 5, 2 }) {
        @Override
        public void addToQueue(HotelSearchQuery hsq, HotelSearcherType hst, SearchTrackingBean searchBean) throws Exception {
            SearchTrackingBean stb = SearchTrackingMediator.createSeachTrackingWithHSQandSupplier(hsq, hst, SearchStages.CACHE_ERROR);
            stb.setHotelSearcherType(hst);
            stb.setError(true);
            stb.setIntermediateCompleteTime(Calendar.getInstance());

            SearchTrackingQueue.trackingQueue.put(stb);
        }

        @Override
        public void process(SearchTrackingBean searchTrackingBean) throws Exception {
            SearchTrackingBean stb = SearchTrackingMediator.getFromRedisByKey(searchTrackingBean.getHsq(),
                    searchTrackingBean.getHotelSearcherType());

            if (stb != null) {
                // Clears the cache counters so that a failed cache search reports zero cached
                // hotels and no backend errors.
                stb.setCachedCount(0);
                stb.setBackendErrorHotelIds(new HashSet<Integer>());
                stb.setValid(checkValidDataOrNot(stb, SearchStages.CACHE_ERROR));
                stb.setSearchStages(SearchStages.CACHE_ERROR);
                stb.setIntermediateCompleteTime(searchTrackingBean.getIntermediateCompleteTime());

                SearchTrackingMediator.addToRedis(searchTrackingBean.getHsq(), searchTrackingBean.getHotelSearcherType(), stb);
            }
        }

    },
    /**
     * Merges a cache result; it is accepted after a live final result (3), a cache start (6) or a
     * previous cache result (8).
     */
    CACHE_FINAL_RESULT(8, "cache_final_result", new int[] { 3, 6, 8 }) {
        @Override
        public void addToQueue(HotelSearchQuery hsq, HotelSearcherType hst, SearchTrackingBean searchBean) throws Exception {
            SearchTrackingBean stb = SearchTrackingMediator.createSeachTrackingWithHSQandSupplier(hsq, hst, SearchStages.CACHE_FINAL_RESULT);
            stb.setCachedCount(searchBean.getCachedCount());
            stb.setHotelSearcherType(hst);
            stb.setIntermediateCompleteTime(Calendar.getInstance());
            stb.setBackendErrorHotelIds(searchBean.getBackendErrorHotelIds());
            SearchTrackingQueue.trackingQueue.put(stb);

        }

        @Override
        public void process(SearchTrackingBean searchTrackingBean) throws Exception {
            SearchTrackingBean stb = SearchTrackingMediator.getFromRedisByKey(searchTrackingBean.getHsq(),
                    searchTrackingBean.getHotelSearcherType());
            if (stb != null) {
                if (!SetUtility.isNullOrEmptySet(stb.getBackendErrorHotelIds())) {
                    try {
                        // Same accumulation as FINAL_SEARCH_RESULT, applied to backend error ids
                        // and cachedCount; a null incoming set is logged and leaves the stored
                        // values unchanged.
                        searchTrackingBean.getBackendErrorHotelIds().addAll(stb.getBackendErrorHotelIds());
                        stb.setBackendErrorHotelIds(searchTrackingBean.getBackendErrorHotelIds());

                        stb.setCachedCount(searchTrackingBean.getCachedCount() + stb.getCachedCount());
                    }
                    catch (Exception e) {
                        s_logger.error("Error while processing FINAL_SEARCH_RESULT enum" + e);
                    }
                } else {
                    // When the stored set is null or empty, the counts are still summed and the
                    // stored set is replaced by the incoming one.
                    stb.setCachedCount(searchTrackingBean.getCachedCount() + stb.getCachedCount());
                    stb.setBackendErrorHotelIds(searchTrackingBean.getBackendErrorHotelIds());
                }
                stb.setIntermediateCompleteTime(searchTrackingBean.getIntermediateCompleteTime());
                stb.setValid(checkValidDataOrNot(stb, SearchStages.CACHE_FINAL_RESULT));
                stb.setSearchStages(SearchStages.CACHE_FINAL_RESULT);

                SearchTrackingMediator.addToRedis(searchTrackingBean.getHsq(), searchTrackingBean.getHotelSearcherType(), stb);
            }
        }
    },
    /**
     * Final stage; it has no predecessor check, and addToQueue enqueues the caller's bean itself
     * after retagging its stage.
     */
    UI_FINAL_RESULT(9, "ui_final_result", new int[] {}) {
        @Override
        public void addToQueue(HotelSearchQuery hsq, HotelSearcherType hst, SearchTrackingBean searchBean) throws Exception {
            searchBean.setSearchStages(SearchStages.UI_FINAL_RESULT);

            SearchTrackingQueue.trackingQueue.put(searchBean);
        }

        @Override
        public void process(SearchTrackingBean searchTrackingBean) throws Exception {
            SearchTrackingBean stb = SearchTrackingMediator.getFromRedisByKey(searchTrackingBean.getHsq(),
                    searchTrackingBean.getHotelSearcherType());
            if (stb != null) {
                // The stored entry is deleted before doProcess runs, so any later stage for the
                // same key finds no bean and does nothing.
                SearchTrackingMediator.deleteFromRedis(stb);
                SearchTrackingBean searchBean = SearchTrackingMediator.doProcess(stb, stb.getHotelSearcherType(), stb.getHsq());
                SearchTrackingController stc = new SearchTrackingController();
                stc.insertIntoBQSearchTracker(searchBean);
            }
        }

    },
    /**
     * Applies the set of hotel ids shown in the UI to every related region of the query; it is
     * valid only directly after an intermediate UI result (11).
     */
    ALL_HOTELS_IN_UI(10, "all_hotels_in_ui", new int[] { 11 }) {
        @Override
        public void addToQueue(HotelSearchQuery hsq, HotelSearcherType hst, SearchTrackingBean searchTrackingBean) throws Exception {
            searchTrackingBean.setSearchStages(SearchStages.ALL_HOTELS_IN_UI);
            searchTrackingBean.setHotelSearcherType(hst);

            SearchTrackingQueue.trackingQueue.put(searchTrackingBean);

        }

        @Override
        public void process(SearchTrackingBean searchTrackingBean) throws Exception {

            HotelSearcherType hst = searchTrackingBean.getHotelSearcherType();
            HotelSearchQuery hsq = searchTrackingBean.getHsq();
            // Each related region is looked up under its own query, paired with the incoming
            // searcher type.
            List<HotelSearchQuery> listHsq = MarketPlaceCity.getRelativeRegions(hsq);
            Set<Integer> listAllHotelIds = searchTrackingBean.getUiErrorHotelIds();

            for (HotelSearchQuery hotelSearchQuery : listHsq) {
                SearchTrackingBean stb = SearchTrackingMediator.getFromRedisByKey(hotelSearchQuery, hst);
                if (stb != null) {
                    Set<Integer> hotelIds = stb.getUiErrorHotelIds();
                    // The intersection is built on a fresh TreeSet, so listAllHotelIds is left
                    // unchanged for the next region. Example: incoming {10,20,30} and stored
                    // {20,30,40} give {20,30}, so successCount becomes 2. listAllHotelIds must be
                    // non-null.
                    Set intersect = new TreeSet<>(listAllHotelIds);
                    intersect.retainAll(hotelIds);
                    stb.setUiErrorHotelIds(intersect);
                    stb.setSuccessCount(intersect.size());
                    stb.setHsq(hotelSearchQuery);
                    stb.setValid(checkValidDataOrNot(stb, SearchStages.ALL_HOTELS_IN_UI));
                    stb.setSearchStages(SearchStages.ALL_HOTELS_IN_UI);
                    stb.setAverageExecutionEndTime(searchTrackingBean.getAverageExecutionEndTime());

                    // The updated bean is stored before UI_FINAL_RESULT is requested, so that
                    // stage's process, which reads the stored entry, sees the intersected ids and
                    // count.
                    SearchTrackingMediator.addToRedis(hotelSearchQuery, stb.getHotelSearcherType(), stb);

                    SearchTrackingMediator.searchTracking(hotelSearchQuery, hst, SearchStages.UI_FINAL_RESULT, stb);

                }
            }
        }
    },
    /**
     * Records an intermediate UI result, accepted after a cache start, a cache error or a cache
     * result.
     */
    UI_INTERMEDIATE_RESULT(11, "ui_intermediate_result", new int[] { 6, 7, 8 }) {
        @Override
        public void addToQueue(HotelSearchQuery hsq, HotelSearcherType hst, SearchTrackingBean searchTrackingBean) throws Exception {

            SearchTrackingBean stb = SearchTrackingMediator.createSeachTrackingWithHSQandSupplier(hsq, hst, SearchStages.UI_INTERMEDIATE_RESULT);
            stb.setSuccessCount(searchTrackingBean.getSuccessCount());
            stb.setHotelSearcherType(hst);
            stb.setUiErrorHotelIds(searchTrackingBean.getUiErrorHotelIds());
            stb.setSearchCompleteTime(Calendar.getInstance());
            SearchTrackingQueue.trackingQueue.put(stb);
        }

        @Override
        public void process(SearchTrackingBean searchTrackingBean) throws Exception {
            SearchTrackingBean stb = SearchTrackingMediator.getFromRedisByKey(searchTrackingBean.getHsq(),
                    searchTrackingBean.getHotelSearcherType());
            if (stb != null) {
                // The success count and UI ids overwrite the stored values instead of being
                // summed, so only the latest intermediate result is kept.
                stb.setSuccessCount(searchTrackingBean.getSuccessCount());
                stb.setUiErrorHotelIds(searchTrackingBean.getUiErrorHotelIds());
                stb.setValid(checkValidDataOrNot(stb, SearchStages.UI_INTERMEDIATE_RESULT));
                stb.setSearchStages(SearchStages.UI_INTERMEDIATE_RESULT);
                stb.setSearchCompleteTime(searchTrackingBean.getSearchCompleteTime());
                SearchTrackingMediator.addToRedis(searchTrackingBean.getHsq(), searchTrackingBean.getHotelSearcherType(), stb);
            }
        }

    },

    /**
     * Single-query version of ALL_HOTELS_IN_UI: it skips the region fan-out and the intersection,
     * and it is accepted after a cache error or a cache result.
     */
    ALL_HOTELS_IN_UI_FOR_API(12, "all_hotels_in_ui_for_api", new int[] { 7, 8 }) {
        @Override
        public void addToQueue(HotelSearchQuery hsq, HotelSearcherType hst, SearchTrackingBean searchTrackingBean) throws Exception {
            searchTrackingBean.setSearchStages(SearchStages.ALL_HOTELS_IN_UI_FOR_API);
            searchTrackingBean.setHotelSearcherType(hst);
            searchTrackingBean.setSearchCompleteTime(Calendar.getInstance());
            SearchTrackingQueue.trackingQueue.put(searchTrackingBean);

        }

        @Override
        public void process(SearchTrackingBean searchTrackingBean) throws Exception {

            HotelSearcherType hst = searchTrackingBean.getHotelSearcherType();
            HotelSearchQuery hsq = searchTrackingBean.getHsq();
            SearchTrackingBean stb = SearchTrackingMediator.getFromRedisByKey(hsq, hst);

            if (stb != null) {
                stb.setUiErrorHotelIds(searchTrackingBean.getUiErrorHotelIds());
                // successCount becomes the size of the incoming id set; if that set is null, the
                // stored count is kept while the stored ids become null.
                if (searchTrackingBean.getUiErrorHotelIds() != null) {
                    stb.setSuccessCount(searchTrackingBean.getUiErrorHotelIds().size());
                }
                stb.setHsq(hsq);
                stb.setValid(checkValidDataOrNot(stb, SearchStages.ALL_HOTELS_IN_UI_FOR_API));
                stb.setSearchStages(SearchStages.ALL_HOTELS_IN_UI_FOR_API);
                stb.setSearchCompleteTime(searchTrackingBean.getSearchCompleteTime());
                stb.setAverageExecutionEndTime(searchTrackingBean.getAverageExecutionEndTime());
                SearchTrackingMediator.addToRedis(hsq, stb.getHotelSearcherType(), stb);

                // Finalizes right after storing, just as ALL_HOTELS_IN_UI does for each region.
                SearchTrackingMediator.searchTracking(hsq, hst, SearchStages.UI_FINAL_RESULT, stb);
            }

        }
    };

    private static final Logger s_logger = Logger.getLogger(SearchStages.class);

    int id;
    String name;
    /**
     * Holds ids rather than constants because a constant's arguments cannot refer to itself or to
     * constants declared after it (for example, CACHE_FINAL_RESULT lists 8); idToSearchStages
     * turns the ids back into constants.
     */
    int[] listOfPossiblePreviousStages;
    /**
     * Filled in the static block instead of the constructor, because an enum's static fields are
     * initialized only after all its constants are built.
     */
    private static Map<Integer, SearchStages> idToSearchStages = new HashMap(0);
    static {
        for (SearchStages searchStages : SearchStages.values()) {
            idToSearchStages.put(searchStages.getId(), searchStages);
        }
    }

    SearchStages(int id, String value, int[] listOfPossiblePreviousStages) {
        this.id = id;
        this.name = value;
        this.listOfPossiblePreviousStages = listOfPossiblePreviousStages;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the array itself, so changing its contents changes which transitions
     * checkValidDataOrNot accepts.
     */
    public int[] getListOfPossiblePreviousStages() {
        return listOfPossiblePreviousStages;
    }

    // Valid only if the bean is still valid and its current stage is an allowed predecessor of searchStages
    public static boolean checkValidDataOrNot(SearchTrackingBean stb, SearchStages searchStages) {
        boolean valid = false;
        // An invalid bean never becomes valid again, because every later check returns false at
        // this point.
        if (stb.isValid() == false) {
            return valid;
        }
        // Example: a bean at CACHE_SEARCH_INITIALIZED (6) checked for CACHE_ERROR {6,4,5,2}
        // matches and is valid; a bean at FINAL_SEARCH_RESULT (3) does not match. An empty list,
        // such as UI_FINAL_RESULT's, always yields false.
        for (int i : searchStages.getListOfPossiblePreviousStages()) {
            if (stb.getSearchStages() == idToSearchStages.get(i)) {
                return true;
            }
        }
        return valid;
    }

    /**
     * Builds or tags the bean for this stage and enqueues it; it does no store reads or writes
     * itself.
     */
    public abstract void addToQueue(HotelSearchQuery hsq, HotelSearcherType hst, SearchTrackingBean searchBean) throws Exception;

    /**
     * Applies a dequeued bean of this stage to the stored entry for its query and searcher type.
     */
    public abstract void process(SearchTrackingBean searchTrackingBean) throws Exception;
}
