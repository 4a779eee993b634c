/*
 * Drives the activation example page over HTTP, posting ActiveCellChanged and moveColumn events
 * and reading, after each response, the active cell handed to the page's script and the
 * previous-to-current text the page's listener prints; the last step checks that a column move
 * carries the active cell's visual column along without a new change being reported.
 */
package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Activate a cell on activation.xhtml (gridActivation with activeCellChangedListener). */
public class ActivationHttpTest {

	/** The active cell the page's script writes, then what the page's listener received. */
	private static String active(ExampleClient client) {
		// Group 1 is the "row:col" of the script's first activation entry; "no script" stands for
		// a page without it.
		Matcher script = Pattern.compile("new \\$IG.GridActivation\\(grid, \\[\\[\\['','([-\\d]+:[-\\d]+)'").matcher(client.page);
		Matcher listener = Pattern.compile("id=\"activeCellChanged\">([^<]*)<").matcher(client.page);
		return (script.find() ? script.group(1) : "no script") + " | " + (listener.find() ? listener.group(1) : "");
	}

	@Test
	public void postedCellBecomesActiveAndFollowsAMovedColumn() throws Exception {
		ExampleClient client = new ExampleClient();
		client.open("activation.xhtml");
		assertEquals("-1:-1 | ", active(client));
		client.post("form:grid|ActiveCellChanged|col:2;row:4;");
		// Posted col 2, row 4 returns as "4:2"; the listener's text is HTML-escaped, so its arrow
		// reads -&gt;.
		assertEquals("4:2 | none -&gt; 4:2", active(client));
		client.post("form:grid|ActiveCellChanged|col:0;row:6;");
		assertEquals("6:0 | 4:2 -&gt; 6:0", active(client));
		client.post("form:grid|moveColumn|fci:0;tci:2;");
		assertEquals("1 1.00 Pear", String.join(" ", client.rows()[0]));
		// Moving visual 0 to 2 shifts the active column from visual 0 to visual 2, so the script
		// gives "6:2", while the listener text is unchanged because the move reports no cell
		// change.
		assertEquals("6:2 | 4:2 -&gt; 6:0", active(client));
	}
}
