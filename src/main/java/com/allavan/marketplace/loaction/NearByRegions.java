/*
 * Reads per-city nearby-region settings from near_by_regions_manage. Each row holds a city id, the
 * allowed and not-allowed regions as JSON objects, and an active flag. getRegionsExtraInfo runs
 * the query and turns each row into an instance through createResultFromDataSet. Rows that fail to
 * parse are logged, alerted and dropped, and the rest are still returned.
 */
package com.allavan.marketplace.loaction;

import com.allavan.accounts.util.SystemAlertHandler;
import com.allavan.b2c.data.util.DbObjectManager;
import com.allavan.hotels.viahotel.manager.ViaHotelDatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NearByRegions {

	public static Logger logger = LoggerFactory.getLogger(NearByRegions.class);
	private static final String TABLE_NAME = "near_by_regions_manage";
	private static final String COLUMN_CITY_ID = "city_id";
	private static final String COLUMN_ALLOWED_REGIONS = "allowed_regions";
	private static final String COLUMN_NOT_ALLOWED_REGIONS = "not_allowed_regions";
	private static final String COLUMN_IS_ACTIVE = "is_active";
	public static final String ALLOWED_DELIM = ",";
	public static final String NOT_ALLOWED_DELIM = ",";
	private static final String SQL_SELECT_NEARBY_REGIONS_ALL_EXTRA_INFO = "select * from " + TABLE_NAME;
	private static final String SQL_SELECT_NEARBY_REGIONS_EXTRA_INFO_FOR_CITY_ID = SQL_SELECT_NEARBY_REGIONS_ALL_EXTRA_INFO
			+ " where " + COLUMN_CITY_ID + " =?";
	
	private int cityId;

	public NearByRegions() {
	}

	public NearByRegions(int cityId, JSONObject allowedRegions, JSONObject notAllowedRegions, boolean isActive) {
		setCityId(cityId);
		setAllowedRegionsJson(allowedRegions);
		setNotAllowedRegionsJson(notAllowedRegions);
		setActive(isActive);
	}
	private boolean isActive = false;

	private JSONObject allowedRegionsJson = null;
	private JSONObject notAllowedRegionsJson = null;

	public JSONObject getAllowedRegionsJson() {
		return allowedRegionsJson;
	}

	public void setAllowedRegionsJson(JSONObject allowedRegionsJson) {
		this.allowedRegionsJson = allowedRegionsJson;
	}

	public JSONObject getNotAllowedRegionsJson() {
		return notAllowedRegionsJson;
	}

	public void setNotAllowedRegionsJson(JSONObject notAllowedRegionsJson) {
		this.notAllowedRegionsJson = notAllowedRegionsJson;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	/**
	 * A negative cityId returns every row in the table, while zero or above filters on that city,
	 * so 12 returns only rows whose city_id is 12. On a database failure the error is logged and
	 * alerted, and the list holds only the rows read before it.
	 */
	public static List<NearByRegions> getRegionsExtraInfo(int cityId) {
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		NearByRegions cityRegionExtraInfo;
		List<NearByRegions> regionExtraInfo=new ArrayList<NearByRegions>();
		try {
			conn = ViaHotelDatabaseManager.getConnection();
			if (cityId < 0) {
				psmt = conn.prepareStatement(SQL_SELECT_NEARBY_REGIONS_ALL_EXTRA_INFO);
			} else {
				psmt = conn.prepareStatement(SQL_SELECT_NEARBY_REGIONS_EXTRA_INFO_FOR_CITY_ID);
				psmt.setInt(1, cityId);
			}
			rs = psmt.executeQuery();
			while (rs.next()) {
				cityRegionExtraInfo = createResultFromDataSet(rs);
				// A null result marks a row that createResultFromDataSet could not parse; skipping
				// it keeps the other rows in the list.
				if(cityRegionExtraInfo!=null){
					regionExtraInfo.add(cityRegionExtraInfo);
				}
			}
		} catch (Exception e) {
			logger.error("Exception in getting region extra info", e);
			SystemAlertHandler.sendHotelAlert("Exception in getting region extra info", e);
		} finally {
			DbObjectManager.closeResources(rs, psmt, conn);
		}
		return regionExtraInfo;
	}

	/**
	 * Both JSON columns must hold JSON object text, since null or non-object text makes the
	 * JSONObject constructor throw and the row comes back null. cityId starts at -1 so the log and
	 * the alert still have a value when reading city_id itself fails.
	 */
	private static NearByRegions createResultFromDataSet(ResultSet rs) {
		NearByRegions cityRegionExtraInfo = null;
		int cityId = -1;
		try {
			cityId = rs.getInt(COLUMN_CITY_ID);
			JSONObject allowedRegions = new JSONObject(rs.getString(COLUMN_ALLOWED_REGIONS));
			JSONObject notAllowedRegions = new JSONObject(rs.getString(COLUMN_NOT_ALLOWED_REGIONS));
			boolean isActive = rs.getBoolean(COLUMN_IS_ACTIVE);
			cityRegionExtraInfo = new NearByRegions(cityId, allowedRegions, notAllowedRegions,isActive);
		} catch (Exception e) {
			logger.error("Exception in getting region extra info for cityId:-" + cityId, e);
			SystemAlertHandler.sendHotelAlert("Exception in getting region extra info for id:-" + cityId, e);
		}
		return cityRegionExtraInfo;
	}

}
