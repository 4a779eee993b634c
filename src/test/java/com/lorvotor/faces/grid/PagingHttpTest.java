package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Page through the rows with the pager's links (JSP and Facelets). */
public class PagingHttpTest {

	/** The event the script posts for the pager link of a page: ig.smartSubmit(target, name, args, ...). */
	private static String linkEvent(String page, int number) {
		Matcher m = Pattern.compile("ig\\.smartSubmit\\('([^']*)','([^']*)','([^']*)'[^>]*>" + number + "</a>").matcher(page);
		assertTrue(m.find());
		return m.group(1) + "|" + m.group(2) + "|" + m.group(3);
	}

	private void pagesThroughTheItems(String path) throws Exception {
		ExampleClient client = new ExampleClient();
		String page = client.open(path);
		String[][] rows = client.rows();
		assertEquals(10, rows.length);
		assertEquals("Pear", rows[0][0]);
		assertEquals("Fig", rows[9][0]);
		// a pager with pages 1 to 3 above and below the table
		assertTrue(page.matches("(?s).*id=\"form:grid:topPager\".*<table.*</table>.*id=\"form:grid:bottomPager\".*"));
		assertTrue(page.contains("<span class=\"igPagerCurrentPage\">1</span> <a"));
		client.post(linkEvent(page, 3));
		rows = client.rows();
		assertEquals(5, rows.length);
		assertEquals("Blueberry", rows[0][0]);
		assertEquals("Walnut", rows[4][0]);
		assertTrue(client.page.contains("<span id=\"pageChange\">page 2</span>"));
		assertTrue(client.page.contains("<span class=\"igPagerCurrentPage\">3</span></span>"));
		client.post(null);
		assertEquals(5, client.rows().length);
		assertEquals("Blueberry", client.rows()[0][0]);
	}

	@Test
	public void jspPagePagesThroughTheItems() throws Exception {
		pagesThroughTheItems("paging.jsp");
	}

	@Test
	public void faceletsPagePagesThroughTheItems() throws Exception {
		pagesThroughTheItems("paging.xhtml");
	}
}
