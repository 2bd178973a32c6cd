/*
 * Queries and prunes FlightRoute records, which record source/destination pairs, codes and
 * carriers with a generation time. Most queries take an optional generation time: a strict "after"
 * filter that keeps only its day part. Several of them group by source and destination, so each
 * pair appears once, and they return plain lists of pairs. The private mappers turn raw Object[]
 * rows into FlightRoute objects positionally, so each mapper's column order must match the select
 * list of its query. The mappers return null rather than an empty list when nothing matches, and
 * public methods pass that null on.
 */
package com.allavan.accounts.database.dao.hibernate;

import com.allavan.accounts.database.model.FlightRoute;
import com.allavan.config.util.Pair;
import com.allavan.gds.util.ListUtility;
import com.pelvevan.database.dao.hibernate.GenericHibernateDAO;
import com.pelvevan.database.page.SortType;
import com.pelvevan.database.util.DAOException;
import com.pelvevan.database.util.DAOUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.time.FastDateFormat;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;

public class FlightRouteDAO extends GenericHibernateDAO<FlightRoute, Long> {
    /**
     * FastDateFormat is thread-safe, so one static instance can serve every call. The pattern
     * drops the time of day, so cutoffs compare against the day only.
     */
    public static final FastDateFormat GENERATION_TIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd");

    public List<FlightRoute> getFlightRoutes(String source, String destination) throws DAOException {
        return getFlightRoutes(source, destination, null);
    }

    /**
     * With a generation time, only routes generated strictly after it match; with null, every
     * route for the pair matches.
     */
    public List<FlightRoute> getFlightRoutes(String source, String destination, Calendar generationTime)
            throws DAOException {
        if (generationTime != null)
            return findByCriteria(Expression.eq("source", source), Expression.eq("destination", destination),
                    Expression.gt("generationTime", generationTime));
        else
            return findByCriteria(Expression.eq("source", source), Expression.eq("destination", destination));
    }

    public List<FlightRoute> getFlightRoutes() throws DAOException {
        return getFlightRoutes((Calendar) null);
    }

    public List<FlightRoute> getFlightRoutes(Calendar generationTime) throws DAOException {
        String query = "select  source, destination from FlightRoute";
        // The time filter is skipped for null and for a Calendar equal to the current instant down
        // to the millisecond. The formatted day is put into the HQL text, not bound as a
        // parameter.
        if (generationTime != null && Calendar.getInstance().compareTo(generationTime) != 0) {
            query += " where generationTime > '" + GENERATION_TIME_FORMAT.format(generationTime.getTime()).toString()
                    + "'";
        }
        query += " group by source ,destination ";

        List<Object[]> routeList = findByHQLGeneric(query);
        return getFlightRoutes(routeList);
    }
    
    
    /**
     * First fetches the distinct carriers for the pair. Then it builds one subselect per carrier,
     * each capped at two rows, and joins them with "union all". Each subselect binds six
     * parameters in the order carrier, source, destination, carrier, source, destination. For
     * example, three carriers give three subselects, two "union all" joins, 18 parameters and at
     * most six rows.
     */
    public List<FlightRoute> getFlightRoutesBasedOnCarrier(String source, String destination) throws DAOException{
    	String distinctCarriersSql = "select distinct(carrier) from flightroute where source=? and destination=? ";
    	String distinctCarriers[] = getFlightRoutesDistinctCarrier(DAOUtil.findBySQL(databaseType, distinctCarriersSql, null, source, destination));
    	StringBuilder distinctCarrierRouteList = new StringBuilder();
    	List<Object> params = new ArrayList<Object>();
    	int noOfCarrier = 1;
    	if(distinctCarriers != null && distinctCarriers.length >0){
	    	for(String distinctCarrier : distinctCarriers){
	    		distinctCarrierRouteList.append("(select source,destination,carrier,srccode,destcode,flightlist from flightroute where carrier=?");
	    		distinctCarrierRouteList.append(" and flightnumbers in (select distinct(flightnumbers) from flightroute where source=?");
	    		distinctCarrierRouteList.append(" and destination=?");
	    		distinctCarrierRouteList.append(" and carrier=?");
	    		distinctCarrierRouteList.append(" ) and source=?");
	    		distinctCarrierRouteList.append(" and destination=?");
	    		distinctCarrierRouteList.append(" limit 2) ");
	    		params.addAll(Arrays.asList(distinctCarrier, source, destination, distinctCarrier, source, destination));
	    		// noOfCarrier counts from 1, so the joiner is added after every subselect except
	    		// the last one.
	    		if(noOfCarrier != distinctCarriers.length){
	    			distinctCarrierRouteList.append(" union all ");
	    		}
	    		noOfCarrier++;
	    	}
    	}
    	// When no carrier was found, no parameters were added, and the method returns null without
    	// running the second query.
    	return params.isEmpty() ? null : getFlightRoutesBasedOnCarrier(DAOUtil.findBySQL(databaseType, distinctCarrierRouteList.toString(), null, params.toArray()));
    }

    public List<FlightRoute> getRelatedRoutes(String sector, int limit) throws DAOException {
        return getRelatedRoutes(sector, null, limit);
    }

    /**
     * Both placeholders are bound to the same sector, so routes leaving or reaching it match. Rows
     * are read from offset 0 up to limit.
     */
    public List<FlightRoute> getRelatedRoutes(String sector, Calendar generationTime, int limit) throws DAOException {
        String hql = "select  source, destination from FlightRoute where (source = ? or destination = ?)";
        
        if (generationTime != null && Calendar.getInstance().compareTo(generationTime) != 0) {
            hql += " and generationTime > '" + GENERATION_TIME_FORMAT.format(generationTime.getTime()).toString()
                    + "'";
        }
        hql += " group by source ,destination ";

        List<Object[]> routeList = DAOUtil.findByHQL(databaseType, hql, 0, limit, sector, sector);
        return getFlightRoutes(routeList);
    }

    /**
     * Groups on airport codes, not names, and sorts by how often each code pair occurs, so the
     * most frequent pairs come first within the limit.
     */
    public List<FlightRoute> getTopSearches(Calendar generationTime, int limit) throws DAOException {
        String hql = "select srccode,destcode from FlightRoute ";

        if (generationTime != null && Calendar.getInstance().compareTo(generationTime) != 0) {
            hql += "where generationTime >'" + GENERATION_TIME_FORMAT.format(generationTime.getTime()).toString()
                    + "' ";
        }
        hql += " group by srccode,destcode order by count(srccode) desc";

        List<Object[]> routeList = findByHQLGeneric(hql, limit);
        return getFlightRoutes(routeList);
    }

    /**
     * Matches routes leaving the sector that were generated strictly after generationTime, capped
     * at limit rows; getRelatedRoutesTo below does the same for routes arriving at it.
     */
    public List<FlightRoute> getRelatedRoutesFrom(String sector, Calendar generationTime, int limit) throws DAOException {
        return findByCriteria(limit, null,
                new Criterion[] { Expression.eq("source", sector), Expression.gt("generationTime", generationTime) });
    }

    public List<FlightRoute> getRelatedRoutesTo(String sector, Calendar generationTime, int limit) throws DAOException {
        return findByCriteria(limit, null,
                new Criterion[] { Expression.eq("destination", sector), Expression.gt("generationTime", generationTime) });
    }



    public List<FlightRoute> getRecentSearches(int limit) throws DAOException {
        return getRecentSearches(limit, null);
    }

    public List<FlightRoute> getRecentSearches(int limit, Calendar generationTime) throws DAOException {
        String hql = "select  source, destination from FlightRoute";
        if (generationTime != null && Calendar.getInstance().compareTo(generationTime) != 0) {
            hql += " where generationTime > '" + GENERATION_TIME_FORMAT.format(generationTime.getTime()).toString()
                    + "'";
        }
        hql += " group by source ,destination ";

        List<Object[]> routeList = findByHQLGeneric(hql, limit);
        return getFlightRoutes(routeList);

    }

    /**
     * Removes every route generated before the given day and returns the result of deleteByHQL.
     */
    public int deleteScheduleFromDB(Calendar generationtime) throws DAOException {
        String query = "delete from FlightRoute where generationTime < '"
                + GENERATION_TIME_FORMAT.format(generationtime.getTime()).toString() + "'";
        return deleteByHQL(query);
    }

    /**
     * Only the first two columns are read, as source then destination, matching the "select
     * source, destination" queries above. The codes-based getTopSearches also lands here, so its
     * srccode and destcode values go into these same two setters.
     */
    private List<FlightRoute> getFlightRoutes(List<Object[]> routeList) {
        if (ListUtility.isNullOrEmpty(routeList)) {
            return null;
        }
        List<FlightRoute> flightRoutesList = new ArrayList<FlightRoute>();
        FlightRoute route = null;
        Object srcDest[] = null;
        for (int count = 0; count < routeList.size(); count++) {
            srcDest = routeList.get(count);
            route = new FlightRoute();
            route.setSource((String) srcDest[0]);
            route.setDestination((String) srcDest[1]);
            flightRoutesList.add(route);
        }
        return flightRoutesList;
    }

    /**
     * Reads six columns in the order source, destination, carrier, srccode, destcode, flightlist,
     * the same order as the select list built in getFlightRoutesBasedOnCarrier.
     */
    private List<FlightRoute> getFlightRoutesBasedOnCarrier(List<Object[]> routeList) {
        if (ListUtility.isNullOrEmpty(routeList)) {
            return null;
        }
        List<FlightRoute> flightRoutesList = new ArrayList<FlightRoute>();
        FlightRoute route = null;
        Object srcDest[] = null;
        for (int count = 0; count < routeList.size(); count++) {
            srcDest = routeList.get(count);
            route = new FlightRoute();
            route.setSource((String) srcDest[0]);
            route.setDestination((String) srcDest[1]);
            route.setCarrier((String) srcDest[2]);
            route.setSrcCode((String) srcDest[3]);
            route.setDestCode((String) srcDest[4]);
            route.setFlightList((String) srcDest[5]);
            flightRoutesList.add(route);
        }
        return flightRoutesList;
    }

    /**
     * Each element of the result is treated as a single carrier value, since the distinct-carrier
     * query selects one column. The elements are copied into the array in result order.
     */
    private String[] getFlightRoutesDistinctCarrier(List<Object[]> routeList) {
        if (ListUtility.isNullOrEmpty(routeList)) {
            return null;
        }
        String[] carriers = new String[routeList.size()];
        int index ;
        for (int count = 0; count < routeList.size(); count++) {
        	index=0;
        	for(Object value : routeList) {
    			carriers[index] = (String) value;
    			index++;
    		}
        }
        return carriers;
    }

    public List<FlightRoute> getRelativeRoutes(String source,Calendar generationTime) throws DAOException{
        // The named parameter :source is bound to a one-element list, so the IN clause matches
        // that single source.
        String hql = "select source,destination from FlightRoute where source in (:source)";
        List<Object[]> routeList = null;
        if(generationTime != null && Calendar.getInstance().compareTo(generationTime) != 0) {
            hql += " and generationTime > '" + GENERATION_TIME_FORMAT.format(generationTime.getTime()).toString()
            + "'";
        }
        hql += " group by source,destination";
        routeList = DAOUtil.findByHQL(databaseType, hql, new Pair<String, Collection>("source", Arrays.asList(source)));
        return getFlightRoutes(routeList);
    }

    public List<Object> getTopSegmentsForCarriers(List<String> carrierCode, List<String> groupByColumns) throws DAOException{
        // Filters to the given carriers, groups by the caller's column names and orders by carrier
        // descending.
        return findByCriteria(Order.desc("carrier"), groupByColumns, true, SortType.DESC, Expression.in("carrier",carrierCode));
    
    }

	public List<FlightRoute> getFlightInfoByRouteCarrier(String srcCode, String destCode,
			Calendar generationTime,String carrierCode, int limit) throws DAOException {
		// Matches on airport codes and carrier, with generation strictly after generationTime, and
		// returns up to limit rows.
		return findByCriteria(limit, null, new Criterion[] { Expression.eq("srccode",srcCode),
				Expression.eq("destcode",destCode) , Expression.eq("carrier",carrierCode),
				Expression.gt("generationTime", generationTime) });
	}
}
