package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Edit a cell of the quantity column through its editor (number converter, range 1..100). */
public class EditCellHttpTest {

	private static final String EDIT = "form:grid|celledit|col:%d;row:3;value:%s;";

	@Test
	public void editsTheCellThroughTheEditor() throws Exception {
		ExampleClient client = new ExampleClient();
		client.open("editing.xhtml");
		assertEquals("22", client.rows()[3][1]);
		String page = client.post(String.format(EDIT, 1, "7"));
		assertEquals("7", client.rows()[3][1]);
		assertTrue(page.contains("3:1 22 -&gt; 7"));
		page = client.post(String.format(EDIT, 1, "abc"));
		assertTrue(page.contains("'abc' is not a number"));
		assertEquals("7", client.rows()[3][1]);
		page = client.post(String.format(EDIT, 1, "500"));
		assertTrue(page.contains("between the expected values of 1 and 100"));
		assertEquals("7", client.rows()[3][1]);
		// quantity moved to the front: visual column 0
		client.post("form:grid|moveColumn|fci:1;tci:0;");
		page = client.post(String.format(EDIT, 0, "9"));
		assertEquals("9", client.rows()[3][0]);
		assertEquals("Banana", client.rows()[3][1]);
		assertTrue(page.contains("3:1 7 -&gt; 9"));
		// the JSP page edits in row update mode: the row listener is called too
		client.open("editing.jsp");
		page = client.post(String.format(EDIT, 1, "7"));
		assertEquals("7", client.rows()[3][1]);
		assertTrue(page.contains("3:1 9 -&gt; 7") && page.contains("row 3: 1 changes"));
	}
}
