/*
 * Builds the SQL text that lists hotels with their city names, keeping only hotels that are live,
 * active and have a non-empty description and that sit in an activated city. The result is sorted
 * by id or by name.
 */
package com.allavan.b2c.search.page;

import com.pelvevan.database.DatabaseType;

import org.apache.commons.lang.StringUtils;

public class HotelPageSearchQueryVO {
	public enum SortBy {
		NAME, ID
	}

	private SortBy sortBy = SortBy.ID;

	public DatabaseType getDatabaseType() {
		return DatabaseType.HOTEL;
	}

	public String getSQL() {
		StringBuffer sbuf = new StringBuffer();

		// The always-true 1=1 lets every appended condition begin with "and".
		sbuf.append("select h.id,h.name,c.city from mp_hotels h, mp_city c where 1=1 ");

		sbuf.append(getPageConditions());

		sbuf.append(getPageOrder());

		return sbuf.toString();
	}

	private String getPageConditions() {
		return " and c.id=h.city and h.description != '' and h.description is not null and h.is_live=true and h.status='A' and c.is_activated=true ";
	}

	private String getPageOrder() {
		StringBuffer sbuf = new StringBuffer();
		// A null sort order leaves the query unsorted; ID sorts the highest id first.
		if (sortBy != null) {
			sbuf.append(" order by ");
			switch (sortBy) {
			case ID:
				sbuf.append("id desc");
				break;
			case NAME:
				sbuf.append("name");
				break;
			default:
				sbuf.append("id desc");
				break;
			}
		}
		return sbuf.toString();
	}

	public void setSortBy(SortBy sortBy) {
		this.sortBy = sortBy;
	}

	public void setSortBy(String sortByStr) {
		if (StringUtils.isNotBlank(sortByStr)) {
			// Matching is case-insensitive, so "name" selects NAME. An unknown name makes valueOf
			// throw IllegalArgumentException, while a blank string keeps the current order.
			this.sortBy = SortBy.valueOf(sortByStr.toUpperCase());
		}
	}
}
