package com.lorvotor.faces.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvotor.faces.grid.component.html.HtmlGridClientEvents;

import org.junit.Test;

/**
 * Client events reach the server as the client script posts them; the handler names of
 * gridClientEvents appear in the page's script, also after a postback.
 */
public class ClientEventsHttpTest {

	@Test
	public void postedAndQueuedEventsReachTheGrid() throws Exception {
		ExampleClient client = new ExampleClient();
		client.open("grid.xhtml");
		assertEquals("Pear", client.rows()[0][0]);
		// the target as ig.smartSubmit writes it (the grid's client id in wire form)
		client.post("form%3Agrid|moveColumn|fci:0;tci:2;");
		assertArrayEquals(new String[] { "1", "1.00", "Pear" }, first(client.rows()[0], 3));
		// queued in the grid's hidden field, one event a line, with no source event
		client.post(null, "lvClientEventQueue", "form:grid|moveColumn|fci:2;tci:0;\nform:grid|moveColumn|fci:1;tci:4;");
		assertArrayEquals(new String[] { "Pear", "1.00", "2024-01-05" }, first(client.rows()[0], 3));
		assertEquals("1", client.rows()[0][4]);
	}

	@Test
	public void aHandlerReadsBackThroughTheComponentsAttributes() {
		HtmlGridClientEvents events = new HtmlGridClientEvents();
		events.setColumnFilterAdded("events.ColumnFilterAdded");
		assertEquals("events.ColumnFilterAdded", events.getAttributes().get("columnFilterAdded"));
	}

	private static String[] first(String[] cells, int n) {
		String[] result = new String[n];
		System.arraycopy(cells, 0, result, 0, n);
		return result;
	}

	/** The events the pages name, in the order the grid writes them, each to events.<name>. */
	private static final String LIST = ("[Initialize ActiveCellChanging ActiveCellChanged AjaxRequesting AjaxResponseCompleted "
			+ "CellClicked ColumnSorted ColumnSorting PageChanged PageChanging RowSelectionChanged RowSelectionChanging]")
			.replaceAll("(\\w+)", "['$1','events.$1']").replace("] [", "],[");

	private static void assertHandlerNames(String page) {
		assertTrue(page, page.contains("ig.grid.initGrid(\"form:grid\", " + LIST + ");"));
		// the activation behaviour's event list
		assertTrue(page, page.contains("'arc':'igGridRowActive'}}],,," + LIST + "], grid, grid.get_behaviors()));"));
	}

	private void handlerNamesInScript(String path) throws Exception {
		ExampleClient client = new ExampleClient();
		assertHandlerNames(client.open(path));
		assertHandlerNames(client.post("form%3Agrid|sort|sb:name;fci:1;"));
		assertTrue(client.page.replaceAll("<[^>]*>", "").contains("name ASC;"));
	}

	@Test
	public void jspPageNamesTheHandlers() throws Exception {
		handlerNamesInScript("clientevents.jsp");
	}

	@Test
	public void faceletsPageNamesTheHandlers() throws Exception {
		handlerNamesInScript("clientevents.xhtml");
	}
}
