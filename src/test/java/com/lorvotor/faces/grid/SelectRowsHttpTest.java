/*
 * Drives the selection page over HTTP through one ExampleClient, so the selection carries from one
 * post to the next. Each post sends the checked row boxes, and sometimes a client event as well.
 * The returned HTML is reduced to short strings that the assertions compare. rowStates reads each
 * grid row's selected class and box state, and span reads the text that the bean's selection
 * listener wrote into the page.
 */
package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Rows are selected and deselected by their checkboxes and by the select-all box. */
public class SelectRowsHttpTest {

	/**
	 * Ten rows, each with the selected class ("+") and a checked box ("x"), in rowStates' format;
	 * both tests expect this state.
	 */
	private static final String ALL_SELECTED = "Pear+x Apple+x Kiwi+x Banana+x Orange+x Mango+x Cherry+x Lemon+x Plum+x Fig+x";

	/** Per body row: its name, "+" when the row has the selected class and "x" when its box is checked. */
	static String rowStates(String page) {
		StringBuilder sb = new StringBuilder();
		// Group 1 is the row's class, group 2 the attributes of the row's checkbox, and group 3
		// the text of the cell after it; only rows marked otype GridRow match, so header rows are
		// skipped.
		Matcher m = Pattern.compile("<tr class=\"(\\w+)\"[^>]*otype=\"GridRow\"><td[^>]*><input([^>]*)/></td><td[^>]*>([^<]*)<").matcher(page);
		while (m.find())
			sb.append(m.group(3)).append(m.group(1).equals("igGridRowSelected") ? "+" : "").append(m.group(2).contains("checked=") ? "x" : "").append(' ');
		return sb.toString().trim();
	}

	/**
	 * Returns the text of the span with this id, or null when the page has none; the id goes into
	 * the regex unescaped, so it should be plain word characters.
	 */
	static String span(String page, String id) {
		Matcher m = Pattern.compile("<span id=\"" + id + "\">([^<]*)</span>").matcher(page);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void selectsAndDeselectsRows() throws Exception {
		ExampleClient client = new ExampleClient();
		client.open("selection.xhtml");
		// A null event is a plain postback; the boxes are zero-based, so select_2 and select_5 are
		// Kiwi and Mango.
		String page = client.post(null, "form:grid:select_2", "on", "form:grid:select_5", "on");
		assertEquals("Pear Apple Kiwi+x Banana Orange Mango+x Cherry Lemon Plum Fig", rowStates(page));
		assertEquals("Kiwi +;Mango +;", span(page, "selectedRowsChange"));
		assertEquals("Kiwi;Mango;", span(page, "selectedRows"));

		// Kiwi's box is left out of the post, so it counts as unchecked; the change list then
		// names only Kiwi as deselected.
		page = client.post("form:grid|selectRow|", "form:grid:select_5", "on");
		assertEquals("Pear Apple Kiwi Banana Orange Mango+x Cherry Lemon Plum Fig", rowStates(page));
		assertEquals("Kiwi -;", span(page, "selectedRowsChange"));
		assertEquals("Mango;", span(page, "selectedRows"));

		// the select-all box checked: the script checks every row box and posts selectAllRows
		List<String> params = new ArrayList<String>(Arrays.asList("igSelectAllRows", "on"));
		// One box for each of the ten rows on the page, all sent as checked, as the select-all
		// script would send them.
		for (int i = 0; i < 10; i++)
			params.addAll(Arrays.asList("form:grid:select_" + i, "on"));
		page = client.post("form:grid|selectAllRows|", params.toArray(new String[0]));
		assertEquals(ALL_SELECTED, rowStates(page));
		// The per-row changes come first and the select-all change is appended last by the
		// listener, so only the end of the string is fixed.
		assertTrue(span(page, "selectedRowsChange").endsWith("Fig +;all +;"));
		assertTrue(page.contains("name=\"igSelectAllRows\" onclick=\"return ig.grid.selectRow(this, this.checked);\" checked=\"checked\""));
	}

	@Test
	public void defaultSelectedStartsEveryRowSelected() throws Exception {
		ExampleClient client = new ExampleClient();
		String page = client.open("selectionDefault.xhtml");
		assertEquals(ALL_SELECTED, rowStates(page));
	}
}
