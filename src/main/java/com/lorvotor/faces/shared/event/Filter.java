package com.lorvotor.faces.shared.event;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.io.Serializable;
import java.util.Locale;

/**
 * One column filter of a data list: the row property it tests (filterBy), the type of its values
 * (filterType, e.g. "string", "number", "date", "boolean"), the value typed by the user, the rule
 * as sent by the client (its ordinal as text) and the rule as a constant of the type's filter
 * enumeration (e.g. TextFilter "Contains"). The locale is the one text, numbers and dates of the
 * column are read in.
 */
public class Filter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String filterBy;

	private final String filterType;

	private final String filterValue;

	private final String filterRule;

	private final Enumeration condition;

	private int columnIndex = -1;

	private Locale locale;

	public Filter(String filterBy, String filterType, String filterValue, String filterRule, Enumeration condition) {
		this.filterBy = filterBy;
		this.filterType = filterType;
		this.filterValue = filterValue;
		this.filterRule = filterRule;
		this.condition = condition;
	}

	public String getFilterBy() {
		return filterBy;
	}

	public String getFilterType() {
		return filterType;
	}

	public String getFilterValue() {
		return filterValue;
	}

	public String getFilterRule() {
		return filterRule;
	}

	/** @return the rule as a constant of the type's filter enumeration */
	public Enumeration getCondition() {
		return condition;
	}

	/** @return the model index of the filtered column, -1 when not known */
	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	/** @return the locale the values are read in (null: the view's locale) */
	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
}
