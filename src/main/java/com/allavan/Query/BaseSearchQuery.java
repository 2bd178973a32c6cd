package com.allavan.Query;

import com.allavan.accounts.data.RescheduleSearchQuery;
import com.allavan.accounts.data.User;
import com.allavan.accounts.database.model.HotelSessionDetails;
import com.allavan.b2c.util.Device;
import com.allavan.gds.util.DateUtility;
import com.allavan.hotels.enumerations.HotelSearcherType;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.time.FastDateFormat;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds optional date filters as yyyyMMdd strings and turns them into SQL fragments that each
 * begin with " and ". A null field means that filter is left out.
 */
public class BaseSearchQuery
{
	// to print debug messages
	private static final Logger s_logger = LoggerFactory.getLogger(BaseSearchQuery.class);

	public String m_startGenerationDate = null;
	public String m_startDepartureDate = null;
	public String m_endDepartureDate = null;
	public String m_endGenerationDate = null;
	
	public String m_startProcessDate = null;
	public String m_endProcessDate = null;
	
	public String m_startAbortDate = null;
	public String m_endAbortDate = null;

	public Calendar m_startGenerationCal = null;
	public Calendar m_endGenerationCal = null;

	public int m_carrierId = -1;
	
	private boolean addProcessTime;

	// query output formats and the dd/MM/yyyy input format for the dates.
	public static final FastDateFormat sqlDateFormat = FastDateFormat.getInstance ("yyyyMMdd");
	/**
	 * FastDateFormat instances are immutable and thread-safe, so these shared statics can be used
	 * by concurrent queries. They use the default time zone.
	 */
	public static final FastDateFormat orgSqlDateFormat = FastDateFormat.getInstance("dd/MM/yyyy");
	public static final FastDateFormat sqlDateFormatWithTime = FastDateFormat.getInstance ("yyyy-MM-dd HH:mm");


	public BaseSearchQuery ()
	{
	}

	/**
	 * This method sets the start generation date in the query.
	 *
	 * @param orderDate the order date used for the query.
	 */
	public void setStartGenDate (final String orderDate)
	{
		String tmpDate = orderDate;
		tmpDate = cleanString (tmpDate);
		// A null, blank or unparsable string falls back to now, not to midnight. The Calendar
		// below keeps that time of day, which matters for getTimeClauseForTimeRange.
		Date date = new Date (System.currentTimeMillis ());
		if (tmpDate != null)
		{
			try
			{
				date = orgSqlDateFormat.parse (tmpDate);
			}
			catch (final ParseException e)
			{
				s_logger.debug (" could not parse date : setting it to today");
			}
		}
		m_startGenerationDate = sqlDateFormat.format (date);

		final Calendar cal = Calendar.getInstance ();
		cal.setTime (date);
		m_startGenerationCal = cal;
	}

	/**
	 * This method sets the start generation date in the query.
	 *
	 * @param date the order date used for the query.
	 */
	public void setStartGenDate (final Date date)
	{
		Date actualDate = date;
		if (actualDate == null)
		{
			// A null date means now, so the generation range starts at the current day.
			actualDate = new Date (System.currentTimeMillis ());
		}
		m_startGenerationDate = sqlDateFormat.format (actualDate);
		final Calendar cal = Calendar.getInstance ();
		cal.setTime (actualDate);
		m_startGenerationCal = cal;
	}
	
	/**
	 * This method sets the start process date in the query.
	 *
	 * @param date the process date used for the query.
	 */
	public void setStartProcessDate (final Date date)
	{
		Date actualDate = date;
		if (actualDate == null)
		{
			actualDate = new Date (System.currentTimeMillis ());
		}
		m_startProcessDate = sqlDateFormat.format (actualDate);
		s_logger.debug("Start process date is : " + m_startProcessDate);
	}
	
	/**
	 * This method sets the start abort date in the query.
	 *
	 * @param date the abort date used for the query.
	 */
	public void setStartAbortDate (final Date date)
	{
		Date actualDate = date;
		if (actualDate == null)
		{
			actualDate = new Date (System.currentTimeMillis ());
		}
		m_startAbortDate = sqlDateFormat.format (actualDate);
	}

	/**
	 * This method sets the start departure date in the query.
	 *
	 * @param date the departure date used for the query.
	 */
	public void setStartDepartureDate(final Date date)
	{
		Date actualDate = date;
		if (actualDate == null)
		{
			// A null date leaves any earlier departure bound in place, unlike the other Date
			// setters, which default to now.
			return;
		}
		m_startDepartureDate = sqlDateFormat.format(actualDate);
		s_logger.debug("Start departure date is : " + m_startDepartureDate);
	}

	/**
	 * This method sets the end departure date in the query.
	 *
	 * @param date the departure date used for the query.
	 */
	public void setEndDepartureDate(final Date date)
	{
		Date actualDate = date;
		if (actualDate == null)
		{
			return;
		}
		m_endDepartureDate = sqlDateFormat.format(actualDate);
		s_logger.debug("End departure date is : " + m_endDepartureDate);
	}

	/**
	 * This method sets the end generation date in the query.
	 * It increments the order date by 1 to make sure all the orders during the
	 * day are included in the search.
	 * @param orderDate the order date used for the query.
	 */
	public void setEndGenDate (final String orderDate)
	{
		String tmpDate = orderDate;
		tmpDate = cleanString (tmpDate);
		Date date = new Date (System.currentTimeMillis ());
		if (tmpDate != null)
		{
			try
			{
				date = orgSqlDateFormat.parse (tmpDate);
			}
			catch (final ParseException e)
			{
				s_logger.debug (" could not parse date : setting it to today");
			}
		}
		final Calendar cal = Calendar.getInstance ();
		cal.setTime (date);
		// The end is exclusive ("<"), so the date is moved one day forward to keep the whole given
		// day. For example, 31/01 gives 01/02 of the same year, because Calendar handles month and
		// year rollover.
		cal.add (Calendar.DATE, 1);
		m_endGenerationDate = sqlDateFormat.format (cal.getTime ());
		m_endGenerationCal = cal;
	}
	
	/**
	 * This method sets the end generation date in the query. It increments the
	 * order date by 1 to make sure all the orders during the day are included
	 * in the search.
	 *
	 * @param date the order date used for the query.
	 */
	public void setEndGenDate (final Date date)
	{
		Date actualDate = date;
		if (actualDate == null)
		{
			actualDate = new Date (System.currentTimeMillis ());
		}
		final Calendar cal = Calendar.getInstance ();
		cal.setTime (actualDate);
		cal.add (Calendar.DATE, 1);
		m_endGenerationDate = sqlDateFormat.format (cal.getTime ());
		m_endGenerationCal = cal;
	}
	
	/**
	 * This method sets the end process date in the query. It increments the
	 * order date by 1 to make sure all the orders during the day are included
	 * in the search.
	 *
	 * @param date the process date used for the query.
	 */
	public void setEndProcessDate (final Date date)
	{
		Date actualDate = date;
		if (actualDate == null)
		{
			actualDate = new Date (System.currentTimeMillis ());
		}
		final Calendar cal = Calendar.getInstance ();
		cal.setTime (actualDate);
		cal.add (Calendar.DATE, 1);
		m_endProcessDate = sqlDateFormat.format (cal.getTime ());
		s_logger.debug("End process date is : " + m_endProcessDate);
	}	
	
	/**
	 * This method sets the end abort date in the query.
	 *
	 * @param date the abort date used for the query.
	 */
	public void setEndAbortDate (final Date date)
	{
		Date actualDate = date;
		if (actualDate == null)
		{
			actualDate = new Date (System.currentTimeMillis ());
		}
		m_endAbortDate = sqlDateFormat.format (actualDate);
	}

	/**
	 * This method sets the start departure date in the query.
	 * It should be set to a value if you are filtering on departure date.
	 *
	 * @param orderDate the order date used for the query.
	 */
	public void setStartDepartureDate (final String orderDate)
	{
		String tmpDate = orderDate;
		tmpDate = cleanString (tmpDate);
		if(tmpDate != null)
		{
			m_startDepartureDate = DateUtility.convertDDMMYYYYToYYYYMMDD (tmpDate);
		}
		else
		{
			// Only a null or blank string falls back to today; any other text is passed on to
			// DateUtility unchecked here.
			final Date today = new Date (System.currentTimeMillis ()); // reset date to today.
			m_startDepartureDate = sqlDateFormat.format (today);
		}
	}

	/**
	 * This method sets the end departure date in the query.
	 * It should be set to a value if you are filtering on departure date.
	 *
	 * @param orderDate the order date used for the query.
	 */
	public void setEndDepartureDate (final String orderDate)
	{
		String tmpDate = orderDate;
		tmpDate = cleanString (tmpDate);
		if(tmpDate != null)
		{
			m_endDepartureDate = DateUtility.convertDDMMYYYYToYYYYMMDD (tmpDate);
		}
		else
		{
			final Date today = new Date (System.currentTimeMillis ());  // reset date to today.
			m_endDepartureDate = sqlDateFormat.format (today);
		}
	}

	/**
	 * This method makes sure the string passed in is not empty.
	 * it also trims white space etc...
	 *
	 * @param aString the String
	 *
	 * @return         null or trimmed string.
	 */
	protected String cleanString (final String aString)
	{
		// Callers treat the null result as "no value given" and apply their own default.
		String string = aString;
		if (string == null)
		{
			return null;
		}
		string = string.trim ();
		if ("".equals (string))
		{
			return null;
		}
		return string;
	} 


	/**
	 * Sum used for all the time related stuff.
	 *
	 * @param tableName Name of the table. it is prepended to the time column name
	 *
	 * @return  A string to be appended to main query sum
	 */
	public StringBuffer getTimeClause (final String tableName)
	{
		return getTimeClause (tableName, false);
	}

	/**
	 * Sum used for all the time related stuff.
	 *
	 * @param tableName Name of the table. it is prepended to the time column name
	 * @param includeGenOrFilter filter to add extra parameters to include processed orders with process date filter.
	 *
	 * @return  A string to be appended to main query sum
	 */
	public StringBuffer getTimeClause (final String tableName, final boolean includeGenOrFilter)
	{
		String tmpTable = tableName;
		// A null or empty table name leaves the column names unqualified.
		if ((tmpTable != null) && !tmpTable.equals (""))
		{
			tmpTable += ".";
		}
		else
		{
			tmpTable = "";
		}
		
		// The flag only takes effect when both generation bounds are set, since the or-clause
		// below needs both. This local hides the field of the same name, so use it rather than the
		// getter in the rest of the method.
		final boolean addProcessTime = this.getAddProcessTime() && Objects.nonNull(m_startGenerationDate) &&
				Objects.nonNull(this.m_endGenerationDate);

		final StringBuffer sbuf = new StringBuffer ();

		//start process to be added only if it is there.
		if (m_startProcessDate != null)
		{
			// An instance of RescheduleSearchQuery filters process dates on reschedule_time rather
			// than process_time. Generation dates use generation_time in both cases.
			if(this instanceof RescheduleSearchQuery)
			{
				sbuf.append (" and date_trunc('day',"+tmpTable+ "reschedule_time) >= '").append (m_startProcessDate).append (" 00:00:00.000' ");
			}
			else
			{
				sbuf.append (" and date_trunc('day',"+tmpTable+ "process_time) >= '").append (m_startProcessDate).append (" 00:00:00.000' ");
			}
		}
		
		//end process to be added only if it is there.
		if (m_endProcessDate != null)
		{
			if(this instanceof RescheduleSearchQuery)
			{
				sbuf.append (" and date_trunc('day',"+tmpTable+ "reschedule_time) < '").append (m_endProcessDate).append (" 00:00:00.000' ");
			}
			else
			{
				sbuf.append (" and date_trunc('day',"+tmpTable+ "process_time) < '").append (m_endProcessDate).append (" 00:00:00.000' ");
			}
		}

		//start generation to be added only if it is there.
		if (m_startGenerationDate != null)
		{
			sbuf.append (" and ");
			if(addProcessTime)
			{
				// Opens the outer group that is closed after the end bound. The process_time
				// alternative is then added inside it, giving ((gen >= start and gen < end) or
				// (process >= start and process < end) and process_time is not null).
				sbuf.append("((");
			}
			if (includeGenOrFilter)
			{
				// With includeGenOrFilter the fragment opens two parentheses but closes only one,
				// so the caller must add its "or" alternative and the final ")".
				sbuf.append ("((");
			}
			sbuf.append ("date_trunc('day',"+tmpTable+ "generation_time) >= '").append (m_startGenerationDate).append (" 00:00:00.000' ");
			// Only a start bound is set, so one of the two parentheses is closed here. The other
			// is still left open for the caller.
			if ((includeGenOrFilter) && (m_endGenerationDate == null))
			{
				sbuf.append (") ");
			}
		}

		//end generation to be added only if it is there.
		if (m_endGenerationDate != null)
		{
			sbuf.append (" and ");
			// No start bound opened the group, so the end bound opens it instead.
			if ((includeGenOrFilter) && (m_startGenerationDate == null))
			{
				sbuf.append ("((");
			}
			sbuf.append ("date_trunc('day',"+tmpTable+ "generation_time) < '").append (m_endGenerationDate).append (" 00:00:00.000' ");
			if (includeGenOrFilter)
			{
				sbuf.append (") ");
			}
			if(addProcessTime)
			{
				sbuf.append(") ");
			}
		}

		if(addProcessTime)
		{
			// The process_time alternative reuses the generation bounds, so an end set through
			// setEndGenDate already carries its extra day here.
			sbuf.append(" or (").append("date_trunc('day',"+tmpTable+ "process_time) >= '").append (m_startGenerationDate).append (" 00:00:00.000' ")
					.append(" and ").append("date_trunc('day',"+tmpTable+ "process_time) < '").append (m_endGenerationDate).append (" 00:00:00.000' ) and process_time is not null)");
		}

		return sbuf;
	}

	/**
	 * Sum used for all the time related stuff to use only for whose filter is time range.
	 *
	 * @param tableName Name of the table. it is prepended to the time column name
	 * @param includeGenOrFilter filter to add extra parameters to include processed orders with process date filter.
	 *
	 * @return  A string to be appended to main query sum
	 */
	public StringBuffer getTimeClauseForTimeRange (final String tableName, final boolean includeGenOrFilter)
	{
		String tmpTable = tableName;
		if ((tmpTable != null) && !tmpTable.equals (""))
		{
			tmpTable += ".";
		}
		else
		{
			tmpTable = "";
		}

		final StringBuffer sbuf = new StringBuffer ();

		//start process to be added only if it is there.
		if (m_startProcessDate != null)
		{
			sbuf.append (" and date_trunc('day',"+tmpTable+ "process_time) >= '").append (m_startProcessDate).append (" 00:00:00.000' ");
		}
		
		// end process to be added only if it is there.
		if (m_endProcessDate != null)
		{
			sbuf.append (" and date_trunc('day',"+tmpTable+ "process_time) < '").append (m_endProcessDate).append (" 00:00:00.000' ");
		}

		//start generation to be added only if it is there.
		if (m_startGenerationCal != null)
		{
			sbuf.append (" and ");
			if (includeGenOrFilter)
			{
				sbuf.append ("((");
			}
			// Unlike getTimeClause, this compares the full timestamp to the minute without
			// date_trunc, so the time of day held in the Calendar counts. A Calendar from a parsed
			// dd/MM/yyyy string is at midnight, while a defaulted one holds the current time.
			sbuf.append (tmpTable+ "generation_time >= '").append (sqlDateFormatWithTime.format(m_startGenerationCal.getTime())).append ("' ");
			if ((includeGenOrFilter) && (m_endGenerationCal == null))
			{
				sbuf.append (") ");
			}
		}
		// end generation to be added only if it is there.
		if (m_endGenerationCal != null)
		{
			sbuf.append (" and ");
			if ((includeGenOrFilter) && (m_startGenerationCal == null))
			{
				sbuf.append ("((");
			}
			sbuf.append (tmpTable+ "generation_time < '").append (sqlDateFormatWithTime.format(m_endGenerationCal.getTime())).append ("' ");
			if (includeGenOrFilter)
			{
				sbuf.append (") ");
			}
		}
		return sbuf;
	}
	
	 /**
	 * This method sets the start process date in the query.
	 *
	 * @param orderDate the process date used for the query.
	 */
	public void setStartProcessDate (final String orderDate)
	{
		String tmpDate = orderDate;
		// The input is not trimmed or blank-checked, so a blank string fails to parse and also
		// ends up as today.
		Date date = new Date (System.currentTimeMillis ());
		if (tmpDate != null)
		{
			try
			{
				date = orgSqlDateFormat.parse (tmpDate);
			}
			catch (final ParseException e)
			{
				s_logger.debug (" could not parse date : setting it to today");
			}
		}
		m_startProcessDate = sqlDateFormat.format (date);
	}	

	/**
	 * This method sets the end process date in the query. It increments the
	 * order date by 1 to make sure all the orders during the day are included
	 * in the search.
	 *
	 * @param orderDate the order date used for the query.
	 */
	public void setEndProcessDate (final String orderDate)
	{
		String tmpDate = orderDate;
		tmpDate = cleanString (tmpDate);
		Date date = new Date (System.currentTimeMillis ());
		if (tmpDate != null)
		{
			try
			{
				date = orgSqlDateFormat.parse (tmpDate);
			}
			catch (final ParseException e)
			{
				s_logger.debug (" could not parse date : setting it to today");
			}
		}
		final Calendar cal = Calendar.getInstance ();
		cal.setTime (date);
		cal.add (Calendar.DATE, 1);
		m_endProcessDate = sqlDateFormat.format (cal.getTime ());
	}
	
	/**
	 * This method sets the End generation date in the query without date increase.
	 * This end date should be passed when it required to consider the input date as end date.
	 *
	 * @param orderDate the order date used for the query.
	 */
	public void setEndGenDateWithOutDateIncrease (final String orderDate)
	{
		String tmpDate = orderDate;
		tmpDate = cleanString (tmpDate);
		Date date = new Date (System.currentTimeMillis ());
		if (tmpDate != null)
		{
			try
			{
				date = orgSqlDateFormat.parse (tmpDate);
			}
			catch (final ParseException e)
			{
				s_logger.debug (" could not parse date : setting it to today");
			}
		}
		// There is no extra day here, so with the exclusive "<" the given day itself is not
		// matched; only days before it are.
		final Calendar cal = Calendar.getInstance ();
		cal.setTime (date);
		m_endGenerationDate = sqlDateFormat.format (cal.getTime ());
		m_endGenerationCal = cal;
	}

	/**
	 * Sets a flag if search needs to consider the orders processed during the
	 * mentioned period, even though the order generated date is not in the
	 * given period.
	 * @param addProcessTime true to also include the orders processed in the generation date range
	 */
	public void setAddProcessTime(boolean addProcessTime)
	{
		this.addProcessTime = addProcessTime;
	}

	public boolean getAddProcessTime()
	{
		return this.addProcessTime;
	}

	/**
	 * The SQL text of this query; each kind of search query gives its own.
	 *
	 * @return the query, or null when this kind has none
	 */
	public String getSQLQuery()
	{
		return null;
	}

	// The members below are filled in by the kinds of search that use them (HotelSearchQuery).

	public boolean getMaximumResults()
	{
		return false;
	}

	public String getUniqueHsqString()
	{
		return null;
	}

	public void deserialize(String serialzedString)
	{
	}

	public int getSearchTimeout()
	{
		return 0;
	}

	public void setPreferedSearchers(String preferedSearchers)
	{
	}

	public String prettyPrint()
	{
		return toString();
	}

	public void setApiParams(JSONObject apiParams)
	{
	}

	public JSONObject getApiParams()
	{
		return null;
	}

	public int getTotalRooms()
	{
		return 0;
	}

	public void setMappedOnlySuppliers()
	{
	}

	/**
	 * The base query has no state to copy and returns null.
	 */
	public BaseSearchQuery deepCopy() throws Exception
	{
		return null;
	}

	public String serialize()
	{
		return null;
	}

	public boolean isWaitForSearch()
	{
		return false;
	}

	public int getNights()
	{
		return 0;
	}

	public Locale getlocale()
	{
		return null;
	}

	public String getSessionId()
	{
		return null;
	}

	public HotelSessionDetails.SessionState getState()
	{
		return null;
	}

	public String getSourceTypeString()
	{
		return null;
	}

	public User getLoggedInUser()
	{
		return null;
	}

	public Device getDevice()
	{
		return null;
	}

	public List<HotelSearcherType> getPreferredSearchers()
	{
		return null;
	}

	public String getUserIP()
	{
		return null;
	}
}
