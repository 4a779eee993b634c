/*
 * Decodes a row's expand event through RowRenderer, posted in lvClientEvent as the client sends
 * it, and checks the row's expanded flag and the grid's scroll top and virtual page. Two rows
 * share one grid, so an expand for the other row, or another event for this row, can be shown to
 * leave the row untouched.
 */
package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.grid.renderkit.html.RowRenderer;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Before;
import org.junit.Test;

/** The arguments of a row's expand event: "false" collapses, scrollState "top [page]" is kept. */
public class ExpandEventDecodeTest extends AbstractJsfTestCase {

	private HtmlGridView grid;

	private RowItem row;

	@Before
	public void addRow() {
		grid = new HtmlGridView();
		grid.setId("grid");
		facesContext.getViewRoot().getChildren().add(grid);
		row = new RowItem();
		row.setId("r3");
		grid.getChildren().add(row);
		RowItem other = new RowItem();
		other.setId("r5");
		grid.getChildren().add(other);
	}

	private void decode(String event) {
		request.addParameter("lvClientEvent", event);
		new RowRenderer().decode(facesContext, row);
	}

	@Test
	public void expandKeepsTheScrollTopAndVirtualPage() {
		// The %20 must decode to the space between scroll top and page, giving 120 and page 3.
		decode("grid:r3|expand|scrollState:120%203;");
		assertTrue(row.isExpanded());
		assertEquals(120, grid.getScrollTopState());
		assertEquals(3, grid.getCurrentVirtualPage());
	}

	@Test
	public void aScrollTopThatIsNoNumberIsIgnored() {
		grid.setScrollTopState(7);
		// "top" is no number, so the scroll top keeps 7 while page 2 still applies.
		decode("grid:r3|expand|scrollState:top 2;");
		assertTrue(row.isExpanded());
		assertEquals(7, grid.getScrollTopState());
		assertEquals(2, grid.getCurrentVirtualPage());
	}

	@Test
	public void falseCollapsesAndLeavesTheScrollState() {
		row.setExpanded(true);
		grid.setScrollTopState(7);
		// "false" collapses the row, and on collapse the scrollState values 90 and 4 are not
		// applied: 7 and page 0 remain.
		decode("grid:r3|expand|false;scrollState:90 4;");
		assertFalse(row.isExpanded());
		assertEquals(7, grid.getScrollTopState());
		assertEquals(0, grid.getCurrentVirtualPage());
	}

	@Test
	public void anotherRowsExpandOrAnotherEventLeavesTheRow() {
		// A sort for r3 in the queue parameter plus an expand for r5 in lvClientEvent: neither
		// expands r3 and the scroll top stays at its default 0.
		request.addParameter("lvClientEventQueue", "grid:r3|sort|sb:name;fci:0;");
		decode("grid:r5|expand|scrollState:30;");
		assertFalse(row.isExpanded());
		assertEquals(0, grid.getScrollTopState());
	}
}
