/*
 * Unit tests of the grid's filter rules for text, number, date, relative-date and boolean columns,
 * plus the dropdown style properties of HtmlGridFiltering. The filter helper wraps each value in a
 * map row under "v", broadcasts one Filter in a FilterEvent to an HtmlGridView, binds the data,
 * and reads back the "v" of each child in order. Number parsing and the start of the week depend
 * on the locale given, US or Germany.
 */
package com.lorvotor.faces.grid;

import static java.util.Calendar.DATE;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

import com.lorvotor.faces.grid.component.html.HtmlGridFiltering;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.grid.enumeration.BooleanFilter;
import com.lorvotor.faces.grid.enumeration.DateFilter;
import com.lorvotor.faces.grid.enumeration.NumberFilter;
import com.lorvotor.faces.grid.enumeration.TextFilter;
import com.lorvotor.faces.shared.component.DataRepeater;
import com.lorvotor.faces.shared.enumeration.Enumeration;
import com.lorvotor.faces.shared.event.Filter;
import com.lorvotor.faces.shared.event.FilterEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.model.ListDataModel;

import org.apache.myfaces.test.base.AbstractJsfTestCase;

/** The rows a grid shows under a column filter: the rules of each filter type. */
public class FilterRulesTest extends AbstractJsfTestCase {

	/**
	 * DE gives a decimal comma and weeks that start on Monday.
	 */
	private static final Locale US = Locale.US, DE = Locale.GERMANY;

	public FilterRulesTest(String name) {
		super(name);
	}

	/** The values (row property "v") of the rows passing the filter, in order. */
	private List filter(Object[] values, Enumeration rule, String value, Locale locale) {
		// Map rows let the filter's field "v" resolve as a map key.
		List rows = new ArrayList();
		for (Object v : values) {
			Map row = new HashMap();
			row.put("v", v);
			rows.add(row);
		}
		// The arguments are the field, a null type, the value, the rule's ordinal as text, and the
		// rule itself.
		Filter filter = new Filter("v", null, value, String.valueOf(rule.ordinal()), rule);
		filter.setLocale(locale);
		HtmlGridView grid = new HtmlGridView();
		grid.setDataSource(new ListDataModel(rows));
		// applied as a filter event is, on a grid without a gridFiltering behaviour
		grid.broadcast(new FilterEvent(grid, new Filter[] { filter }));
		// Binding after the broadcast rebuilds the children from the filtered data; each child's
		// data row is one of the maps.
		grid.dataBind();
		List result = new ArrayList();
		for (Object kid : grid.getChildren())
			result.add(((Map) DataRepeater.getDataRow((UIComponent) kid)).get("v"));
		return result;
	}

	private static List list(Object... values) {
		return Arrays.asList(values);
	}

	public void testTextRulesIgnoreCaseAndAnEmptyValue() {
		// The null and empty values show how each rule treats missing text.
		Object[] v = { "Apple", "pineapple", "Grape", null, "" };
		assertEquals(list("Apple"), filter(v, TextFilter.TEXT_EQUALS, "apple", US));
		// DoesNotEqual keeps null and ""; DoesNotContain below keeps only those two.
		assertEquals(list("pineapple", "Grape", null, ""), filter(v, TextFilter.TEXT_DOES_NOT_EQUAL, "APPLE", US));
		assertEquals(list("Apple"), filter(v, TextFilter.TEXT_BEGINS_WITH, "aP", US));
		assertEquals(list("Apple", "pineapple"), filter(v, TextFilter.TEXT_ENDS_WITH, "PLE", US));
		assertEquals(list("Apple", "pineapple", "Grape"), filter(v, TextFilter.TEXT_CONTAINS, "ap", US));
		assertEquals(list(null, ""), filter(v, TextFilter.TEXT_DOES_NOT_CONTAIN, "ap", US));
		// An empty or null value leaves all rows, and All ignores its value.
		assertEquals(list(v), filter(v, TextFilter.TEXT_CONTAINS, "", US));
		assertEquals(list(v), filter(v, TextFilter.TEXT_EQUALS, null, US));
		assertEquals(list(v), filter(v, TextFilter.TEXT_ALL, "apple", US));
	}

	public void testNumberRulesReadNumbersInTheLocale() {
		// valueOf takes the rule's label, the same text the pages show as the option.
		assertSame(NumberFilter.NUMBER_GREATER_THAN, NumberFilter.valueOf("GreaterThan"));
		// The values are compared as numbers whatever their type: "7.5" equals BigDecimal 7.50
		// despite the scale, and the string "12" is read as 12.
		Object[] v = { Integer.valueOf(5), new BigDecimal("7.50"), "12", null, Double.valueOf(2.5) };
		assertEquals(list(v[1]), filter(v, NumberFilter.NUMBER_EQUALS, "7.5", US));
		// DoesNotEqual keeps the null row, while the ordering rules leave it out.
		assertEquals(list(v[1], "12", null, v[4]), filter(v, NumberFilter.NUMBER_DOES_NOT_EQUAL, "5", US));
		// The value is trimmed before parsing.
		assertEquals(list(v[1], "12"), filter(v, NumberFilter.NUMBER_GREATER_THAN, " 5 ", US));
		assertEquals(list(v[0], v[1], "12"), filter(v, NumberFilter.NUMBER_GT_OR_ET, "5", US));
		assertEquals(list(v[4]), filter(v, NumberFilter.NUMBER_LESS_THAN, "5", US));
		assertEquals(list(v[0], v[4]), filter(v, NumberFilter.NUMBER_LT_OR_ET, "5", US));
		// In the German locale "7,5" reads as 7.5.
		assertEquals(list(v[1]), filter(v, NumberFilter.NUMBER_EQUALS, "7,5", DE));
		// A blank value filters nothing; an unparsable one such as "five" removes every row, even
		// under DoesNotEqual.
		assertEquals(list(v), filter(v, NumberFilter.NUMBER_GREATER_THAN, "  ", US));
		assertEquals(Collections.EMPTY_LIST, filter(v, NumberFilter.NUMBER_DOES_NOT_EQUAL, "five", US));
	}

	private static Date date(int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes seconds and milliseconds; the lenient calendar rolls day 0 of March back,
		// so date(0, 23, 59) is 29 February 2024 at 23:59.
		calendar.clear();
		calendar.set(2024, Calendar.MARCH, day, hour, minute);
		return calendar.getTime();
	}

	public void testDateRulesCompareByDay() {
		Date before = date(0, 23, 59), start = date(1, 0, 0), late = date(1, 23, 59), after = date(2, 0, 0);
		Object[] v = { before, start, late, after, null, "2024-03-01" };
		// Equals keeps every time on the day and the string "2024-03-01" read as a date; the short
		// US form "3/1/24" matches the same rows.
		assertEquals(list(start, late, "2024-03-01"), filter(v, DateFilter.DATE_EQUALS, "2024-03-01", US));
		assertEquals(list(start, late, "2024-03-01"), filter(v, DateFilter.DATE_EQUALS, "3/1/24", US));
		assertEquals(list(before), filter(v, DateFilter.DATE_BEFORE, "2024-03-01", US));
		assertEquals(list(after), filter(v, DateFilter.DATE_AFTER, "2024-03-01", US));
		assertEquals(list(v), filter(v, DateFilter.DATE_BEFORE, "", US));
		// An unparsable date value removes every row.
		assertEquals(Collections.EMPTY_LIST, filter(v, DateFilter.DATE_AFTER, "soon", US));
	}

	/** The rule keeps the dates of [from, from + amount field), nulls left out. */
	private void assertRange(DateFilter rule, Calendar from, int field, int amount) {
		// last is one millisecond before from shifted by amount; the values sit one millisecond
		// outside each end, plus null.
		Date first = from.getTime(), last = new Date(shift(from, field, amount).getTimeInMillis() - 1);
		Object[] v = { new Date(first.getTime() - 1), first, last, new Date(last.getTime() + 1), null };
		// Relative rules ignore the value; DE fixes the week start, and the rule name is the
		// failure message.
		assertEquals(rule.name(), list(first, last), filter(v, rule, "", DE));
	}

	private static Calendar shift(Calendar calendar, int field, int amount) {
		// Cloning leaves the caller's calendar unchanged, since today, week, month and the other
		// start calendars are reused.
		Calendar result = (Calendar) calendar.clone();
		result.add(field, amount);
		return result;
	}

	public void testRelativeDateRulesTakeRangesAroundToday() {
		Calendar today = Calendar.getInstance(DE);
		// now is read before the time is cleared, so it is a moment inside today and later than
		// midnight.
		Date now = today.getTime();
		for (int field : new int[] { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND })
			today.set(field, 0);
		assertRange(DateFilter.DATE_TODAY, today, DATE, 1);
		assertRange(DateFilter.DATE_YESTERDAY, shift(today, DATE, -1), DATE, 1);
		assertRange(DateFilter.DATE_TOMORROW, shift(today, DATE, 1), DATE, 1);
		// German weeks start on Monday
		Calendar week = shift(today, DATE, -((today.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		assertRange(DateFilter.DATE_THIS_WEEK, week, DATE, 7);
		assertRange(DateFilter.DATE_LAST_WEEK, shift(week, DATE, -7), DATE, 7);
		assertRange(DateFilter.DATE_NEXT_WEEK, shift(week, DATE, 7), DATE, 7);
		// Going back one less than the day of the month reaches the 1st, e.g. 16 days from the
		// 17th.
		Calendar month = shift(today, DATE, 1 - today.get(Calendar.DAY_OF_MONTH));
		assertRange(DateFilter.DATE_THIS_MONTH, month, MONTH, 1);
		assertRange(DateFilter.DATE_LAST_MONTH, shift(month, MONTH, -1), MONTH, 1);
		assertRange(DateFilter.DATE_NEXT_MONTH, shift(month, MONTH, 1), MONTH, 1);
		// The quarter starts month % 3 months earlier, e.g. May (MONTH 4) goes back 1 month to
		// April.
		Calendar quarter = shift(month, MONTH, -(month.get(MONTH) % 3));
		assertRange(DateFilter.DATE_THIS_QUARTER, quarter, MONTH, 3);
		assertRange(DateFilter.DATE_LAST_QUARTER, shift(quarter, MONTH, -3), MONTH, 3);
		assertRange(DateFilter.DATE_NEXT_QUARTER, shift(quarter, MONTH, 3), MONTH, 3);
		// Going back MONTH months reaches January.
		Calendar year = shift(month, MONTH, -month.get(MONTH));
		assertRange(DateFilter.DATE_THIS_YEAR, year, YEAR, 1);
		assertRange(DateFilter.DATE_LAST_YEAR, shift(year, YEAR, -1), YEAR, 1);
		assertRange(DateFilter.DATE_NEXT_YEAR, shift(year, YEAR, 1), YEAR, 1);
		// YearToDate runs from the start of the year to now, so the moment before the year and
		// tomorrow are both left out.
		Object[] v = { new Date(year.getTimeInMillis() - 1), year.getTime(), now, shift(today, DATE, 1).getTime(), null };
		assertEquals(list(year.getTime(), now), filter(v, DateFilter.DATE_YEAR_TO_DATE, "", DE));
	}

	/** Each dropdown style reads the expression bound under its own name and keeps its value over a postback. */
	public void testDropDownStylesTakeTheirOwnBindingsAndState() {
		HtmlGridFiltering filtering = new HtmlGridFiltering();
		// Each property is bound to a request attribute that holds its own name, so a getter
		// reading another property's binding returns the wrong name; style is bound too, to show
		// the dropdown getters don't take it.
		for (String name : new String[] { "style", "dropDownStyle", "dropDownItemStyle", "dropDownItemStyleClass" }) {
			request.setAttribute(name + "Value", name);
			filtering.setValueExpression(name, application.getExpressionFactory()
					.createValueExpression(facesContext.getELContext(), "#{" + name + "Value}", String.class));
		}
		assertEquals(list("dropDownStyle", "dropDownItemStyle", "dropDownItemStyleClass"),
				list(filtering.getDropDownStyle(), filtering.getDropDownItemStyle(), filtering.getDropDownItemStyleClass()));
		// State saved from one instance is restored into a fresh one, and the four distinct values
		// must come back in place.
		HtmlGridFiltering saved = new HtmlGridFiltering(), restored = new HtmlGridFiltering();
		saved.setDropDownStyle("color: red");
		saved.setDropDownStyleClass("drop");
		saved.setDropDownItemStyle("color: blue");
		saved.setDropDownItemStyleClass("item");
		restored.restoreState(facesContext, saved.saveState(facesContext));
		assertEquals(list("color: red", "drop", "color: blue", "item"), list(restored.getDropDownStyle(),
				restored.getDropDownStyleClass(), restored.getDropDownItemStyle(), restored.getDropDownItemStyleClass()));
	}

	public void testBooleanRulesLeaveNullsOut() {
		// The string "TRUE" counts as true, and only All keeps the null row.
		Object[] v = { Boolean.TRUE, Boolean.FALSE, null, "TRUE" };
		assertEquals(list(Boolean.TRUE, "TRUE"), filter(v, BooleanFilter.BOOLEAN_TRUE, "", US));
		assertEquals(list(Boolean.FALSE), filter(v, BooleanFilter.BOOLEAN_FALSE, "", US));
		assertEquals(list(v), filter(v, BooleanFilter.BOOLEAN_ALL, "", US));
	}
}
