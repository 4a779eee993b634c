/*
 * Defines the twenty date filter choices for a grid column as constants on the shared Enumeration
 * base. The choices range from All and exact comparisons (Equals, Before, After) to relative
 * periods such as Today, LastWeek, NextQuarter and YearToDate. Each constant registers itself in a
 * static list during class loading. valueOf finds constants by name in that list, and getName maps
 * an ordinal back to a constant's name.
 */
package com.lorvotor.faces.grid.enumeration;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Determines a date filter.
 */

public class DateFilter extends Enumeration {

	/**
	 * Must stay above the constant declarations: static fields initialize in textual order, and
	 * each constructor below adds to this list.
	 */
	private static Collection values = new ArrayList();

	public static final String TYPE = "date";

	public static Collection values() {
		return values;
	}

	/**
	 * Passes this class's registered constants to the shared Enumeration.valueOf, which looks up
	 * the name among them and casts the result back to DateFilter.
	 */
	public static DateFilter valueOf(String name) throws NullPointerException, IllegalArgumentException {
		return (DateFilter) Enumeration.valueOf(name, values());
	}

	/**
	 * Ordinals run from 0 to 19 in declaration order, and the values list keeps that same order
	 * because each constructor appends as it runs.
	 */
	public static final DateFilter DATE_ALL = new DateFilter(0, "All");

	public static final DateFilter DATE_EQUALS = new DateFilter(1, "Equals");

	public static final DateFilter DATE_BEFORE = new DateFilter(2, "Before");

	public static final DateFilter DATE_AFTER = new DateFilter(3, "After");

	public static final DateFilter DATE_TOMORROW = new DateFilter(4, "Tomorrow");

	public static final DateFilter DATE_TODAY = new DateFilter(5, "Today");

	public static final DateFilter DATE_YESTERDAY = new DateFilter(6, "Yesterday");

	public static final DateFilter DATE_NEXT_WEEK = new DateFilter(7, "NextWeek");

	public static final DateFilter DATE_THIS_WEEK = new DateFilter(8, "ThisWeek");

	public static final DateFilter DATE_LAST_WEEK = new DateFilter(9, "LastWeek");

	public static final DateFilter DATE_NEXT_MONTH = new DateFilter(10, "NextMonth");

	public static final DateFilter DATE_THIS_MONTH = new DateFilter(11, "ThisMonth");

	public static final DateFilter DATE_LAST_MONTH = new DateFilter(12, "LastMonth");

	public static final DateFilter DATE_NEXT_QUARTER = new DateFilter(13, "NextQuarter");

	public static final DateFilter DATE_THIS_QUARTER = new DateFilter(14, "ThisQuarter");

	public static final DateFilter DATE_LAST_QUARTER = new DateFilter(15, "LastQuarter");

	public static final DateFilter DATE_NEXT_YEAR = new DateFilter(16, "NextYear");

	public static final DateFilter DATE_THIS_YEAR = new DateFilter(17, "ThisYear");

	public static final DateFilter DATE_LAST_YEAR = new DateFilter(18, "LastYear");

	public static final DateFilter DATE_YEAR_TO_DATE = new DateFilter(19, "YearToDate");

	private static final long serialVersionUID = 0x00000000L;

	/**
	 * Private, so only the constants above are registered; creating one at any other point would
	 * grow the shared list.
	 */
	private DateFilter(int ordinal, String name) {
		super(ordinal, name);
		DateFilter.values().add(this);
	}

	/**
	 * Creates an unregistered instance whose name is copied from the constant with this ordinal,
	 * so 5 yields Today's name. An ordinal above 19 or below 0 passes a null name to the base
	 * class.
	 */
	public DateFilter(int ordinal) {
		super(ordinal, getName(ordinal));
	}

	/**
	 * Maps an ordinal to its constant's name, and each case must match the ordinal given to that
	 * constant above. Any other number returns null.
	 */
	public static String getName(int ordinal) {
		switch (ordinal) {
		case 0:
			return DATE_ALL.name();
		case 1:
			return DATE_EQUALS.name();
		case 2:
			return DATE_BEFORE.name();
		case 3:
			return DATE_AFTER.name();
		case 4:
			return DATE_TOMORROW.name();
		case 5:
			return DATE_TODAY.name();
		case 6:
			return DATE_YESTERDAY.name();
		case 7:
			return DATE_NEXT_WEEK.name();
		case 8:
			return DATE_THIS_WEEK.name();
		case 9:
			return DATE_LAST_WEEK.name();
		case 10:
			return DATE_NEXT_MONTH.name();
		case 11:
			return DATE_THIS_MONTH.name();
		case 12:
			return DATE_LAST_MONTH.name();
		case 13:
			return DATE_NEXT_QUARTER.name();
		case 14:
			return DATE_THIS_QUARTER.name();
		case 15:
			return DATE_LAST_QUARTER.name();
		case 16:
			return DATE_NEXT_YEAR.name();
		case 17:
			return DATE_THIS_YEAR.name();
		case 18:
			return DATE_LAST_YEAR.name();
		case 19:
			return DATE_YEAR_TO_DATE.name();
		default:
			return null;
		}
	}
}
