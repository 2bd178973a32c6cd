/*
 * Writes one SearchTrackingBean as a row of the hotelsearchtracking table. insertintoTracker takes
 * a connection from ViaHotelDatabaseManager into the con field and turns the bean's query into a
 * JSONObject. It then reads the counts, identifiers and error-id lists, binds them in column order
 * to a single insert, and closes the connection in a finally block. It returns true only when the
 * update reports at least one row, and false when getting a connection fails, no row is written or
 * the insert throws.
 */
package com.allavan.hotel.searchtrackingDAO;

import com.allavan.b2c.util.JSONUtility;
import com.allavan.hotel.searchtrackingbean.SearchTrackingBean;
import com.allavan.hotels.viahotel.manager.ViaHotelDatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTrackingDao implements connectionInterface{

	private Connection con = null;

	private final static Logger s_logger = Logger.getLogger(SearchTrackingDao.class);

	private final static String TABLE_NAME = "hotelsearchtracking";

	/**
	 * Fifteen placeholders in the same order as the column list. PostgreSQL casts the third one to
	 * json, so the query text must be valid JSON.
	 */
	private static final String SEARCH_TRACKING_INSERT = "insert into "+TABLE_NAME+" (suppliername,createtime,hsq,stage,successcount,expectedcount,cachecount,suppliercount,sessionid,criteria,searchtype,suppliererrorhotelids,backenderrorhotelids,uierrorhotelids,valid) values (?,?,?::json,?,?,?,?,?,?,?,?,?,?,?,?)";


	public Connection getConnection() throws SQLException
	{

		return ViaHotelDatabaseManager.getConnection();

	}

	@Override
	public boolean insertintoTracker(SearchTrackingBean stb)
	{
		s_logger.info("Storing redis content into hotelsearchTRacking");

		String suppliername = stb.getSupplierName();
		// The bean's create time is read as milliseconds since the epoch, as the Timestamp(long)
		// constructor expects.
		Timestamp currentTimestamp = new Timestamp(stb.getCreateTime());
		JSONObject hsq = null; 
		try
		{
			con = getConnection();
			// Serializing and then reparsing yields a JSONObject whose text is bound to the json
			// column.
			hsq = new JSONObject(JSONUtility.convertToJson(stb.getHsq()));
		} catch (JSONException e)
		{
			s_logger.error("Error while converting hsq to json while storing search tracking "+e);
		} catch (SQLException e)
		{
			s_logger.error("Error while getting connection (ViaHotelDatabaseManager.getConnection())inside search tracking dao "+e);
			// Without a connection there is nothing to close, so this return comes before the try
			// whose finally closes con.
			return false;
		}
		String stage = stb.getStage().toString();
		int successCount = stb.getSuccessCount();
		int expectedCount = stb.getExpectedCount();
		int cachecount = stb.getCachedCount();
		int supplierCount = stb.getSupplierCount();
		String sessionId = stb.getSessionId();
		String criteria = stb.getCriteria();
		String searchType = stb.getSearchType().toString();
		String supplierErrorHotelIds = null;
		boolean valid = stb.isValid();
		// Each error-id list is stored as its toString text, or left null when the bean has none.
		if(stb.getSupplierErrorHotelIds() != null){
		  supplierErrorHotelIds = stb.getSupplierErrorHotelIds().toString();
		}
		String backendErrorHotelIds = null;
		if(stb.getBackendErrorHotelIds() != null){
			backendErrorHotelIds = stb.getBackendErrorHotelIds().toString();
		}
		String uiErrorHotelIds = null;
		if(stb.getUiErrorHotelIds() != null){
			uiErrorHotelIds = stb.getUiErrorHotelIds().toString();
		}
		
		try
		{
			// i advances after each bind, so the setter order below must match the column order in
			// SEARCH_TRACKING_INSERT.
			int i =1;
			PreparedStatement stmt = con.prepareStatement(SEARCH_TRACKING_INSERT);
			stmt.setString(i++,suppliername);
			stmt.setTimestamp(i++, currentTimestamp);
			stmt.setString(i++, hsq.toString());
			stmt.setString(i++, stage);
			stmt.setInt(i++, successCount);
			stmt.setInt(i++,expectedCount);
			stmt.setInt(i++, cachecount);
			stmt.setInt(i++, supplierCount);
			stmt.setString(i++,sessionId);
			stmt.setString(i++, criteria);
			stmt.setString(i++, searchType);
			stmt.setString(i++, supplierErrorHotelIds);
			stmt.setString(i++, backendErrorHotelIds);
			stmt.setString(i++, uiErrorHotelIds);
			stmt.setBoolean(i++, valid);
			// executeUpdate returns the affected row count; zero is treated as a failed insert.
			if(stmt.executeUpdate()>0)
			{
				s_logger.info("Successfullt stored redis content(Hotel search tracking) inside postgres");
				return true;
			}
			else
			{
				s_logger.info("Failed to stored redis content(Hotel search tracking) inside postgres");
				return false;
			}
		} catch (SQLException e)
		{
			s_logger.error("Error while storing search tracking data into Postgres"+e);
			return false;
		}
		finally
		{
			try
			{
				con.close();
			} catch (SQLException e)
			{
				s_logger.error("Error while closing the conection inside search tracking"+e);
			}
		}
	}
}
