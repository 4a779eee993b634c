/*
 * HTTP test of the master-detail page: expanding a row adds a detail row under it, and the row
 * stays expanded across other events and plain postbacks until it is collapsed. rowId and
 * expandedRows read a row's id and the expandedRows hidden value from the page, and count counts
 * occurrences of a text. Expand events are posted in the same form as toggleRow.
 */
package com.lorvotor.faces.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** A row's masterDetail facet is shown under the row while the row is expanded. */
public class MasterDetailHttpTest {

	private static String rowId(String page, int index) {
		// Data row ids end in _index and carry otype GridRow.
		Matcher m = Pattern.compile("<tr [^>]*id=\"(form:grid:[^\"]*_" + index + ")\" otype=\"GridRow\"").matcher(page);
		assertTrue(m.find());
		return m.group(1);
	}

	private static String expandedRows(String page) {
		Matcher m = Pattern.compile("id=\"form:grid_expandedRows\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(m.find());
		return m.group(1);
	}

	private static int count(String page, String text) {
		// Limit -1 keeps trailing empty pieces, so a match at the end still counts: "a|b|" split
		// on "|" gives 3 pieces, which is 2 occurrences.
		return page.split(Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void expandShowsTheRowsDetailUntilCollapsed() throws Exception {
		ExampleClient client = new ExampleClient();
		String page = client.open("masterdetail.xhtml");
		String row3 = rowId(page, 3);
		String row5 = rowId(page, 5);
		assertTrue(page.contains("onclick=\"return ig.grid.toggleRow('" + row3 + "')\""));
		assertEquals("", expandedRows(page));
		assertEquals(25, client.rows().length);

		// what toggleRow posts for a collapsed row (its target escaped as the script does)
		page = client.post(row3.replace(":", "%3A") + "|expand|scrollState:40;");
		String[][] rows = client.rows();
		// The 25 rows plus one detail row make 26: the detail row sits at index 4, and Mango moves
		// from index 5 to 6.
		assertEquals(26, rows.length);
		assertEquals("Banana", rows[3][0]);
		assertArrayEquals(new String[] { "Price: 12.75" }, rows[4]);
		assertEquals("Mango", rows[6][0]);
		assertTrue(page.contains("<tr oflg=\"igNested\" id=\"" + row3 + "_child\"><td class=\"igGridRowExpanded\" colspan=\"2\">"));
		assertEquals(1, count(page, "igwg_junctionExpanded.gif\" alt"));
		// expandedRows lists each expanded row id followed by a space.
		assertEquals(row3 + " ", expandedRows(page));
		assertTrue(page.contains("igScrollTopState=\"40\""));

		// another event (row 5 expands) and a plain postback keep row 3 expanded
		client.post(row5 + "|expand|scrollState:0;");
		page = client.post(null);
		rows = client.rows();
		assertEquals(27, rows.length);
		assertArrayEquals(new String[] { "Price: 12.75" }, rows[4]);
		assertArrayEquals(new String[] { "Price: 36.25" }, rows[7]);
		assertEquals(row3 + " " + row5 + " ", expandedRows(page));

		// The argument false collapses row 3, and only row 5's detail row is left.
		page = client.post(row3 + "|expand|false;");
		rows = client.rows();
		assertEquals(26, rows.length);
		assertEquals("Orange", rows[4][0]);
		assertArrayEquals(new String[] { "Price: 36.25" }, rows[6]);
		assertEquals(row5 + " ", expandedRows(page));
		assertEquals(1, count(page, "oflg=\"igNested\""));
	}
}
