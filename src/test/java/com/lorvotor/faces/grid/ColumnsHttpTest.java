/*
 * HTTP tests of moving and pinning columns on the columns example pages. grid() reduces the last
 * page to one line, header texts with drag and pin marks, footer texts, the first row, the posted
 * column positions field and the fixed column count, so each step compares one string. moves()
 * checks that a move survives a later postback and that a column marked not movable stays put;
 * pinAndUnpinAfterAMove walks columns into and out of the fixed block.
 */
package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Move and pin columns on columns.jsp / columns.xhtml. */
public class ColumnsHttpTest {

	/** The grid's header row as "Name Quantity*" (* = drag mark), its pins, footers, row 0, _cp, fixed count. */
	private static String grid(ExampleClient client) {
		String p = client.page;
		StringBuilder s = new StringBuilder();
		// Group 1 is the drag attribute, present only on movable headers; group 2 is the header
		// text; group 3 the rest of the cell, where the pin link sits.
		Matcher th = Pattern.compile("<th class=\"igGridColumnHeader\"[^>]*?( odrggbl=\"true\")?(?: orszbl=\"true\")?>(\\w+)(.*?)</th>")
				.matcher(part(p, "grid_cheaders"));
		while (th.find()) {
			s.append(th.group(2)).append(th.group(1) == null ? "" : "*");
			// Reads the pb: number and the image name after igwg_ from the pin link, written as
			// "(2 pin)"; a header without a link gets no mark.
			Matcher pin = Pattern.compile("pb:(\\d+);.*igwg_(\\w+).gif").matcher(th.group(3));
			s.append(pin.find() ? "(" + pin.group(1) + " " + pin.group(2) + ")" : "").append(' ');
		}
		// Tags turn into spaces and whitespace runs collapse to one, so the footers read "
		// Quantities Prices Names Availability ".
		s.append('|').append(part(p, "grid_cfooters").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " "));
		s.append('|').append(String.join(" ", client.rows()[0]));
		// The value attribute may be absent; group 1 is then null and the line gets "null".
		Matcher cp = Pattern.compile("name=\"form:grid_cp\"(?: value=\"([^\"]*)\")?").matcher(p);
		cp.find();
		Matcher fixed = Pattern.compile("id=\"form:grid\".*?igFrozenColCount=\"(\\d+)\"").matcher(p);
		fixed.find();
		return s.append('|').append(cp.group(1)).append('|').append(fixed.group(1)).toString();
	}

	private static String part(String page, String id) {
		Matcher m = Pattern.compile("<tr id=\"form:" + id + "\">(.*?)</tr>").matcher(page);
		return m.find() ? m.group(1) : "";
	}

	private void moves(String path) throws Exception {
		ExampleClient client = new ExampleClient();
		client.open(path);
		// movableColumns="false": no drag mark, no pin link
		assertEquals("<th class=\"igGridColumnHeader\" otype=\"GridColumnHeader\">Name</th>", part(client.page, "still_cheaders"));
		// After fci:0 tci:2 the headers read Quantity Price Name Available; the _cp field lists
		// model indexes in displayed order, 1, 2, 0, 3, and no column is fixed.
		String moved = "Quantity*(1 unpin) Price*(2 unpin) Name*(0 unpin) Available |"
				+ " Quantities Prices Names Availability |1 1.00 Pear true|1, 2, 0, 3|0";
		// moved, kept on a later postback, Available (movable="false") stays
		for (String event : new String[] { "form:grid|moveColumn|fci:0;tci:2;", null, "form:grid|moveColumn|fci:3;tci:0;" }) {
			client.post(event);
			assertEquals(moved, grid(client));
		}
	}

	@Test
	public void jspAndFaceletsPagesMoveColumns() throws Exception {
		moves("columns.jsp");
		moves("columns.xhtml");
	}

	@Test
	public void pinAndUnpinAfterAMove() throws Exception {
		ExampleClient client = new ExampleClient();
		client.open("columns.xhtml");
		client.post("form:grid|moveColumn|fci:0;tci:2;");
		// Pinning model column 2 (Price) brings it to the front of the fixed block: order 2, 1, 0,
		// 3, fixed count 1.
		client.post("form:grid|pin|pb:2;");
		assertEquals("Price*(2 pin) Quantity*(1 unpin) Name*(0 unpin) Available |"
				+ " Prices Quantities Names Availability |1.00 1 Pear true|2, 1, 0, 3|1", grid(client));
		// Pinning Name adds it behind Price inside the block, raising the count to 2.
		client.post("form:grid|pin|pb:0;");
		assertEquals("Price*(2 pin) Name*(0 pin) Quantity*(1 unpin) Available |"
				+ " Prices Names Quantities Availability |1.00 Pear 1 true|2, 0, 1, 3|2", grid(client));
		// Unpinning Price moves it to just behind the block, after Name, leaving a count of 1.
		client.post("form:grid|pin|pb:2;");
		assertEquals("Name*(0 pin) Price*(2 unpin) Quantity*(1 unpin) Available |"
				+ " Names Prices Quantities Availability |Pear 1.00 1 true|0, 2, 1, 3|1", grid(client));
		assertTrue(client.page.contains("ig.grid.lastArg0Value = 1; ig.grid.lastArg1Value = false;"));
		client.post("form:grid|pin|pb:0;"); // the last fixed column stays in place
		// Unpinning Name, the block's only column, keeps the order 0, 2, 1, 3 and drops the count
		// to 0.
		assertEquals("Name*(0 unpin) Price*(2 unpin) Quantity*(1 unpin) Available |"
				+ " Names Prices Quantities Availability |Pear 1.00 1 true|0, 2, 1, 3|0", grid(client));
	}
}
