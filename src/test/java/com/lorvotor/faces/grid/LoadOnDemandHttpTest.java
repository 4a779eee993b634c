package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Load rows on demand as the grid scrolls (Facelets). */
public class LoadOnDemandHttpTest {

	@Test
	public void scrollingLoadsTheNextRows() throws Exception {
		ExampleClient client = new ExampleClient();
		String page = client.open("lod.xhtml");
		assertTrue(page.contains("igLoadOnDemand=\"default\""));
		assertTrue(page.contains("igRowFetchSize=\"10\" igRowCount=\"25\""));
		assertTrue(page.contains("igCurrentRowCount=\"10\""));
		String[][] rows = client.rows();
		assertEquals(10, rows.length);
		assertEquals("Fig", rows[9][0]);
		// the grid answers the rows asked for only
		page = client.post("form:grid|scrollingLoadOnDemand|rowRange:10 19 120;");
		rows = client.rows();
		assertEquals(10, rows.length);
		assertEquals("Grape", rows[0][0]);
		assertEquals("Raspberry", rows[9][0]);
		assertTrue(page.contains("igScrollTopState=\"120\""));
		// a later postback writes every row up to the end of the range
		client.post(null);
		rows = client.rows();
		assertEquals(20, rows.length);
		assertEquals("Pear", rows[0][0]);
		assertEquals("Raspberry", rows[19][0]);
	}
}
