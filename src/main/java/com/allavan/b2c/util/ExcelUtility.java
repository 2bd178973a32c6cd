/*
 * Writes report cells to a jxl sheet or, when the current thread's user preference asks for CSV,
 * to CSVUtility instead. It also reads cells back from jxl and Apache POI sheets. Static writers
 * take an explicit column and row. Instance writers keep a cursor: they write at (col, row) and
 * then step col by one, so a caller sets the row and fills a line left to right. addExcelHeaders
 * and addDataInRow use POI to lay out a map's keys as headers and JSON values beneath them.
 */
package com.allavan.b2c.util;

import com.allavan.accounts.user.UserPreferencesThreadLocals;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import jxl.Sheet;
import jxl.format.CellFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableSheet;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONObject;

public class ExcelUtility {

	/**
	 * This cursor is used by the instance writers; their CSV branches leave it unchanged.
	 */
	private int col, row;
	
	public ExcelUtility(int col, int row) {
		this.col = col;
		this.row = row;
	}
	
	public static void addLabelCell(WritableSheet sheet, String value, int col, int row, CellFormat cellFormat) throws Exception {
		if (UserPreferencesThreadLocals.isTallyReportRequiredInCsv()) {
			CSVUtility.addLabelCell(value, col, row);
		} else {
			Label label = new Label(col, row, value, cellFormat);
		    sheet.addCell(label);
		}
	}
	
	public static void addNumberCell(WritableSheet sheet, double value, int col, int row, CellFormat cellFormat) throws Exception {
		if (UserPreferencesThreadLocals.isTallyReportRequiredInCsv()) {
			CSVUtility.addNumberCell(value, col, row);
		} else {
			jxl.write.Number number = new jxl.write.Number(col, row, value, cellFormat);
		    sheet.addCell(number);
		}
	}

	/**
	 * Unlike addNumberCell, this always writes to the sheet and ignores the CSV preference, as
	 * does addDateCell.
	 */
	public static void addFloatCell(WritableSheet sheet, double value, int col, int row, CellFormat cellFormat) throws Exception {
		jxl.write.Number number = new jxl.write.Number(col, row, value, cellFormat);
	    sheet.addCell(number);
	}
	
	
	public static void addDateCell(WritableSheet sheet, Date date, int col, int row, CellFormat cellFormat) throws Exception {
		DateTime dateCell = new DateTime(col, row, date, cellFormat);
		sheet.addCell(dateCell);
	}
	
	public static String getContent(Sheet sheet, int col, int row) throws Exception {
		return sheet.getCell(col, row).getContents();
	}
	
	/**
	 * Returns the trimmed text, or an empty string when any exception is thrown, for example for a
	 * missing cell.
	 */
	public static String getStringContent(HSSFRow row, int col) {
		try {
			String data = row.getCell((short)col).getStringCellValue();
			if(data == null) return null;
			else {
				data = data.trim();
				return data;
			}
	    } catch(Exception e) {
	    	return "";
	    }
	}
	
	/**
	 * Tries a real date cell first. If that throws, it parses the cell's text as dd/MM/yyyy, then
	 * as dd/MM/yy, and returns null when neither parses. An exception from reading the text itself
	 * is not caught.
	 */
	public static Date getDateContent(HSSFRow row, int col) {
		Date data = null;
		try {
			data = row.getCell((short)col).getDateCellValue();
		} catch (Exception e) {
			String dateString = row.getCell((short)col).getStringCellValue();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			try {
				data = sdf.parse(dateString);
			} catch (ParseException e1) {
				sdf = new SimpleDateFormat("dd/MM/yy");
				try {
					data = sdf.parse(dateString);
				} catch (ParseException e2) {
				}
			}
		}
		return data;
	}
	
	/**
	 * Returns the cell's numeric value as an unrounded double.
	 */
	public static double getIntContent(HSSFRow row, int col) throws Exception {
		return row.getCell((short)col).getNumericCellValue();
	}
	
	
	/**
	 * Writes at the cursor and advances it only when display is true, so hidden columns leave no
	 * gap. In CSV mode the display flag is passed on to CSVUtility.
	 */
	public void addLabelCell1(boolean display, WritableSheet sheet, String value, CellFormat cellFormat) throws Exception {
		if (UserPreferencesThreadLocals.isTallyReportRequiredInCsv()) {
			CSVUtility.getCSVUtility().addLabelCell1(display, value);
		} else if (display) {
			Label label = new Label(col, row, value, cellFormat);
		    sheet.addCell(label);
		    col++;
		}
	}
	
	public void addNumberCell1(boolean display, WritableSheet sheet, double value, CellFormat cellFormat) throws Exception {
		if (UserPreferencesThreadLocals.isTallyReportRequiredInCsv()) {
			CSVUtility.getCSVUtility().addNumberCell1(display, value);
		} else if (display) {
			jxl.write.Number number = new jxl.write.Number(col, row, value, cellFormat);
		    sheet.addCell(number);
		    col++;
		}
	}

	public void addFloatCell1(boolean display, WritableSheet sheet, double value, CellFormat cellFormat) throws Exception {
		if (UserPreferencesThreadLocals.isTallyReportRequiredInCsv()) {
			CSVUtility.getCSVUtility().addNumberCell1(display, value);
		} else if (display) {
			jxl.write.Number number = new jxl.write.Number(col, row, value, cellFormat);
		    sheet.addCell(number);
		    col++;
		}
	}
	
	/**
	 * In CSV mode the date is written and CSVUtility's column is advanced here directly, rather
	 * than through a CSVUtility instance method as the other writers do.
	 */
	public void addDateCell1(boolean display, WritableSheet sheet, Date date, CellFormat cellFormat) throws Exception {
		if (UserPreferencesThreadLocals.isTallyReportRequiredInCsv()) {
			CSVUtility csvUtility = CSVUtility.getCSVUtility();
			if (display) {
				CSVUtility.addDateOnlyCell(date, csvUtility.getCol(), csvUtility.getRow());
				csvUtility.setCol(csvUtility.getCol() + 1);
			}
		} else if (display) {
			DateTime dateCell = new DateTime(col, row, date, cellFormat);
			sheet.addCell(dateCell);
			col++;
		}
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}
	
	/**
	 * Headers go in row 0 from startingColumn, one per entry, in the map's iteration order.
	 * addDataInRow must get the same map so its values line up under these headers.
	 */
	public static void addExcelHeaders(HSSFSheet sheet,int startingColumn,Map<String,String> columnNameDefaultValuesMap)
	{
		HSSFRow row = createRow(sheet, 0);
		for(Map.Entry<String, String> entry:columnNameDefaultValuesMap.entrySet())
		{
			row.createCell((short)startingColumn++).setCellValue(entry.getKey());
		}
	}
	
	public static void addDataInRow(HSSFSheet sheet,int startingColumn,int rowNo,JSONObject dataJson,Map<String,String> columnNameDefaultValuesMap)
	{
		HSSFRow row = createRow(sheet, rowNo);
		for(Map.Entry<String, String> entry:columnNameDefaultValuesMap.entrySet())
		{
			// A key absent from the JSON takes the map's value as its default. For example, the
			// map {city=N/A} with the JSON {} writes N/A.
			row.createCell((short)startingColumn++).setCellValue(dataJson.optString(entry.getKey(),entry.getValue()));
		}
	}
	
	private static HSSFRow createRow(HSSFSheet sheet,int rowNo)
	{
		return sheet.createRow((short)rowNo);
	}
	
	public static HSSFSheet createSheet(HSSFWorkbook wb,String sheetName) {
		return wb.createSheet(sheetName);
	}
}
