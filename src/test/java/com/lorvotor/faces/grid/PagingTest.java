/*
 * Unit tests of an HtmlGridView's paging over the integers 0 to 24: the page count, clamping of
 * the page index, and the rows a page shows. shown binds the data and reports the first and last
 * data rows and the number of rows; custom paging takes its page count from the item count
 * instead.
 */
package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;

import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.shared.component.DataRepeater;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.model.ListDataModel;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

/** The page arithmetic of a grid over 25 rows. */
public class PagingTest extends AbstractJsfTestCase {

	private HtmlGridView grid(int pageSize) {
		List rows = new ArrayList();
		for (int i = 0; i < 25; i++)
			rows.add(Integer.valueOf(i));
		HtmlGridView grid = new HtmlGridView();
		grid.setDataSource(new ListDataModel(rows));
		grid.setPageSize(pageSize);
		return grid;
	}

	/** @return the data rows of the rows the grid shows: first, last, count */
	private static String shown(HtmlGridView grid) {
		// Binding first makes the children match the current page index.
		grid.dataBind();
		List kids = grid.getRows();
		return DataRepeater.getDataRow((UIComponent) kids.get(0)) + ".."
			+ DataRepeater.getDataRow((UIComponent) kids.get(kids.size() - 1)) + " " + kids.size();
	}

	@Test
	public void lastPageHoldsTheRemainingRows() {
		HtmlGridView grid = grid(10);
		// 25 rows in pages of 10 round up to 3 pages.
		assertEquals(3, grid.getPageCount());
		assertEquals("0..9 10", shown(grid));
		grid.setPageIndex(2);
		assertEquals("20..24 5", shown(grid));
		// a page at or above the row count makes one page (no pager); none shows all rows
		assertEquals(1, grid(25).getPageCount());
		// A page size of 0 gives one page with every row.
		assertEquals(1, grid(0).getPageCount());
		assertEquals("0..24 25", shown(grid(0)));
	}

	@Test
	public void pageIndexPastTheEndShowsTheLastPage() {
		HtmlGridView grid = grid(10);
		grid.setPageIndex(7);
		// An index past the end clamps to the last page, 2, and -3 clamps to 0.
		assertEquals(2, grid.getPageIndex());
		assertEquals("20..24 5", shown(grid));
		grid.setPageIndex(-3);
		assertEquals(0, grid.getPageIndex());
		assertEquals("0..9 10", shown(grid));
	}

	@Test
	public void customPagingCountsPagesFromItemCountAndShowsTheDataSource() {
		HtmlGridView grid = grid(10);
		grid.setCustomPagingEnabled(true);
		grid.setItemCount(42);
		// With custom paging, 42 items in pages of 10 round up to 5 pages, so index 4 is kept and
		// the data source's 25 rows are shown unsliced.
		assertEquals(5, grid.getPageCount());
		grid.setPageIndex(4);
		assertEquals(4, grid.getPageIndex());
		assertEquals("0..24 25", shown(grid));
	}
}
