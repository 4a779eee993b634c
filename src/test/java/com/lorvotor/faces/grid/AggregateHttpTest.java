/*
 * Opens the aggregate example page as Facelets and as JSP and checks the footer spans, then edits
 * one price and checks the sum follows it. The expected sum is built by adding the prices of a new
 * GridBean, so it holds only while that bean's items match the ones the page serves.
 */
package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvotor.faces.grid.example.GridBean;
import com.lorvotor.faces.grid.example.Item;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Aggregates in the column footers of the example (JSP and Facelets). */
public class AggregateHttpTest {

	private static String span(String page, String id) {
		// Finds the span by its client id under form:grid and fails with that id as the message
		// when no such span is on the page.
		Matcher m = Pattern.compile("<span id=\"form:grid:" + id + "\"[^>]*>([^<]*)</span>").matcher(page);
		assertTrue(id, m.find());
		return m.group(1);
	}

	private void aggregates(String path) throws Exception {
		BigDecimal total = BigDecimal.ZERO;
		for (Object item : new GridBean().getItems())
			total = total.add(((Item) item).getPrice());
		ExampleClient client = new ExampleClient();
		String page = client.open(path);
		assertEquals(total.toString(), span(page, "sum"));
		assertTrue(page.contains("class=\"total\">"));
		assertEquals("634.000", span(page, "sumFormatted"));
		assertEquals("25.3600000000", span(page, "pAvg"));
		assertEquals("1.00 49.00", span(page, "pMin") + " " + span(page, "pMax"));
		assertEquals("25", span(page, "names"));
		assertEquals("2024-01-05 2024-08-08", span(page, "dMin") + " " + span(page, "dMax"));
		assertEquals("N/A", span(page, "median"));
		// row 3 (Banana) costs 12.75
		page = client.post("form:grid|celledit|col:1;row:3;value:20.50;");
		// Row 3, column 1 is the edited price cell; it must show the posted value after the
		// postback.
		assertEquals("20.50", client.rows()[3][1]);
		assertEquals(total.add(new BigDecimal("7.75")).toString(), span(page, "sum"));
	}

	@Test
	public void faceletsPageAggregates() throws Exception {
		aggregates("aggregate.xhtml");
	}

	@Test
	public void jspPageAggregates() throws Exception {
		aggregates("aggregate.jsp");
	}
}
