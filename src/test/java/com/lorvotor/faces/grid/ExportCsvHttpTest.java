/*
 * Posts the export buttons of the example pages and checks the CSV answer, its content type and
 * its attachment name. The first test shows the export follows the displayed column order after a
 * move; the second ticks two selection checkboxes and expects only those rows.
 */
package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The export buttons answer the current or the selected rows as CSV. */
public class ExportCsvHttpTest {

	@Test
	public void exportsTheCurrentRowsInTheDisplayedColumnOrder() throws Exception {
		ExampleClient client = new ExampleClient();
		client.open("grid.xhtml");
		// The -1 limit keeps the trailing empty piece, so the 28 lines are the header, 25 items,
		// the footer line and the empty text after the last CRLF.
		String[] lines = client.post(null, "form:export", "Export CSV").split("\r\n", -1);
		assertEquals("text/csv", client.contentType);
		assertEquals("attachment; filename=items.csv", client.disposition);
		assertEquals(28, lines.length);
		assertEquals("Name,Quantity,Price,Date,Available", lines[0]);
		assertEquals("Pear,1,1.00,2024-01-05,true", lines[1]);
		// A value holding quotes and a comma is wrapped in quotes with each inner quote doubled.
		assertEquals("\"Melon \"\"Galia\"\", ripe\",3,8.75,2024-04-13,false", lines[12]);
		assertEquals("Walnut,19,39.00,2024-08-08,true", lines[25]);
		assertEquals("Names,Quantities,Prices,Dates,Availability", lines[26]);
		assertEquals("", lines[27]);

		client.post("form:grid|moveColumn|fci:0;tci:2;");
		lines = client.post(null, "form:export", "Export CSV").split("\r\n");
		assertEquals("Quantity,Price,Name,Date,Available", lines[0]);
		assertEquals("1,1.00,Pear,2024-01-05,true", lines[1]);
		assertEquals("Quantities,Prices,Names,Dates,Availability", lines[26]);
	}

	@Test
	public void exportsTheSelectedRows() throws Exception {
		ExampleClient client = new ExampleClient();
		client.open("selection.xhtml");
		String csv = client.post(null, "form:export", "Export selection", "form:grid:select_2", "on", "form:grid:select_5", "on");
		assertEquals("attachment; filename=selection.csv", client.disposition);
		// The selection column comes first, with an empty header and empty cells; select_2 and
		// select_5 give Kiwi and Mango.
		assertEquals(",Name,Quantity\r\n,Kiwi,15\r\n,Mango,11\r\n,Names,Quantities\r\n", csv);
	}
}
