/*
 * Looks up which hotels a supplier has mapped for a hotel search, and records tracked searches.
 * getExpectedCountBySearcher reduces the lookup in getAllHotelsIdBySearcher to a count.
 * logBQSearchTrackingData writes a search both to the log and to the tracking table.
 */
package com.allavan.hotels.analytics.helper;

import com.allavan.accounts.database.dao.hibernate.HotelApiMapDAO;
import com.allavan.accounts.database.model.HotelApiMap;
import com.allavan.b2c.util.JSONUtility;
import com.allavan.hotel.searchtrackingbean.SearchTrackingBean;
import com.allavan.hotel.searchtrackingcontroller.SearchTrackingController;
import com.allavan.hotels.data.HotelSearchQuery;
import com.allavan.hotels.enumerations.HotelSearcherType;
import com.pelvevan.database.DatabaseType;
import com.pelvevan.database.util.HibernateDAOFactory;
import com.pelvevan.database.util.HibernateUtil;

import java.util.HashSet;
import java.util.Set;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotelAnalyticsHelper {
    private static final Logger logger = LoggerFactory.getLogger(HotelAnalyticsHelper.class);

    // hotels the supplier has mapped for the search: its hotel, else its city
    public static int getExpectedCountBySearcher (HotelSearcherType type, HotelSearchQuery hotelSearchQuery) {
        Set<Integer> hotelIds = getAllHotelsIdBySearcher(type, hotelSearchQuery);
        // -1 marks a failed lookup and is kept apart from 0, which means the lookup worked but
        // found no mapped hotel.
        return hotelIds == null ? -1 : hotelIds.size();
    }
    
    public static Set<Integer> getAllHotelsIdBySearcher (HotelSearcherType type, HotelSearchQuery hotelSearchQuery) {
        try {
            HotelApiMapDAO dao = (HotelApiMapDAO) HibernateDAOFactory.getDAO(HotelApiMapDAO.class, DatabaseType.HOTEL);
            // A positive hotelId wins; otherwise the region id is matched against cityId. Example:
            // hotelId 0 and region 12 select every mapping row for this supplier with cityId 12.
            Criterion searched = hotelSearchQuery.hotelId > 0 ? Restrictions.eq("hotelId", hotelSearchQuery.hotelId)
                    : Restrictions.eq("cityId", hotelSearchQuery.getRegionId());
            // A set, so a hotel mapped in several rows is counted once.
            Set<Integer> hotelIds = new HashSet<Integer>();
            for (HotelApiMap map : dao.findByCriteria(Restrictions.eq("apiId", type.getId()), searched)) {
                hotelIds.add(map.getHotelId());
            }
            return hotelIds;
        } catch (Exception e) {
            logger.error("Error while reading the hotels mapped for supplier " + type, e);
            // Any failure, including one while getting the DAO, yields null rather than an
            // exception.
            return null;
        } finally {
            // Runs on both success and failure, and releases the HOTEL session.
            HibernateUtil.closeSession(DatabaseType.HOTEL);
        }
    }
    
    // the tracked search as one JSON line, then its row in the tracking table
    public static void logBQSearchTrackingData(SearchTrackingBean searchTrackingBean) {
        logger.info(JSONUtility.convertToJson(searchTrackingBean));
        new SearchTrackingController().insertIntoSearchTracker(searchTrackingBean);
    }
}
