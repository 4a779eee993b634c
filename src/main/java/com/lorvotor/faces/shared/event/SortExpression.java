package com.lorvotor.faces.shared.event;

import java.io.Serializable;
import java.util.Locale;

/**
 * One sort key of a data list: the row property to sort by, the direction, and the locale whose
 * collation orders text.
 */
public class SortExpression implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String sortBy;

	private final boolean ascending;

	private final Locale locale;

	public SortExpression(String sortBy, boolean ascending, Locale locale) {
		this.sortBy = sortBy;
		this.ascending = ascending;
		this.locale = locale;
	}

	/** @return the name of the row property the rows are sorted by */
	public String getSortBy() {
		return sortBy;
	}

	public boolean isSortAscending() {
		return ascending;
	}

	/** @return the locale text is compared in (null: the view's locale) */
	public Locale getLocale() {
		return locale;
	}
}
