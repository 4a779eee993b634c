/*
 * Unit tests of how ColumnSelectRowRenderer decodes row checkboxes on a GridView. row builds each
 * row with its checkbox, and decode runs the renderer over every box in row order and then asks
 * for the gathered SelectedRowsChangeEvent. The tests check which request values select a row,
 * that unchanged rows give no event, the order of changes, and the select-all flags.
 */
package com.lorvotor.faces.grid;

import com.lorvotor.faces.grid.component.Cell;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.component.html.HtmlColumnSelectRow;
import com.lorvotor.faces.grid.event.SelectedRowsChangeEvent;
import com.lorvotor.faces.grid.renderkit.html.ColumnSelectRowRenderer;

import org.apache.myfaces.test.base.AbstractJsfTestCase;

/** The rules of a row checkbox's decode: what selects a row and what one event gathers. */
public class SelectRowsDecodeTest extends AbstractJsfTestCase {

	/**
	 * A fresh grid with id "grid" is made in setUp, so the box client ids are grid:select_i.
	 */
	private GridView grid;

	public SelectRowsDecodeTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		grid = new GridView();
		grid.setId("grid");
	}

	/**
	 * Rows are added to the grid in call order, and that order sets the order of the changes.
	 */
	private RowItem row(int i, boolean selected) {
		RowItem row = new RowItem();
		row.setSelected(selected);
		Cell cell = new Cell();
		HtmlColumnSelectRow box = new HtmlColumnSelectRow();
		box.setId("select_" + i);
		cell.getChildren().add(box);
		row.getChildren().add(cell);
		grid.getChildren().add(row);
		return row;
	}

	/** Decodes every row box as the grid does; returns the event gathered (null: none). */
	private SelectedRowsChangeEvent decode() {
		ColumnSelectRowRenderer renderer = new ColumnSelectRowRenderer();
		for (int i = 0; i < grid.getChildCount(); i++)
			renderer.decode(facesContext, (HtmlColumnSelectRow) ((Cell) ((RowItem) grid.getChildren().get(i)).getChildren().get(0)).getChildren().get(0));
		// The event is read only after every box is decoded, so it can gather all their changes.
		return ColumnSelectRowRenderer.getSelectedRowsChangeEvent(facesContext, grid);
	}

	public void testNoEventWithoutAChange() {
		RowItem checked = row(0, true);
		RowItem unchecked = row(1, false);
		// Row 0 is selected and checked and row 1 is unselected and absent, so nothing changes and
		// no event is made.
		request.addParameter("grid:select_0", "on");
		assertNull(decode());
		assertTrue(checked.isSelected());
		assertFalse(unchecked.isSelected());
	}

	public void testOneEventGathersTheChangesOfSeveralRows() {
		RowItem a = row(0, false);
		row(1, false);
		RowItem c = row(2, true);
		// Row a is checked and gets selected; c has no parameter and is deselected; the middle row
		// stays unchanged, giving 2 changes in row order.
		request.addParameter("grid:select_0", "on");
		SelectedRowsChangeEvent event = decode();
		SelectedRowsChangeEvent.SelectedRowChange[] changes = event.getSelectedRowsChange();
		assertEquals(2, changes.length);
		assertSame(a, changes[0].getRow());
		assertTrue(changes[0].isSelected());
		assertSame(c, changes[1].getRow());
		assertFalse(changes[1].isSelected());
		assertSame(grid, event.getComponent());
		assertFalse(event.isSelectAllChanged() || event.isSelectAllChecked());
	}

	public void testOnYesAndTrueSelectOtherValuesLeaveTheRow() {
		RowItem on = row(0, false);
		RowItem yes = row(1, false);
		RowItem truth = row(2, false);
		RowItem other = row(3, true);
		RowItem otherUnselected = row(4, false);
		// ON, Yes and true select their rows whatever the case; off and 1 leave rows 3 and 4 as
		// they were, so there are 3 changes.
		request.addParameter("grid:select_0", "ON");
		request.addParameter("grid:select_1", "Yes");
		request.addParameter("grid:select_2", "true");
		request.addParameter("grid:select_3", "off");
		request.addParameter("grid:select_4", "1");
		assertEquals(3, decode().getSelectedRowsChange().length);
		assertTrue(on.isSelected() && yes.isSelected() && truth.isSelected() && other.isSelected());
		assertFalse(otherUnselected.isSelected());
	}

	public void testSelectAllFlags() {
		row(0, false);
		// The select-all box is on and the selectAllRows client event targets the grid, so both
		// flags are set.
		request.addParameter("igSelectAllRows", "on");
		request.addParameter("grid:select_0", "on");
		request.addParameter("lvClientEvent", "grid|selectAllRows|");
		SelectedRowsChangeEvent event = decode();
		assertTrue(event.isSelectAllChanged());
		assertTrue(event.isSelectAllChecked());
	}
}
