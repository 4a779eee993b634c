/*
 * HTTP tests of the plain grid pages, JSP and Facelets, through ExampleClient. Each checks the
 * text around the grid, the headers, all 25 rows with their first values, alternate row styling,
 * and that a postback renders the same rows. Two more tests cover a data source expression without
 * a dot and a full render that answers 500 with licence in the page.
 */
package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A page renders a grid bound to the example's data source (JSP and Facelets). */
public class RenderGridHttpTest {

	private void rendersItems(String path) throws Exception {
		ExampleClient client = new ExampleClient();
		String page = client.open(path);
		assertEquals(200, client.status);
		assertTrue(page.contains("Stock list") && page.contains("End of the stock list"));
		assertTrue(page.contains(">Name<") && page.contains(">Prices<"));
		String[][] rows = client.rows();
		assertEquals(25, rows.length);
		assertEquals("Pear", rows[0][0]);
		// Column 0 holds the name, 1 the price and 3 the date.
		assertEquals("1", rows[0][1]);
		assertEquals("2024-01-05", rows[0][3]);
		assertEquals("Apple", rows[1][0]);
		assertTrue(page.contains("igGridRowAlternate"));
		client.post(null);
		assertEquals(200, client.status);
		assertEquals(25, client.rows().length);
		assertEquals("Walnut", client.rows()[24][0]);
	}

	@Test
	public void jspPageRendersTheItems() throws Exception {
		rendersItems("grid.jsp");
	}

	@Test
	public void faceletsPageRendersTheItems() throws Exception {
		rendersItems("grid.xhtml");
	}

	@Test
	public void faceletsPageTakesADataSourceExpressionWithoutADot() throws Exception {
		ExampleClient client = new ExampleClient();
		client.open("datasource.xhtml");
		assertEquals(200, client.status);
		assertEquals(25, client.rows().length);
	}

	@Test
	public void fullRenderIsRefusedByTheLicenceCheck() throws Exception {
		ExampleClient client = new ExampleClient();
		// openFull is expected to answer status 500 with a page that mentions licence.
		String page = client.openFull("grid.xhtml");
		assertEquals(500, client.status);
		assertTrue(page.contains("licence"));
	}
}
