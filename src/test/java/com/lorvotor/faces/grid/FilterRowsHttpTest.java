/*
 * Drives the filter example pages over HTTP through ExampleClient, with one shared scenario run
 * against the JSP page and the Facelets page. For each column, apply finds the ig.grid.applyFilter
 * call in the current page, reads the option value for the rule from that cell's select, and posts
 * the same event string the script would. After each post the test checks the rows shown and the
 * text that a filter listener writes into the filterChanged span. Filters build up across
 * postbacks on one client, so every step depends on the ones before it.
 */
package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The filter row of a page filters the grid's rows (JSP and Facelets). */
public class FilterRowsHttpTest {

	/**
	 * URLEncoder turns spaces into '+', so they are replaced with %20 to match the other escapes,
	 * e.g. "an ap" becomes "an%20ap".
	 */
	private static String enc(String text) throws Exception {
		return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
	}

	/**
	 * Does what the user does in the filter row's cell of the column filtered by filterBy: picks
	 * the rule, types the value and clicks apply, which posts what ig.grid.applyFilter posts.
	 */
	private static void apply(ExampleClient client, String filterBy, String rule, String value) throws Exception {
		// Group 1 is the event target, group 2 the filter type, group 3 the column index and group
		// 4 the id of the rule select. filterBy is inserted as a regex, not quoted.
		Matcher call = Pattern.compile("ig\\.grid\\.applyFilter\\('([^']*)','" + filterBy + "','([^']*)',(\\d+),'([^']*)'")
				.matcher(client.page);
		assertTrue(call.find());
		// The tempered (?!</select>) keeps the match inside the select with that id, so an option
		// from another column's select can't match. Group 1 is the value of the option whose label
		// starts with rule.
		Matcher option = Pattern.compile("<select id=\"" + Pattern.quote(call.group(4))
				+ "\">(?:(?!</select>).)*?<option value=\"(\\d+)\"[^>]*>" + rule + "<", Pattern.DOTALL).matcher(client.page);
		assertTrue(option.find());
		// Target, field, type and value are encoded; the rule is sent as its option value, not its
		// label.
		client.post(enc(call.group(1)) + "|filter|fb:" + enc(filterBy) + ";ft:" + enc(call.group(2)) + ";fv:" + enc(value)
				+ ";fr:" + option.group(1) + ";fci:" + call.group(3) + ";");
		assertEquals(200, client.status);
	}

	private static List<String> names(ExampleClient client) {
		List<String> names = new ArrayList<String>();
		for (String[] row : client.rows())
			names.add(row[0]);
		return names;
	}

	private static void assertListener(ExampleClient client, String text) {
		// The whole page is the failure message, so a missing listener text shows what was
		// rendered.
		assertTrue(client.page, client.page.contains("<span id=\"filterChanged\">" + text + "</span>"));
	}

	private void filters(String path) throws Exception {
		ExampleClient client = new ExampleClient();
		String page = client.open(path);
		int headers = page.indexOf("<tr id=\"form:grid_cheaders\"");
		int filterRow = page.indexOf("<tr id=\"form:grid_filterTop\" otype=\"GridFilterRow\"");
		// The filter row must come after the column header row and before the end of thead.
		assertTrue(headers > 0 && filterRow > headers && filterRow < page.indexOf("</thead>"));
		assertEquals(10, client.rows().length);

		// The quote, comma and space must survive encoding; the single match shows that Equals
		// ignores case and that the name comes back HTML-escaped.
		apply(client, "name", "Equals", "melon \"galia\", ripe");
		assertEquals(Arrays.asList("Melon &quot;Galia&quot;, ripe"), names(client));
		apply(client, "name", "Contains", "an");
		assertEquals(Arrays.asList("Banana", "Orange", "Mango", "Tangerine"), names(client));
		assertListener(client, "name 5 an;");
		apply(client, "price", "GreaterThan", "20");
		assertEquals(Arrays.asList("Orange", "Mango"), names(client));
		assertListener(client, "name 5 an;price 3 20;");

		// Rule All with an empty value clears the name filter, yet the listener still reports it
		// with rule 0 and an empty value.
		apply(client, "name", "All", "");
		assertListener(client, "name 0 ;price 3 20;");
		// two filters in one event: the first one's empty value keeps its place
		client.post("form:grid|filter|fb:name,price;ft:string,number;fv:,20;fr:0,3;fci:0,1;");
		assertListener(client, "name 0 ;price 3 20;");
		assertEquals(10, client.rows().length);
		// The first pageChange smartSubmit call in the page is posted as target|pageChange|args.
		Matcher next = Pattern.compile("ig\\.smartSubmit\\('([^']*)','pageChange','([^']*)'").matcher(client.page);
		assertTrue(next.find());
		client.post(next.group(1) + "|pageChange|" + next.group(2));
		String[][] rows = client.rows();
		assertEquals(5, rows.length);
		for (String[] row : rows)
			assertTrue(new BigDecimal(row[1]).compareTo(new BigDecimal(20)) > 0);
		// a filter change shows the first page again
		apply(client, "date", "Before", "2024-08-01");
		// A new filter shows 10 rows starting again at Apple, the first page.
		assertEquals(Arrays.asList(10, "Apple"), Arrays.asList(client.rows().length, client.rows()[0][0]));

		apply(client, "date", "Before", "2024-03-01");
		assertEquals(Arrays.asList("Apple", "Kiwi", "Orange", "Mango", "Cherry"), names(client));
		apply(client, "available", "True", "");
		assertEquals(Arrays.asList("Cherry"), names(client));
		assertListener(client, "name 0 ;price 3 20;date 2 2024-03-01;available 2 ;");
		// After later filters, the price rule select still marks option 3, GreaterThan, as
		// selected.
		assertTrue(client.page.contains("<option value=\"3\" selected=\"selected\">GreaterThan</option>"));
	}

	@Test
	public void jspPageFiltersRows() throws Exception {
		filters("filtering.jsp");
	}

	@Test
	public void faceletsPageFiltersRows() throws Exception {
		filters("filtering.xhtml");
	}
}
