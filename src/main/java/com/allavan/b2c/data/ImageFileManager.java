package com.allavan.b2c.data;

import com.allavan.accounts.util.AccountsDatabaseManager;
import com.allavan.b2c.data.util.DbObjectManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * This class can be used to manage the list of Images which need
 * replication.
 * 
 * Images can belong to any agent. As they are created(reseller specific artwork and reseller specific logos) they
 * will be listed in the database.
 * 
 */
public class ImageFileManager {

	private static final Logger s_logger = LoggerFactory.getLogger(ImageFileManager.class);
	
	public static final String TABLE_NAME = "image_file_data";
	public static final String SQL_GET_ALL_IMAGES = "select * from "+ImageFileManager.TABLE_NAME;
	public static final String SQL_GET_ALL_IMAGES_BY_STATUS = "select * from "+ImageFileManager.TABLE_NAME+" where status=?";
	public static final String SQL_GET_ALL_IMAGES_FOR_AGENT = "select * from "+ImageFileManager.TABLE_NAME+" where reseller_id=?";
	public static final String SQL_GET_ALL_IMAGES_FOR_AGENT_WITH_STATUS = "select * from "+ImageFileManager.TABLE_NAME+" where reseller_id=? and status=?";
	public static final String SQL_GET_ALL_IMAGES_FOR_MACHINE = "select * from "+ImageFileManager.TABLE_NAME+" where server=? and status=?";
	public static final String SQL_DELETE_IMAGE = "delete from "+ImageFileManager.TABLE_NAME+" where id=?";
	public static final String SQL_UPDATE_IMAGE_STATUS = "update "+ImageFileManager.TABLE_NAME+" set status=? where id=?";
	public static final String SQL_UPDATE_IMAGE_STATUS_WITH_FILENAME = "update "+ImageFileManager.TABLE_NAME+" set status=? where image_name=?";
	public static final String SQL_UPDATE_IMAGE_STATUS_WITH_FILENAME_AGENTID = "update "+ImageFileManager.TABLE_NAME+" set status = ? where reseller_id = ? and image_name = ?";
	public static final String SQL_ADD_IMAGE_DATA = "insert into "+ImageFileManager.TABLE_NAME+" (reseller_id,image_name, image_path, server, create_ts, status) values (?,?,?,?,?,?)";
	
	
	/**
	 * Stored as a one-letter string in the status column. 'A' means awaiting approval and 'P'
	 * means approved, so the letters are not always initials.
	 */
	public static final char STATUS_NEW = 'N';
	public static final char STATUS_APPROVAL = 'A';
	public static final char STATUS_APPROVED = 'P';
	public static final char STATUS_DECLINED = 'D';
	
	/**
	 * m_id stays -1 until a record is read back from the table, because addImageRecord does not
	 * set it.
	 */
	public static class ImageFileData
	{
		public char m_status;
		public int m_id;
		public int m_resellerId;

		public String m_imagePath;
		public String m_imageName;
		public Date m_timeStamp;
		public String m_altName;

		public ImageFileData(){
			m_id = -1;
			m_resellerId = -1;
			m_status = STATUS_NEW;
			m_imagePath = "";
			m_imageName = "";
			m_timeStamp = null;
			m_altName = "";
		}
		
		/**
		 * Returns null for any letter other than the four statuses.
		 */
		public String getStatusString(){
			String stat = null;
			if(m_status == STATUS_NEW)
				stat = "New";
			else if(m_status == STATUS_APPROVAL)
				stat = "Approval";
			else if(m_status == STATUS_APPROVED)
				stat = "Approved";
			else if(m_status == STATUS_DECLINED)
				stat = "Declined";
				
			return stat;
		}
		
		/**
		 * Note the argument order, path then name. The seven-argument constructor takes name then
		 * path.
		 */
		public ImageFileData(int reseller, String imagePath, String imageName){
			m_id = -1;
			m_resellerId = reseller;
			m_status = STATUS_NEW;
			m_imageName = imageName; 
			m_imagePath = imagePath;
			m_timeStamp = null;
			m_altName = "";
		}
		
		/**
		 * Used for rows read from image_file_data. Here the status is taken as given.
		 */
		public ImageFileData(int id, int reseller, String imageName, String imagePath, Date time, char status, String altName){
			m_id = id;
			m_resellerId = reseller;
			m_status = status;
			m_imageName = imageName;
			m_imagePath = imagePath;
			m_timeStamp = time;
			m_altName = altName;
		}
				
	};// end of inner class
	
	//
	// addImageRecord
	//
	// Adds the image object to the database
	// 
	// Parameters: 
	// 		conn	: Database connection if one exists, otherwise pass null
	// 		image	: Image file data
	//		machine	: server name where this image exists
	public static void addImageRecord(Connection conn, ImageFileManager.ImageFileData image, String machine) throws Exception {

		PreparedStatement pstmt = null;
		boolean closeConn = false;
		
		// A connection passed in by the caller is used as-is and left open. Only a connection
		// opened here is closed in finally.
		if(conn == null)
		{
			conn = AccountsDatabaseManager.getConnection();
			closeConn = true;
		}
		try
		{
			// Adds the image as a new record. 
			pstmt = conn.prepareStatement(SQL_ADD_IMAGE_DATA);
			
			pstmt.setInt(1, image.m_resellerId);
			pstmt.setString(2,  image.m_imageName);
			pstmt.setString(3,  image.m_imagePath);
			pstmt.setString(4,  machine);
			// create_ts is always the insert time and status is always "N". The image's
			// m_timeStamp, m_status and m_altName are not written.
			pstmt.setTimestamp(5,  new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis()));
			pstmt.setString(6,  "N");
			
			pstmt.executeUpdate();
			// Closed here and set to null so finally does not close it a second time.
			pstmt.close();
			pstmt = null;
		}
		catch(SQLException e)
		{
			try
			{
				// Rolls back the whole connection, including a caller's earlier uncommitted work.
				// A failing rollback is ignored so the original SQLException is the one thrown.
				conn.rollback();
			}
			catch(Exception e1)
			{
			}
			
			throw e;
		}
		finally
		{
			if(pstmt != null)
			{
				try
				{
					pstmt.close();
				}
				catch(Exception e1)
				{
				}
				
				pstmt = null;
			}
			// closeConn is true only when the connection was opened above.
			if(closeConn && conn != null)
			{
				try
				{
					conn.close();
				}
				catch(Exception e1)
				{
				}
				
				conn = null;
			}
		}
	}
	
	
	//
	// getAllImages
	//
	// Gets all Images that have been saved as image records in the database (belonging to all agents)
	public static List<ImageFileData> getAllImages() throws Exception{
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		List<ImageFileData> imagesList = new ArrayList<ImageFileData>();

		try {			
			conn = AccountsDatabaseManager.getConnection();
			psmt = conn.prepareStatement(SQL_GET_ALL_IMAGES);
			rs = psmt.executeQuery();
			
			// Each row needs a non-null create_ts and a non-empty status. Otherwise building the
			// entry throws and no list is returned.
			while(rs.next()) {
				imagesList.add(new ImageFileData(
						rs.getInt("id"), rs.getInt("reseller_id"), rs.getString("image_name"), 
						rs.getString("image_path"), new Date( rs.getTimestamp("create_ts").getTime()), 
						rs.getString("status").charAt(0), rs.getString("alternate_name")
						));
			}
			
		} finally {
			
			DbObjectManager.closeResources(rs, psmt, conn);
		}
		return imagesList;
	}
	
	//
	// getAllImagesByStatus
	//
	// Gets images based on their status from the database (belonging to all agents)
	// status = Status of the image
	// 		new -> STATUS_NEW
	//		approval -> STATUS_APPROVAL
	//		approved -> STATUS_APPROVED
	//		declined -> STATUS_DECLINED
	public static List<ImageFileData> getAllImagesByStatus(char status) throws Exception{
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		List<ImageFileData> imagesList = new ArrayList<ImageFileData>();

		try {			
			conn = AccountsDatabaseManager.getConnection();
			psmt = conn.prepareStatement(SQL_GET_ALL_IMAGES_BY_STATUS);
			// The char is bound as a one-letter string to match the stored values, e.g. 'P'
			// becomes "P".
			psmt.setString(1, status+"");
			rs = psmt.executeQuery();
			
			while(rs.next()) {
				imagesList.add(new ImageFileData(
						rs.getInt("id"), rs.getInt("reseller_id"), rs.getString("image_name"), 
						rs.getString("image_path"), new Date( rs.getTimestamp("create_ts").getTime()), 
						rs.getString("status").charAt(0), rs.getString("alternate_name")
						));
			}
			
		} finally {
			
			DbObjectManager.closeResources(rs, psmt, conn);
		}
		return imagesList;
	}
	
	
	//
	// getAllImagesByReseller
	//
	// Gets all Images for an agent from the database
	// reseller = Reseller id
	public static List<ImageFileData> getAllImagesByReseller(int reseller) throws Exception{
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		List<ImageFileData> imagesList = new ArrayList<ImageFileData>();

		try {			
			conn = AccountsDatabaseManager.getConnection();
			psmt = conn.prepareStatement(SQL_GET_ALL_IMAGES_FOR_AGENT);
			psmt.setInt(1, reseller);
			rs = psmt.executeQuery();
			
			while(rs.next()) {
				imagesList.add(new ImageFileData(
						rs.getInt("id"), rs.getInt("reseller_id"), rs.getString("image_name"), 
						rs.getString("image_path"), new Date( rs.getTimestamp("create_ts").getTime()), 
						rs.getString("status").charAt(0), rs.getString("alternate_name")
						));
			}
			
		} finally {
			
			DbObjectManager.closeResources(rs, psmt, conn);
		}
		return imagesList;
	}
	
	
	//
	// getAllImagesByResellerWithStatus
	//
	// Gets all images based on reseller id and their status from the database
	// reseller = Reseller id
	// status = Status of the image
	// 		new -> STATUS_NEW
	//		approval -> STATUS_APPROVAL
	//		approved -> STATUS_APPROVED
	//		declined -> STATUS_DECLINED
	public static List<ImageFileData> getAllImagesByResellerWithStatus(int reseller, char status) throws Exception{
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		List<ImageFileData> imagesList = new ArrayList<ImageFileData>();

		try {			
			conn = AccountsDatabaseManager.getConnection();
			psmt = conn.prepareStatement(SQL_GET_ALL_IMAGES_FOR_AGENT_WITH_STATUS);
			psmt.setInt(1, reseller);
			psmt.setString(2, status+"");
			rs = psmt.executeQuery();
			
			while(rs.next()) {
				imagesList.add(new ImageFileData(
						rs.getInt("id"), rs.getInt("reseller_id"), rs.getString("image_name"), 
						rs.getString("image_path"), new Date( rs.getTimestamp("create_ts").getTime()), 
						rs.getString("status").charAt(0), rs.getString("alternate_name")
						));
			}
			
		} finally {
			
			DbObjectManager.closeResources(rs, psmt, conn);
		}
		return imagesList;
	}
	
	
	
	//
	// getAllImagesOnCurrentMachine
	//
	// Gets all the Image records which are present on the current machine.
	// machine	= Name of the current machine
	// status	= status of images to be retrieved
	// 		new -> STATUS_NEW
	//		approval -> STATUS_APPROVAL
	//		approved -> STATUS_APPROVED
	//		declined -> STATUS_DECLINED
	public static List<ImageFileData> getAllImagesOnCurrentMachine(String machine, char status) throws Exception{
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		List<ImageFileData> imagesList = new ArrayList<ImageFileData>();

		try {			
			conn = AccountsDatabaseManager.getConnection();
			// Matches the server name written by addImageRecord.
			psmt = conn.prepareStatement(SQL_GET_ALL_IMAGES_FOR_MACHINE);
			psmt.setString(1, machine);
			psmt.setString(2, status+"");
			rs = psmt.executeQuery();
			
			while(rs.next()) {
				imagesList.add(new ImageFileData(
						rs.getInt("id"), rs.getInt("reseller_id"), rs.getString("image_name"), 
						rs.getString("image_path"), new Date( rs.getTimestamp("create_ts").getTime()), 
						rs.getString("status").charAt(0), rs.getString("alternate_name")
						));
			}
			
		} finally {
			
			DbObjectManager.closeResources(rs, psmt, conn);
		}
		return imagesList;
	}

	
	
	//
	// deleteImageRecord
	//
	// Deletes the image record whose id matches the image passed
	// image = image whose record has to be deleted
	public static void deleteImageRecord(Connection conn, ImageFileData image) throws Exception {
		PreparedStatement pstmt = null;
		// closeConn records whether the connection was opened here rather than passed in.
		boolean closeConn = false;
		
		if(conn == null) {
			conn = AccountsDatabaseManager.getConnection();
			closeConn = true;
		}
		try {
			// Delete the image that matches the ID of the provided image. 
			pstmt = conn.prepareStatement(SQL_DELETE_IMAGE);
			// Only m_id is used. The other fields of the image play no part.
			pstmt.setInt(1,  image.m_id);
			pstmt.executeUpdate();
		}
		catch(SQLException e) {
			throw e;
		}
		finally
		{
			DbObjectManager.closeResources(null, pstmt, conn, closeConn);
		}
	}
	
	
	
	//
	// updateImageRecord
	//
	// Updates the status of an image retrieved from the database
	// id = id of the image
	// status = Status of the image
	// 		new -> STATUS_NEW
	//		approval -> STATUS_APPROVAL
	//		approved -> STATUS_APPROVED
	//		declined -> STATUS_DECLINED
	public static void updateImageRecord(Connection conn, int id, char status) throws Exception {
		PreparedStatement pstmt = null;
		boolean closeConn = false;
		
		if(conn == null) {
			conn = AccountsDatabaseManager.getConnection();
			closeConn = true;
		}
		try {
			pstmt = conn.prepareStatement(SQL_UPDATE_IMAGE_STATUS);
			pstmt.setString(1, status+"");
			pstmt.setInt(2,  id);
			pstmt.executeUpdate();
		}
		catch(SQLException e) {
			throw e;
		}
		finally
		{
			DbObjectManager.closeResources(null, pstmt, conn, closeConn);
		}
	}
	
	//
	// updateImageRecordWithFileName
	//
	// Updates the status of an image retrieved from the database
	// filename = filename of the image
	// status = Status of the image
	// 		new -> STATUS_NEW
	//		approval -> STATUS_APPROVAL
	//		approved -> STATUS_APPROVED
	//		declined -> STATUS_DECLINED
	public static void updateImageRecordWithFileName(Connection conn, String filename, char status) throws Exception{
		PreparedStatement pstmt = null;
		boolean closeConn = false;
		
		try{
			if(conn == null) {
				conn = AccountsDatabaseManager.getConnection();
				closeConn = true;
			}

			// Updates every row with this file name, for all resellers.
			// updateImageRecordWithFileNameAgent limits the update to one reseller.
			pstmt = conn.prepareStatement(SQL_UPDATE_IMAGE_STATUS_WITH_FILENAME);
			pstmt.setString(1, status+"");
			pstmt.setString(2, filename);
			pstmt.executeUpdate();
			
		}
		catch(SQLException e) {
			throw e;
		}
		finally
		{
			DbObjectManager.closeResources(null, pstmt, conn, closeConn);
		}	
	}
	
	
	//
	// updateImageRecordWithFileNameAgent
	//
	// Updates the status of an agent's image identified by its filename
	// agentid = agent id
	// filename = filename of the image
	// status = Status of the image
	// 		new -> STATUS_NEW
	//		approval -> STATUS_APPROVAL
	//		approved -> STATUS_APPROVED
	//		declined -> STATUS_DECLINED
	public static void updateImageRecordWithFileNameAgent(Connection conn, int agentid, String filename, char status) throws Exception{

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean closeConn = false;
		
		try
		{
			if(conn == null) {
				conn = AccountsDatabaseManager.getConnection();
				closeConn = true;
			}

			// Both reseller and file name must match.
			pstmt = conn.prepareStatement(SQL_UPDATE_IMAGE_STATUS_WITH_FILENAME_AGENTID);
			pstmt.setString(1, status+"");
			pstmt.setInt(2, agentid);
			pstmt.setString(3, filename);
			pstmt.executeUpdate();
			
		}
		catch(SQLException e) {
			throw e;
		}
		finally
		{
			DbObjectManager.closeResources(rs, pstmt, conn, closeConn);
		}	
	}
	
}
