package com.allavan.b2c.util;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SQLUtility
{
	/**
	 * @param cal
	 *			- Calendar object to be converted to sql Timestamp
	 * @return sql Timestamp Object corresponding to cal.
	 */
	public static Timestamp getTimeStampFromCal(Calendar cal)
	{
		if (null == cal)
			return null;
		else
			return new Timestamp(cal.getTimeInMillis());
	}

	/**
	 * @param ts
	 *			   - sql TimeStamp object to be converted to calendar object.
	 * @return - Calendar object corresponding to ts.
	 */
	public static Calendar getCalFromTimeStamp(Timestamp ts)
	{
		if (null == ts)
			return null;
		else
		{
			// Uses the default time zone and locale; only the instant in milliseconds carries
			// over.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(ts.getTime());
			return cal;
		}
	}

	/**
	 *
	 * @param inputStr
	 * @return - Cleaned string to be used in sql
	 */
	public static String cleanSqlString(String inputStr)
	{
		if (inputStr == null)
		{
			return null;
		}
		else
		{
			inputStr = inputStr.trim();
			// Trims, then doubles each single quote: " O'Neil " becomes "O''Neil".
			inputStr = inputStr.replace("'", "''");
		}
		return inputStr;
	}

	/**
	 *
	 * @param length
	 * @return - create comma seperated place holders
	 */
	public static String preparePlaceHolders(int length)
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; )
		{
			builder.append("?");
			// A comma goes only between marks: 3 gives "?,?,?", and 0 or less gives "".
			if (++i < length)
			{
				builder.append(",");
			}
		}
		return builder.toString();
	}

	/**
	 *
	 * @param statement
	 * @param list
	 * @throws SQLException
	 * @desc - set the values of comma seperated place holders
	 *
	 */
	public static void setIntValues(PreparedStatement statement, List<Integer> list) throws SQLException
	{
		for (int i = 0; i < list.size(); i++)
		{
			// JDBC indexes from 1, so these values fill the statement's first list.size()
			// parameters. A null element fails on unboxing.
			statement.setInt(i + 1, list.get(i));
		}
	}

	/**
	 *
	 * @param statement
	 * @param list
	 * @throws SQLException
	 * @desc - set the values of comma seperated place holders
	 *
	 */
	public static void setStringValues(PreparedStatement statement, List<String> list) throws SQLException
	{
		for (int i = 0; i < list.size(); i++)
		{
			statement.setString(i + 1, list.get(i));
		}
	}

	/**
	 * Converts the input hql with fist word select to select all distinct result subset, hql passed must have group by in it
	 *
	 * @param hql
	 * @return
	 */
	public static String getGroupByTotalCountHql(String hql)
	{
		if (StringUtils.isBlank(hql))
			return null;

		StringBuilder groupByColCount = new StringBuilder("select count (distinct (");
		// The result ends in " from ", so the caller appends the from clause. For columns "a.x,
		// a.y" it is "select count (distinct (a.x, a.y )) from ".
		groupByColCount.append(getGroupByColsFromHQL(hql)).append(" )) from ");
		return groupByColCount.toString();
	}

	/**
	 * Extract the column / fields from the group by. The fields could be single, two, or multiple
	 *
	 * @param hql
	 * @return the the column / fields from the group by. The fields could be single, two, or multiple
	 */
	public static String getGroupByColsFromHQL(String hql)
	{
		if (StringUtils.isBlank(hql))
			return null;

		// The +8 skips the 8 characters of "group by". The match is case-sensitive and takes the
		// first occurrence. Text from "having" or "order by " on is dropped, so "... group by a.x,
		// a.y order by a.x" gives "a.x, a.y".
		return StringUtils.trimToEmpty(hql.substring(hql.indexOf("group by") + 8).replaceFirst("(having).*", "").replaceFirst("(order by )" + ".*", ""));
	}
}
