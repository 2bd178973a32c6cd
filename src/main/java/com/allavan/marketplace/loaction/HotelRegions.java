/*
 * Models a hotel map area (a region, highlight or airport) stored as a row of hotel_city_regions,
 * and moves it between that table, Solr and JSON. Rows become objects through
 * createResultFromDataSet, whose bounds text is a list of lat;lng points joined by ':' and parsed
 * by getLatLngObject. An instance inserts itself with storeNewRegionInDatabase, which first draws
 * the id from the table's sequence, and deletes itself by that id. Static jobs rework stored rows
 * in place: updateBound reduces bounds to four points, findRegionRedius fills missing radii in
 * batches, and indexRegionsInSolr posts each live region to Solr as Gson JSON.
 */
package com.allavan.marketplace.loaction;

import com.allavan.b2c.data.Resources;
import com.allavan.b2c.data.util.DbObjectManager;
import com.allavan.b2c.util.geoData.GeoUtility;
import com.allavan.gds.util.ListUtility;
import com.allavan.hotels.viahotel.manager.ViaHotelDatabaseManager;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotelRegions implements Comparable<HotelRegions> {

	private static final Logger logger = LoggerFactory.getLogger(HotelRegions.class);

	public static final String TABLE_NAME_HOTEL_REGIONS = "hotel_city_regions";
	public static final String CITY_ID_COLUMN = "cityid";
	public static final String REGION_ID_COLUMN = "regionid";
	/**
	 * Selects live rows only. indexRegionsInSolr reads every column through
	 * createResultFromDataSet, so the table must keep the column names that method asks for.
	 */
	public static final String SQL_REDIS_HOTEL_REGIONS = "select * from " + TABLE_NAME_HOTEL_REGIONS + " where "
			+ "islive" + "=" + "true";
	public static final String SQL_INSERT_REGION = "insert into " + TABLE_NAME_HOTEL_REGIONS
			+ "(regionid,cityid,regionname,centerlat,centerlng,type,bounds) values(?,?,?,?,?,?,?)";
	public static final String SQL_REDIS_HOTEL_REGION_FOR_ID = "select * from " + TABLE_NAME_HOTEL_REGIONS
			+ " where cityid=? and islive=true";
	/**
	 * Draws the next value of the regionid sequence. storeNewRegionInDatabase runs it before the
	 * insert, so the new row and this object share that id.
	 */
	public static final String SQL_NEXT_REGION_ID = "select nextval(\'"+ TABLE_NAME_HOTEL_REGIONS +"_regionid_seq\')";
	/**
	 * Picks rows that have bounds but no radius yet, so findRegionRedius computes only the radii
	 * that are missing and only from rows that have points.
	 */
	public static final String SQL_GET_NULL_RADIUS_REGIONS= "select * from "
			+ TABLE_NAME_HOTEL_REGIONS + " where region_radius is null and bounds is not null";
	public static final String SQL_UPDATE_REGION_RADIUS= "update "+ TABLE_NAME_HOTEL_REGIONS +" set region_radius=? where regionid=?";
	
	public static final String SQL_SOLR_REGIONS = 
			  "select * from " + TABLE_NAME_HOTEL_REGIONS + " where " + "islive" + "=" + "true";

	public static final String SQL_DELETE_REGION = "delete from " + TABLE_NAME_HOTEL_REGIONS + " where "+ REGION_ID_COLUMN +"=?";
	/**
	 * Holds the full name of createResultFromDataSet as text, so the compiler does not catch a
	 * rename or move of that method.
	 */
	public static final String PARSE_RESULTS_METHOD_NAME = "com.allavan.marketplace.loaction.HotelRegions.createResultFromDataSet";
	/**
	 * Separates the points in the bounds text, and each point is itself lat;lng, so
	 * "12.9;77.6:13.0;77.7" holds two points.
	 */
	public static final String HOTEL_CITY_REGION_BOUNDS_DELIMIT = ":";
	public static final String QUERY_GET_ALL_REGION_CITIES = "select " + CITY_ID_COLUMN + " from " + TABLE_NAME_HOTEL_REGIONS
			+ " group by "+ CITY_ID_COLUMN;
	public static final String QUERYT_GET_ALL_REGION_IDS= "select " + REGION_ID_COLUMN + " from " + TABLE_NAME_HOTEL_REGIONS;
	



	private String regionName;
	private int regionId;
	private double centerLat;
	private double centerlng;
	/**
	 * Gson leaves the transient fields cityId, isLive, supplierRegionId and type out of the JSON
	 * built in indexRegionsInSolr. The other instance fields go in.
	 */
	private transient int cityId;
	private List<LatLng> bounds = null;
	private transient boolean isLive;

	private transient int supplierRegionId;
	private double regionRadius;
	private transient areaType type;
	/**
	 * Raw value of the type column, kept next to the enum so that an id with no matching areaType
	 * still survives reading and still reaches the Solr JSON.
	 */
	private int areaTypeId;
	
	
	
	
	
	public int getAreaTypeId() {
		return areaTypeId;
	}

	public void setAreaTypeId(int areaTypeId) {
		this.areaTypeId = areaTypeId;
	}

	public areaType getType() {
		return type;
	}

	public void setType(areaType type) {
		this.type = type;
	}

	public double getRegionRadius() {
		return regionRadius;
	}

	public void setRegionRadius(double regionRadius) {
		this.regionRadius = regionRadius;
	}

	public int getSupplierRegionId() {
		return supplierRegionId;
	}

	public void setSupplierRegionId(int supplierRegionId) {
		this.supplierRegionId = supplierRegionId;
	}

	public boolean isLive() {
		return isLive;
	}

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public double getCenterLat() {
		return centerLat;
	}

	public void setCenterLat(double centerLat) {
		this.centerLat = centerLat;
	}

	public double getCenterlng() {
		return centerlng;
	}

	public void setCenterlng(double centerlng) {
		this.centerlng = centerlng;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public List<LatLng> getBounds() {
		return bounds;
	}

	public void setBounds(List<LatLng> bounds) {
		this.bounds = bounds;
	}

	
	public static class LatLng {
		@Expose
		private double lat;
		@Expose
		private double lng;

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public double getLng() {
			return lng;
		}

		public void setLng(double lng) {
			this.lng = lng;
		}

	}
	
	
	
	/**
	 * Turns each lat;lng string into a point, keeping list order. For "12.9;77.6" the split on ';'
	 * gives lat 12.9 and lng 77.6. A string with no ';' throws ArrayIndexOutOfBoundsException and
	 * non-numeric text throws NumberFormatException, and either one ends the whole call. An empty
	 * list gives an empty list.
	 */
	public static List<HotelRegions.LatLng> getLatLngObject(List<String> latLngList){
		List<HotelRegions.LatLng> latLngObjectList = new ArrayList<HotelRegions.LatLng>();
		HotelRegions.LatLng latLngObject;
		for (String latLng : latLngList) {
			String[] latLngWithSeparator = latLng.split("\\;");
			double lat = Double.valueOf(latLngWithSeparator[0]);
			double lng = Double.valueOf(latLngWithSeparator[1]);
      latLngObject = new HotelRegions.LatLng();
  		latLngObject.setLat(lat);
  		latLngObject.setLng(lng);
  		latLngObjectList.add(latLngObject);
      }
	  return latLngObjectList;
	}
	 
	/**
	 * Runs storeNewRegionInDatabase but drops its success flag, so a failed insert shows up only
	 * in the log.
	 */
	public void store() {
		storeNewRegionInDatabase();
	}
	/**
	 * Inserts this region as a new row and returns true, or logs the error and returns false on
	 * any exception. The city, name, center, bounds and a non-null type must be set before the
	 * call.
	 */
	public boolean storeNewRegionInDatabase() {
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;

		try {
			conn = ViaHotelDatabaseManager.getConnection();
			psmt = conn.prepareStatement(SQL_NEXT_REGION_ID);
			rs = psmt.executeQuery();
			// The fetched id overwrites this object's regionId before the insert runs, so the id
			// stays changed even if the insert then fails.
			if (rs.next()) {
				setRegionId(rs.getInt(1));
			}

			psmt = conn.prepareStatement(SQL_INSERT_REGION);
			psmt.setInt(1, this.getRegionId());
			psmt.setInt(2, this.getCityId());
			psmt.setString(3, this.getRegionName());
			psmt.setDouble(4, this.getCenterLat());
			psmt.setDouble(5, this.getCenterlng());
			// A null type throws NullPointerException here, and the catch turns it into a false
			// return with nothing inserted.
			psmt.setInt(6, this.getType().getTypeId());
			psmt.setString(7, GeoUtility.getCoordinateString(getBounds()));
			psmt.executeUpdate();

			return true;
		} catch (Exception e) {
			logger.error("Error In storing or indexing hotel_landmarks in database or solr", e);
		} finally {
			DbObjectManager.closeResources(rs, psmt, conn);
		}
		return false;
	}

	/**
	 * Deletes the row with this object's regionId. It returns true once the statement runs, even
	 * when no row had that id; only an exception gives false.
	 */
	public boolean deleteFromDatabase() {
				Connection conn = null;
				PreparedStatement psmt = null;
				ResultSet rs = null;

				try {
					conn = ViaHotelDatabaseManager.getConnection();
					psmt = conn.prepareStatement(SQL_DELETE_REGION);
					psmt.setInt(1, this.getRegionId());
					psmt.executeUpdate();
					return true;
				} catch (Exception e) {
					logger.error("Exception in deleting region for region id:- " + getRegionId());
				} finally {
					DbObjectManager.closeResources(rs, psmt, conn);
				}
				return false;
	}
	
	
	/**
	 * Rewrites the bounds of every row in the table, live or not, to the four points that
	 * GeoUtility.getAreaBoundryFourPoints derives from the stored points. Those points are read
	 * with ':' between points and ';' inside each one. An exception on any row stops the loop, so
	 * later rows keep their old bounds, and the log names the region that was being read.
	 */
	public static void updateBound() {
		String SQL_GET_REGION_BOUNDS="select regionid,bounds from "+ TABLE_NAME_HOTEL_REGIONS;
		String SQL_UPDATE_BOUNDS="update "+ TABLE_NAME_HOTEL_REGIONS +" set bounds=? where regionid=?";
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int regionId=0;
		

		try {
			conn = ViaHotelDatabaseManager.getConnection();
			psmt = conn.prepareStatement(SQL_GET_REGION_BOUNDS);
			rs = psmt.executeQuery();
			while (rs.next()) {
				regionId = rs.getInt("regionid");
				List<HotelRegions.LatLng> fourPointList = GeoUtility.getAreaBoundryFourPoints(
						GeoUtility.getCoordinatesList(rs.getString("bounds"), "\\:", "\\;"));
				StringBuffer sb = new StringBuffer();
				for (HotelRegions.LatLng latlng : fourPointList) {
					// Each point is written as lat;lng followed by ':', so points (1.0,2.0) and
					// (3.0,4.0) become "1.0;2.0:3.0;4.0:" with a trailing ':'.
					sb.append(latlng.getLat() + ";" + latlng.getLng() + ":");
				}
				// When the four-point step returns no points, the row is left unchanged rather
				// than blanked.
				if (sb != null && sb.length() > 0) {
					// The update runs on the same connection while the select's result set is
					// still being read, with a fresh statement for each row.
					try (PreparedStatement updateStmt = conn.prepareStatement(SQL_UPDATE_BOUNDS)) {
						updateStmt.setString(1, sb.toString());
						updateStmt.setInt(2, regionId);
						updateStmt.executeUpdate();
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception in Updating Bounds for regionid" + regionId, e);
		} finally {
			DbObjectManager.closeResources(rs, psmt, conn);
		}
		
	}
	
	/**
	 * Fills region_radius for rows that have bounds but no radius, using
	 * GeoUtility.getLongestRadius on the stored points and the center. Updates are queued and sent
	 * in batches of 1000. With 2500 matching rows, batches run after rows 1000 and 2000,
	 * updateCount drops back to 0 each time, and the last 500 go in the batch after the loop. An
	 * exception stops the job, and any updates still queued are not sent.
	 */
	public static void findRegionRedius() {
		Connection conn = null;
		PreparedStatement psmt = null;
		PreparedStatement updateStmt=null;
		ResultSet rs = null;
		int updateCount=0;
		int regionId=0;
		

		try {
			conn = ViaHotelDatabaseManager.getConnection();
			psmt = conn.prepareStatement(SQL_GET_NULL_RADIUS_REGIONS);
			updateStmt= conn.prepareStatement(SQL_UPDATE_REGION_RADIUS);
			rs = psmt.executeQuery();
			while (rs.next()) {
				String bounds=rs.getString("bounds");
				regionId=rs.getInt("regionid");
				List<HotelRegions.LatLng> boundsList=GeoUtility.getCoordinatesList(bounds, "\\:", "\\;");
				double centerLat=rs.getDouble("centerlat");
				double centerLng=rs.getDouble("centerlng");
				double longestRadius=GeoUtility.getLongestRadius(boundsList, centerLat, centerLng);
				updateStmt.setDouble(1, longestRadius);
				updateStmt.setInt(2, regionId);
				updateStmt.addBatch();
				updateCount++;
				// flush the batch every 1000 rows
				if(updateCount>=1000){
					updateStmt.executeBatch();
					updateCount= updateCount - 1000;
				}
			}
			if(updateCount>0){
				updateStmt.executeBatch();
			}
		} catch (Exception e) {
			logger.error("Exception in  finding radius for regionid" + regionId, e);
		} finally {
			DbObjectManager.closeResources(rs, psmt, conn);
		}
		
	}
	
	/**
	 * Reads every live region and posts each one to Solr as its own one-element JSON array, so n
	 * live regions mean n HTTP requests. An exception from the database or from any post ends the
	 * loop, and the remaining regions are not posted.
	 */
	public static void indexRegionsInSolr() {

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		boolean closeConn = false;
		try {
			if (conn == null) {
				conn = ViaHotelDatabaseManager.getConnection();
				closeConn = true;
			}
			psmt = conn.prepareStatement(SQL_REDIS_HOTEL_REGIONS);
			rs = psmt.executeQuery();

			while (rs.next()) {
				HotelRegions region = createResultFromDataSet(rs);
				Gson gson = new Gson();
				String json = gson.toJson(region);
				// The query already keeps only live rows, so this check repeats that filter on the
				// islive value read back into the object.
				if (region.isLive()) { 
					postToSolr("[" + json + "]");
				}
			}
		} catch (Exception e) {
			logger.error("Error occurred while initializing Hotel Regions", e);
		} finally {
			DbObjectManager.closeResources(rs, psmt, conn, closeConn);
		}
	}
	
	// one JSON update request to the regions index named in SOLR_REGIONS_URL
	private static void postToSolr(String jsonDocs) throws Exception {
		// commit=true asks Solr to commit after every request. A non-200 status is only logged,
		// not thrown, so the loop goes on to the next region; an I/O failure does throw.
		HttpURLConnection con = (HttpURLConnection) new URL(Resources.getCleanValue("SOLR_REGIONS_URL") + "/update?commit=true").openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = con.getOutputStream()) {
			out.write(jsonDocs.getBytes(StandardCharsets.UTF_8));
		}
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			logger.error("Solr refused region update: HTTP " + con.getResponseCode());
		}
		con.disconnect();
	}

	/**
	 * Builds a region from the current row by column name, so the cursor must already be on a row.
	 * By the JDBC getters' rules, a SQL NULL region_radius reads as 0.0 and a NULL islive as
	 * false. The bounds text is cut on ':' and each piece is parsed by getLatLngObject. A type id
	 * with no areaType leaves type null, while areaTypeId keeps the raw number.
	 */
	public static HotelRegions createResultFromDataSet(ResultSet rs) throws SQLException {
		HotelRegions region = new HotelRegions();
		region.setRegionId(rs.getInt("regionid"));
		region.setCityId(rs.getInt("cityid"));
		region.setCenterLat(rs.getDouble("centerlat"));
		region.setCenterlng(rs.getDouble("centerlng"));
		region.setRegionName(rs.getString("regionname"));
		region.setRegionRadius(rs.getDouble("region_radius"));
		region.setLive(rs.getBoolean("islive"));
		region.setBounds(getLatLngObject(ListUtility.toList(rs.getString("bounds"), 
				HOTEL_CITY_REGION_BOUNDS_DELIMIT)));
		int areaTypeId = rs.getInt("type");
		region.setType(getAreaType(areaTypeId));
		region.setAreaTypeId(areaTypeId);
		return region;
	}
	
	/**
	 * True when either the enum or the raw id says highlight, so an object with only one of the
	 * two set still counts. Rows read by createResultFromDataSet set both.
	 */
	public boolean isHighlight(){
		if(getType()!=areaType.HIGHLIGHT && getAreaTypeId()!=areaType.HIGHLIGHT.getTypeId()){
			return false;
		}
		return true;
	}
	
	/**
	 * Linear search over the three constants. 2 gives HIGHLIGHT, while an id with no constant,
	 * such as 7, gives null.
	 */
	public static areaType getAreaType(int areaId){
		for(areaType type:areaType.values()){
			if(type.getTypeId()==areaId){
				return type;
			}
		}
		return null;
	}
	
/**
 * Builds [{name, lat, lng, bounds:[{lat, lng}, ...]}, ...] in list order. A null or empty list
 * gives an empty array, and a region with null or empty bounds gets no bounds key at all.
 */
public static JSONArray getRegionJsonArray(List<HotelRegions> regions)throws Exception{
		JSONObject json;
		JSONArray jsonLandmarkArray=new JSONArray();
		if(regions!=null && regions.size()>0){
			for(HotelRegions region:regions){
				json=new JSONObject();
				json.put("name", region.getRegionName());
				json.put("lat", region.getCenterLat());
				json.put("lng", region.getCenterlng());
				if(region.getBounds()!=null && region.getBounds().size()>0){
					JSONArray LatlngJsonArray=new JSONArray();
					JSONObject LatlngJsonObject;
					for(LatLng latLng: region.getBounds()){
						LatlngJsonObject=new JSONObject();
						LatlngJsonObject.put("lat", latLng.getLat());
						LatlngJsonObject.put("lng", latLng.getLng());
						LatlngJsonArray.put(LatlngJsonObject);
					}
					json.put("bounds", LatlngJsonArray);
				}
				jsonLandmarkArray.put(json);
			}
		}
		return jsonLandmarkArray;
	}

	/**
	 * The ids are the values stored in the table's type column; getAreaType and the highlight
	 * queries below match on them.
	 */
	public static enum areaType {
		REGION(1, "Region"), HIGHLIGHT(2, "HighLight"), AIRPORT(3, "Airport");

		public String typeName;
		public int id;

		public String getTypeName() {
			return typeName;
		}

		public int getTypeId() {
			return id;
		}

		areaType(int id, String name) {
			this.typeName = name;
			this.id = id;
		}
	}
	
	/**
	 * Orders regions by name with String.compareTo, so the order is case-sensitive, and a null
	 * name on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(HotelRegions region) {
		return this.getRegionName().compareTo(region.getRegionName());
	}
	
	/**
	 * The highlight id is joined into the SQL text when the class loads, so these queries carry
	 * type=2 as a literal.
	 */
	public static final String SQL_HIGHLIGHT_CITY_IDS = "select "+ CITY_ID_COLUMN  +" from " + TABLE_NAME_HOTEL_REGIONS
			+ " where type="+areaType.HIGHLIGHT.getTypeId()+" and islive=true group by "+ CITY_ID_COLUMN;
	
	public static final String SQL_GET_ALL_HIGHLIGHTS = "select * from " + TABLE_NAME_HOTEL_REGIONS
			+ " where type="+areaType.HIGHLIGHT.getTypeId()+" and islive=true";
	
	public static final String SQL_HIGHLIGHT_AVAILABLE_FOR_CITY_ID = "select "+ CITY_ID_COLUMN  +" from " + TABLE_NAME_HOTEL_REGIONS
			+ " where type="+areaType.HIGHLIGHT.getTypeId()+" and "+ CITY_ID_COLUMN +"=? and islive=true group by cityid ";
	
	
	
	/**
	 * Returns the distinct city ids that have any region row, live or not, since the query groups
	 * by cityid with no islive filter. On an exception the error is logged and the set holds only
	 * the ids read before it, possibly none.
	 */
	public static Set<Integer> getAllRegionsCities() {
		Set<Integer> regionCityIds=new HashSet<Integer>();
		
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		boolean closeConn = false;
		try {
			conn = ViaHotelDatabaseManager.getConnection();
			closeConn = true;
			
			psmt = conn.prepareStatement(QUERY_GET_ALL_REGION_CITIES);
			rs = psmt.executeQuery();
			while (rs.next()) {
				regionCityIds.add(rs.getInt(CITY_ID_COLUMN));
			}
		} catch (Exception e) {
			logger.error("Error occurred while getting Hotel Regions all cities", e);
		} finally {
			DbObjectManager.closeResources(rs, psmt, conn, closeConn);
		}
		return regionCityIds;
	}
	
	/**
	 * Returns every regionid in the table, live or not. Failure works as in getAllRegionsCities:
	 * the error is logged and a partial or empty set is returned.
	 */
	public static Set<Integer> getAllRegionsIDs() {
		Set<Integer> regionIDs=new HashSet<Integer>();
		
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		boolean closeConn = false;
		try {
			conn = ViaHotelDatabaseManager.getConnection();
			closeConn = true;
			
			psmt = conn.prepareStatement(QUERYT_GET_ALL_REGION_IDS);
			rs = psmt.executeQuery();
			while (rs.next()) {
				regionIDs.add(rs.getInt(REGION_ID_COLUMN));
			}
		} catch (Exception e) {
			logger.error("Error occurred while getting Hotel Regions IDs", e);
		} finally {
			DbObjectManager.closeResources(rs, psmt, conn, closeConn);
		}
		return regionIDs;
	}

}
