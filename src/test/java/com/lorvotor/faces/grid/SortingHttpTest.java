/*
 * Sorts the grid by clicking column headers over HTTP and reads the result from the returned page.
 * click finds a header link, takes the smartSubmit call from its onclick and posts the same event:
 * a plain click sends sort, a shift-click sends sortm. column joins one cell of each shown row,
 * and icon reads the sort image beside a header. The tests check the order of the rows, the
 * direction icons and the sort listener's text. They also check that a sort survives a page change
 * and a plain postback, and that custom sorting leaves the ordering to the example's listener.
 */
package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Sorting by a click on a column header (sorting.xhtml and sorting.jsp, 10 rows a page). */
public class SortingHttpTest {

	/** Posts what the header's onclick posts: a click (sort) or, in multi mode, a shift-click (sortm). */
	private static void click(ExampleClient client, String header, boolean shift) throws Exception {
		// The link is found by its text; the onclick is taken before "&quot;" is replaced, because
		// that attribute is delimited by double quotes.
		Matcher link = Pattern.compile("<a [^>]*onclick=\"([^\"]*)\"[^>]*>" + header + "<").matcher(client.page);
		assertTrue(header, link.find());
		// Group 1 is the grid's id, group 2 the event name and group 3 its arguments; joined with
		// "|", they form the event string that the client posts.
		Matcher submit = Pattern.compile("ig\\.smartSubmit\\('([^']*)','(" + (shift ? "sortm" : "sort") + ")','([^']*)'")
				.matcher(link.group(1).replace("&quot;", "\""));
		assertTrue(submit.find());
		client.post(submit.group(1) + "|" + submit.group(2) + "|" + submit.group(3));
		assertEquals(200, client.status);
	}

	/**
	 * Takes cell number column from each row that client.rows() gives, separated by single spaces.
	 */
	private static String column(ExampleClient client, int column) {
		StringBuilder text = new StringBuilder();
		String[][] rows = client.rows();
		for (int i = 0; i < rows.length; i++)
			text.append(i == 0 ? "" : " ").append(rows[i][column]);
		return text.toString();
	}

	private static String icon(ExampleClient client, String header) {
		// Gives the image name without ".gif", such as igwg_sortasc, or null when the header shows
		// no sort icon.
		Matcher m = Pattern.compile(">" + header + "<img src=\"[^\"]*/(igwg_sort\\w+)\\.gif\"").matcher(client.page);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void headerClicksSortTheRowsAndTheSortSurvivesPagingAndPostbacks() throws Exception {
		ExampleClient client = new ExampleClient();
		client.open("sorting.xhtml");
		assertEquals("Pear Apple Kiwi Banana Orange Mango Cherry Lemon Plum Fig", column(client, 0));
		click(client, "Name", false);
		assertEquals("Apple Apricot Banana Blueberry Cherry Coconut Date Fig Grape Guava", column(client, 0));
		assertEquals("igwg_sortasc", icon(client, "Name"));
		assertTrue(client.page.contains("<span id=\"sort\">name ASC;</span>"));
		click(client, "Name", false);
		assertEquals("Walnut Tangerine Raspberry Quince Plum Pear Peach Papaya Orange Nectarine", column(client, 0));
		assertEquals("igwg_sortdesc", icon(client, "Name"));
		click(client, "Available", false);
		// A plain click on another column replaces the whole sort, so Name loses its icon.
		assertEquals(null, icon(client, "Name"));
		// A shift-click adds name after available instead of replacing it, which the sort span
		// shows in that order.
		click(client, "Name", true);
		assertTrue(client.page.contains("<span id=\"sort\">available ASC;name ASC;</span>"));
		// The page escapes the quotes in this name, so the expected text holds &quot;.
		assertEquals("Apple Blueberry Grape Guava Kiwi Lemon Lime Mango Melon &quot;Galia&quot;, ripe Nectarine", column(client, 0));
		// pi:1 is the second page; the grid id is URL-encoded in this event.
		client.post("form%3Agrid%3AtopPager|pageChange|pi:1;");
		assertEquals("Orange Papaya Peach Plum Raspberry Tangerine Apricot Banana Cherry Coconut", column(client, 0));
		// A postback with no event keeps the order, so the sort is kept between requests.
		client.post(null);
		assertEquals("Orange Papaya Peach Plum Raspberry Tangerine Apricot Banana Cherry Coconut", column(client, 0));
		assertEquals("igwg_sortasc", icon(client, "Available"));
	}

	@Test
	public void withCustomSortingTheGridKeepsTheListenersOrder() throws Exception {
		ExampleClient client = new ExampleClient();
		client.open("sorting.jsp");
		client.post(null, "custom", "true"); // as opened with custom=true: the form keeps it
		click(client, "Quantity", false);
		// the example's listener sorts its list comparing text; the grid would compare numbers
		assertEquals("1 10 11 12 13 14 15 16 17 18", column(client, 1));
		assertEquals("igwg_sortasc", icon(client, "Quantity"));
	}
}
