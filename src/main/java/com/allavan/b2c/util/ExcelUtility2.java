/*
 * Static helpers that add label, number, boolean and date cells to a jxl sheet, either with a
 * given cell format or with a default Tahoma 8 style. The default formats live on one
 * ExcelUtility2 per thread. getExceUtility creates it lazily, and every format-less call on that
 * thread reuses it. Once closeExcel clears it, the next call builds a fresh set.
 */
package com.allavan.b2c.util;

import java.text.DecimalFormat;
import java.util.Date;

import jxl.Sheet;
import jxl.format.CellFormat;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelUtility2 {
	private static final Logger 		logger_ = LoggerFactory.getLogger(ExcelUtility.class.getName());
	/**
	 * Each thread builds and reuses its own format objects through this holder.
	 */
	private static final ThreadLocal<ExcelUtility2> threadExcelUtil_ = new ThreadLocal<ExcelUtility2>();

	/**
	 * Fonts and formats are built in field order on construction, because the cell formats below
	 * depend on the fonts and formats declared above them.
	 */
	public WritableFont tahoma8Font = new WritableFont(WritableFont.TAHOMA, 8);
	public WritableFont tahoma8BoldFont = new WritableFont(WritableFont.TAHOMA, 8, WritableFont.BOLD);
	public DateFormat dateFormatDDMMYYYY = new DateFormat("dd/MM/yyyy");
	public DateFormat dateFormatDDMMMYYYY = new DateFormat("dd MMM yyyy");
	/**
	 * hh with the a marker gives a 12-hour clock, so 14:05 shows as 02:05 PM.
	 */
	public DateFormat dateFormatDDMMMYYYYHHMM = new DateFormat("dd MMM yyyy hh:mm a");
	public DateFormat dateFormatHHMMA = new DateFormat("hh:mm a");
	public NumberFormat numberFormatMaxTwoDecimal = new NumberFormat("0.##");
	public WritableCellFormat dateFormatDDMMYYYYFormat = new WritableCellFormat(tahoma8Font, dateFormatDDMMYYYY);
	public WritableCellFormat dateFormatDDMMYYYYHHMMFormat = new WritableCellFormat(tahoma8Font, dateFormatDDMMMYYYYHHMM);
	public WritableCellFormat dateFormatHHMMAFormat = new WritableCellFormat(tahoma8Font, dateFormatHHMMA);
	public WritableCellFormat numberMaxTwoDecimalFormat = new WritableCellFormat(tahoma8Font, numberFormatMaxTwoDecimal);

	

	public WritableCellFormat tahoma8Format = new WritableCellFormat(tahoma8Font);
	public WritableCellFormat tahoma8BoldFormat = new WritableCellFormat(tahoma8BoldFont);

	/**
	 * Drops this thread's instance. On a reused thread, skipping this keeps the old formats
	 * attached to the thread.
	 */
	public static void closeExcel() {
		threadExcelUtil_.set(null);
	}
	
	private static ExcelUtility2 getExceUtility() {
		ExcelUtility2 excelUtility = threadExcelUtil_.get();
		if (excelUtility == null) {
			excelUtility = new ExcelUtility2();
			threadExcelUtil_.set(excelUtility);
		}
		return excelUtility;
	}
	
	public static void addLabelCell(WritableSheet sheet, String value, int col, int row) throws Exception {
		ExcelUtility2 excelUtiltiy = getExceUtility();
		addLabelCell(sheet, value, col, row, excelUtiltiy.tahoma8Format);
	}
	
	public static void addLabelCell(WritableSheet sheet, String value, int col, int row, CellFormat cellFormat) throws Exception {
		Label label = new Label(col, row, value, cellFormat);
		sheet.addCell(label);
	}
	
	public static void addNumberCell(WritableSheet sheet, double value, int col, int row) throws Exception {
		ExcelUtility2 excelUtiltiy = getExceUtility();
		addNumberCell(sheet, value, col, row, excelUtiltiy.tahoma8Format);
	}
	
	public static void addNumberMaxTwoDecimalCell(WritableSheet sheet, double value, int col, int row) throws Exception {
		ExcelUtility2 excelUtiltiy = getExceUtility();
		
		// Only a positive fractional part selects the two-decimal format. For 2.75, 2.75 - 2 =
		// 0.75 selects it. 3.0 gives 0, and -2.5 gives -2.5 - (-2) = -0.5, so both take the plain
		// format.
		if (value - (int)value > 0.0) {
			addNumberCell(sheet, value, col, row, excelUtiltiy.numberMaxTwoDecimalFormat);
		} else {
			addNumberCell(sheet, value, col, row, excelUtiltiy.tahoma8Format);
		}
	}

	public static void addNumberCell(WritableSheet sheet, double value, int col, int row, CellFormat cellFormat) throws Exception {
		jxl.write.Number number = new jxl.write.Number(col, row, value, cellFormat);
		sheet.addCell(number);
	}

	
	
	public static void addBooleanCell(WritableSheet sheet, boolean value, int col, int row) throws Exception {
		ExcelUtility2 excelUtiltiy = getExceUtility();
		addBooleanCell(sheet, value, col, row, excelUtiltiy.tahoma8Format);
	}
	
	public static void addBooleanCell(WritableSheet sheet, boolean value, int col, int row, CellFormat cellFormat) throws Exception {
		jxl.write.Boolean bool = new jxl.write.Boolean(col, row, value, cellFormat);
		sheet.addCell(bool);
	}
	
	public static void addDateOnlyCell(WritableSheet sheet, Date date, int col, int row) throws Exception {
		ExcelUtility2 excelUtiltiy = getExceUtility();
		addDateCell(sheet, date, col, row, excelUtiltiy.dateFormatDDMMYYYYFormat);
	}
	
	public static void addTimeOnlyCell(WritableSheet sheet, Date date, int col, int row) throws Exception {
		ExcelUtility2 excelUtiltiy = getExceUtility();
		addDateCell(sheet, date, col, row, excelUtiltiy.dateFormatHHMMAFormat);
	}
	
	public static void addDateTimeCell(WritableSheet sheet, Date date, int col, int row) throws Exception {
		ExcelUtility2 excelUtiltiy = getExceUtility();
		addDateCell(sheet, date, col, row, excelUtiltiy.dateFormatDDMMYYYYHHMMFormat);
	}

	
	public static void addDateCell(WritableSheet sheet, Date date, int col, int row, CellFormat cellFormat) throws Exception {
		DateTime dateCell = new DateTime(col, row, date, cellFormat);
		sheet.addCell(dateCell);
	}
	
	/**
	 * The width is set before the bold header label is written, and colSize applies to the whole
	 * column, not just the header cell.
	 */
	public static void addHeaderCell(WritableSheet sheet, String value, int col, int row, int colSize) throws Exception {
		ExcelUtility2 excelUtiltiy = getExceUtility();
       	sheet.setColumnView(col, colSize);
		addLabelCell(sheet, value, col, row, excelUtiltiy.tahoma8BoldFormat);
	}
	
	public static String getContent(Sheet sheet, int col, int row) throws Exception {
		return sheet.getCell(col, row).getContents();
	}
	
	public static void main(String args[]) {
		new DecimalFormat("0.##");
		
	}
}
