package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;

import com.lorvotor.faces.grid.component.html.HtmlColumn;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.grid.renderkit.html.GridViewRenderer;

import java.util.Iterator;

import javax.faces.component.UIComponent;

import org.junit.Test;

/** The column position rules of GridView: visual vs model indexes, hidden columns, the fixed block. */
public class ColumnPositionsTest {

	/** A grid with one column per letter; an upper-case letter is a hidden column. */
	private static HtmlGridView grid(String columns, int fixed) {
		HtmlGridView grid = new HtmlGridView();
		for (char c : columns.toCharArray()) {
			HtmlColumn column = new HtmlColumn();
			column.setId(String.valueOf(c).toLowerCase());
			column.setRendered(Character.isLowerCase(c));
			grid.getColumns().add(column);
		}
		grid.setFixedColumnCount(fixed);
		return grid;
	}

	/** The displayed columns in order, then the fixed count: "cda/1". */
	private static String shown(HtmlGridView grid) {
		StringBuilder s = new StringBuilder();
		for (Iterator i = GridViewRenderer.getDisplayedItems(grid, grid.getColumns(), true).iterator(); i.hasNext();)
			s.append(((UIComponent) i.next()).getId());
		return s.append('/').append(grid.getFixedColumnCount()).toString();
	}

	@Test
	public void movesCountVisibleColumnsOnly() {
		HtmlGridView grid = grid("aBcd", 0);
		grid.moveColumn(0, 2);
		assertEquals("cda/0", shown(grid));
		// slots B c d a: model d sits in slot 2 and is shown second; visual 0 is slot 1
		assertEquals(1, grid.convertColumnToVisualIndex(grid.getColumnPositionIndex(3)));
		assertEquals(1, grid.convertVisualToColumnIndex(0));
	}

	@Test
	public void movesAcrossTheFixedBoundaryChangeTheFixedCount() {
		HtmlGridView grid = grid("aBcde", 2);
		assertEquals(true, grid.isFixedColumn(2));
		assertEquals(false, grid.isFixedColumn(3));
		grid.moveColumn(3, 0);
		assertEquals("eacd/3", shown(grid));
		grid.moveColumn(0, 3);
		assertEquals("acde/2", shown(grid));
		grid.moveColumn(0, 2);
		assertEquals("cdae/1", shown(grid));
		// to the first slot after the block: stays outside
		grid.moveColumn(3, 1);
		assertEquals("ceda/1", shown(grid));
	}

	@Test
	public void pinCountsAHiddenColumnInsideTheFixedBlock() {
		HtmlGridView grid = grid("aBcd", 0);
		grid.pinColumn(3);
		grid.pinColumn(0);
		assertEquals("dac/2", shown(grid));
		assertEquals(true, grid.isFixedColumn(1));
		grid.pinColumn(3);
		assertEquals("adc/1", shown(grid));
	}
}
