/*
 * Collects spreadsheet cells for one CSV export per thread and writes them with opencsv, and
 * separately turns a JDBC ResultSet into a CSV string. The static add*Cell methods format each
 * value and put it into the calling thread's instance, which getCSVUtility creates lazily;
 * writeCSV then emits rows from 0 up to the highest row used and discards that instance. Cells
 * must be added and written on the same thread, and each writeCSV call ends one export.
 */
package com.allavan.b2c.util;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSVUtility {
  private static final Logger s_logger = LoggerFactory.getLogger(CSVUtility.class);
  /**
   * Each thread gets its own instance, so concurrent exports don't mix cells and the
   * SimpleDateFormat objects, which are not thread-safe, are never shared.
   */
  private static final ThreadLocal<CSVUtility> threadCSVUtil_ = new ThreadLocal<CSVUtility>();

  /**
   * Sparse grid keyed by row then column; cells may be added in any order and only cells that were
   * set are stored.
   */
  private Map<Integer, Map<Integer, String>> rowColValMap = null;

  private SimpleDateFormat dateFormatDDMMYYYY;
  private SimpleDateFormat dateFormatHHMMA;
  private SimpleDateFormat dateFormatDDMMMYYYYHHMM;
  /**
   * Cursor used only by addLabelCell1 and addNumberCell1.
   */
  private int row = 0;
  private int col = 0;

  public CSVUtility() {
    this.rowColValMap = new LinkedHashMap<Integer, Map<Integer, String>>();
    this.dateFormatDDMMYYYY = new SimpleDateFormat("dd/MM/yyyy");
    this.dateFormatHHMMA = new SimpleDateFormat("hh:mm a");
    this.dateFormatDDMMMYYYYHHMM = new SimpleDateFormat("dd MMM yyyy hh:mm a");
  }

  /**
   * Builds only a cursor: no map or date formats are created, yet its add*1 methods still store
   * cells through the static methods into the current thread's instance.
   */
  public CSVUtility(int col, int row) {
    this.col = col;
    this.row = row;
  }

  public int getCol() {
    return this.col;
  }

  public int getRow() {
    return this.row;
  }

  private void addCell(String value, int col, int row) {
    Map<Integer, String> colValMap = rowColValMap.get(row);
    if (colValMap == null) {
      colValMap = new LinkedHashMap<Integer, String>();
      rowColValMap.put(row, colValMap);
    }
    colValMap.put(col, value);
  }

  public static CSVUtility getCSVUtility() {
    CSVUtility csvUtility = threadCSVUtil_.get();
    if (csvUtility == null) {
      csvUtility = new CSVUtility();
      threadCSVUtil_.set(csvUtility);
    }
    return csvUtility;
  }

  public void addLabelCell1(boolean display, String value ) {
    if(display){
      // Writes at the cursor, then advances one column; with display false neither a cell nor a
      // column is used, so later cells shift left.
      addLabelCell(value, col, row);
      col++;
    }
  }

  public void addNumberCell1(boolean display, double value ) {
    if(display){
      addNumberCell(value, col, row);
      col++;
    }
  }

  public static void addLabelCell(String value, int col, int row){
    CSVUtility csvUtiltiy = getCSVUtility();
    csvUtiltiy.addCell(value, col, row);
  }

  public static void addNumberCell(double value, int col, int row){
    CSVUtility csvUtiltiy = getCSVUtility();
    // Stored as Java's double text, e.g. 5 becomes "5.0".
    csvUtiltiy.addCell(value  + "", col, row);
  }

  public static void addDateOnlyCell(Date date, int col, int row){
    CSVUtility csvUtiltiy = getCSVUtility();
    csvUtiltiy.addCell(csvUtiltiy.dateFormatDDMMYYYY.format(date), col, row);
  }

  public static void addTimeOnlyCell(Date date, int col, int row){
    CSVUtility csvUtiltiy = getCSVUtility();
    csvUtiltiy.addCell(csvUtiltiy.dateFormatHHMMA.format(date), col, row);
  }

  public static void addDateTimeCell(Date date, int col, int row){
    CSVUtility csvUtiltiy = getCSVUtility();
    csvUtiltiy.addCell(csvUtiltiy.dateFormatDDMMMYYYYHHMM.format(date), col, row);
  }

  public static void addHeaderCell(String value, int col, int row){
    CSVUtility csvUtiltiy = getCSVUtility();
    csvUtiltiy.addCell(value, col, row);
  }

  public static void writeCSV(Writer writer) throws IOException {
    CSVUtility csvUtiltiy = getCSVUtility();
    CSVWriter csvWriter = new CSVWriter(writer);
    // With no cells, nothing is written. Row keys missing between 0 and the largest are skipped
    // with no blank line; within a row unset columns stay null, e.g. cells at columns 0 and 2 give
    // a three-element array with values[1] null.
    int maxRow = getMaxValueInMap(csvUtiltiy.rowColValMap);
    if(maxRow < 0){
      return;
    }
    for (int i = 0; i <= maxRow; i++) {
      Map<Integer, String> colValMap = csvUtiltiy.rowColValMap.get(i);
      int maxCol = getMaxValueInMap(colValMap);
      if(maxCol < 0){
        continue;
      }
      String[] values = new String[maxCol+1];
      for (int j = 0; j <= maxCol; j++) {
        values[j] = colValMap.get(j);
      }
      csvWriter.writeNext(values);
    }
    csvWriter.close();
    // Clearing the thread's instance makes the next getCSVUtility call start with an empty grid.
    threadCSVUtil_.set(null);
  }

  private static <T> int getMaxValueInMap(Map<Integer, T> intMap) {
    // Returns -1 for a null or empty map, so callers treat a negative result as nothing to write.
    int maxVal = -1;
    if(intMap == null){
      return maxVal;
    }
    for (Integer val : intMap.keySet()) {
      maxVal = Math.max(val, maxVal);
    }
    return maxVal;
  }

  public static String generateCSV(ResultSet rs) {
    StringBuffer csv = new StringBuffer();
    ResultSetMetaData rsmd = null;
    int i, columnCount = 0;
    try {
      rsmd = rs.getMetaData();
      columnCount = rsmd.getColumnCount();
      // Columns are joined by commas and each row ends with a newline; the ResultSet is read to
      // its end and not closed here.
      while (rs.next()) {
        String prefix = "";
        for (i = 0; i < columnCount; i++) {
          if (i != 0)
            prefix = ",";
          // JDBC column indexes start at 1
          String value = rs.getObject(i + 1) == null ? "" : rs.getObject(i + 1).toString();
          // (?s) lets . cross line breaks, so a value with an embedded newline, comma or quote
          // gets quoted, e.g. a"b becomes "a""b".
          csv.append(prefix).append(value.matches("(?s).*[\",\r\n].*") ? escapeCSV(value) : value);
        }
        csv.append("\n");
      }
    } catch (Exception e) {
      s_logger.error("could not create CSV from resultset");
      // Any failure, including SQLException, is rethrown unchecked with the cause attached.
      throw new IllegalStateException("could not create CSV from resultset", e);
    }
    return csv.toString();
  }

  public static String escapeCSV(String input) {
    input = input.replaceAll("\"", "\"\"");
    input = "\"" + input + "\"";
    return input;
  }

  public static String getEscapeString(String input) {
    if (input == null) {
      return ("");
    }
    // Doubles quotes as escapeCSV does but adds no enclosing quotes; null yields an empty string.
    input = input.replaceAll("\"", "\"\"");
    return input;
  }

  /**
   * @param row the row to set
   */
  public void setRow(int row) {
    this.row = row;
  }

  /**
   * @param col the col to set
   */
  public void setCol(int col) {
    this.col = col;
  }

  /**
   * @return the rowColValMap
   */
  public Map<Integer, Map<Integer, String>> getRowColValMap() {
    return rowColValMap;
  }

  /**
   * @param rowColValMap the rowColValMap to set
   */
  public void setRowColValMap(Map<Integer, Map<Integer, String>> rowColValMap) {
    this.rowColValMap = rowColValMap;
  }
}
