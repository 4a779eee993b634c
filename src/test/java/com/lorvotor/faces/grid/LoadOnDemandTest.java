/*
 * Unit tests of load-on-demand on an HtmlGridView over the integers 0 to 24. The grid helper
 * registers a GridViewRenderer and sets the lvSmartRefresh request parameter; encode renders the
 * grid's start and returns its opening div plus the first and last data row; scroll decodes a
 * scrollingLoadOnDemand client event. The tests check row count, remainder and virtual page
 * attributes, the rows a range shows, state carried into a new grid, the errors when fetch size or
 * height is missing, and the range reset by a filter.
 */
package com.lorvotor.faces.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvotor.faces.grid.component.html.HtmlGridFiltering;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.grid.renderkit.html.GridViewRenderer;
import com.lorvotor.faces.shared.component.DataRepeater;
import com.lorvotor.faces.shared.event.Filter;
import com.lorvotor.faces.shared.event.FilterEvent;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.model.ListDataModel;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockResponseWriter;
import org.junit.Test;

/** The row range and virtual pages of a grid over 25 rows loading rows on demand. */
public class LoadOnDemandTest extends AbstractJsfTestCase {

	private HtmlGridView grid(String mode, Integer fetchSize, String style) {
		// The renderer goes on the mock render kit so that encodeBegin and decode can find it.
		renderKit.addRenderer(HtmlGridView.COMPONENT_FAMILY, HtmlGridView.RENDERER_TYPE, new GridViewRenderer());
		request.addParameter("lvSmartRefresh", "1");
		List rows = new ArrayList();
		for (int i = 0; i < 25; i++)
			rows.add(Integer.valueOf(i));
		HtmlGridView grid = new HtmlGridView();
		grid.setId("grid");
		grid.setDataSource(new ListDataModel(rows));
		grid.setLoadOnDemand(mode);
		grid.setRowFetchSize(fetchSize);
		grid.setStyle(style);
		return grid;
	}

	/** Renders the grid's start; returns its opening div (the LOD attributes) and its first..last data row. */
	private String encode(HtmlGridView grid) throws Exception {
		StringWriter out = new StringWriter();
		facesContext.setResponseWriter(new MockResponseWriter(out, "text/html", "UTF-8"));
		grid.encodeBegin(facesContext);
		// DOTALL lets the match span lines; the greedy leading .* picks the last div tag with id
		// grid and drops everything else.
		String text = out.toString().replaceAll("(?s).*(<div id=\"grid\"[^>]*>).*", "$1");
		List kids = grid.getRows();
		// getRows returns the rows bound by the render, so the first and last data rows show the
		// range written.
		return text + " rows " + DataRepeater.getDataRow((UIComponent) kids.get(0)) + ".."
			+ DataRepeater.getDataRow((UIComponent) kids.get(kids.size() - 1));
	}

	/** Decodes a scrollingLoadOnDemand event with the row range. */
	private void scroll(HtmlGridView grid, String rowRange) {
		// The client event is target|scrollingLoadOnDemand|rowRange:<numbers>;, read by the grid's
		// decode.
		request.addParameter("lvClientEvent", "grid|scrollingLoadOnDemand|rowRange:" + rowRange + ";");
		grid.decode(facesContext);
	}

	@Test
	public void partitionedFoldsTheLastChunkIntoTheLastFetchWhenItFits() throws Exception {
		HtmlGridView grid = grid("partitioned", Integer.valueOf(10), "height:200px");
		// With 25 rows and a fetch size of 10, 25 = 2 × 10 + 5: a remainder of 5, 2 virtual pages,
		// and rows 0 to 9 on first render.
		assertTrue(encode(grid).matches(".*igRowCount=\"25\".*igRemainderCount=\"5\" igVirtualPageCount=\"2\".* rows 0..9"));
		scroll(grid, "10 19 120 1");
		assertEquals(1, grid.getCurrentVirtualPage());
		assertEquals(0, grid.getPreviousVirtualPage());
		// After the scroll to rows 10 to 19, the last 5 rows fold into this fetch, giving rows 10
		// to 24.
		assertTrue(encode(grid).endsWith(" rows 10..24"));

		// 5 rows of 10 px don't fit 40 px: a third virtual page holds them
		grid = grid("partitioned", Integer.valueOf(10), "height:40px");
		// With a 40 px height the 5 rows get a third virtual page, and the range stays at rows 10
		// to 19.
		assertTrue(encode(grid).contains("igRemainderCount=\"5\" igVirtualPageCount=\"3\""));
		scroll(grid, "10 19 120 1");
		assertTrue(encode(grid).endsWith(" rows 10..19"));
	}

	@Test
	public void partitionedCountsTheRowsOfThePage() throws Exception {
		HtmlGridView grid = grid("partitioned", Integer.valueOf(8), "height:200px");
		grid.setPageSize(20);
		// A page size of 20 limits the row count to the page: 20 = 2 × 8 + 4, so the remainder is
		// 4.
		assertTrue(encode(grid).matches(".*igRowCount=\"20\".*igRemainderCount=\"4\" igVirtualPageCount=\"2\".* rows 0..7"));
		scroll(grid, "8 15 80 1");
		assertTrue(encode(grid).endsWith(" rows 8..19"));
		grid.setPageIndex(1);
		// The second page holds rows 20 to 24, so its row count is 5.
		assertTrue(encode(grid).matches(".*igRowCount=\"5\".* rows 20..24"));
	}

	@Test
	public void aScrollMarksItsOwnRequestOnly() throws Exception {
		HtmlGridView grid = grid("partitioned", Integer.valueOf(5), "height:200px");
		grid.setPageSize(16);
		encode(grid);
		scroll(grid, "5 9 60 1");
		encode(grid);
		// the next request restores the grid from its state and shows page 2: its 9 rows
		HtmlGridView next = new HtmlGridView();
		// The range from the earlier scroll must not carry over: page 2 of the restored grid shows
		// all of rows 16 to 24.
		next.restoreState(facesContext, grid.saveState(facesContext));
		next.setPageIndex(1);
		assertTrue(encode(next).endsWith(" rows 16..24"));
	}

	@Test
	public void missingFetchSizeOrHeightIsRefused() throws Exception {
		// Messages are matched by prefix; a style without a height and a null style give the same
		// message.
		String[] messages = { "the rowFetchSize attribute must be set", "Height style attribute not set", "Height style attribute not set" };
		HtmlGridView[] grids = { grid("default", null, "height:200px"), grid("default", Integer.valueOf(10), "width:200px"),
			grid("default", Integer.valueOf(10), null) };
		for (int i = 0; i < grids.length; i++) {
			try {
				encode(grids[i]);
				fail();
			} catch (RuntimeException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith(messages[i]));
			}
		}
	}

	@Test
	public void filterRestartsTheRangeOfABoundLoadOnDemand() throws Exception {
		HtmlGridView grid = grid(null, Integer.valueOf(10), "height:200px");
		request.setAttribute("lod", "default");
		// Mode is null on the grid and loadOnDemand comes from "#{lod}", which evaluates to
		// "default".
		grid.setValueExpression("loadOnDemand", application.getExpressionFactory().createValueExpression(
			facesContext.getELContext(), "#{lod}", Object.class));
		grid.getChildren().add(new HtmlGridFiltering());
		encode(grid);
		grid.setRowRange(10, 19);
		// An empty filter event moves the range 10 to 19 back to 0 to 9, one fetch of 10.
		grid.broadcast(new FilterEvent(grid, new Filter[0]));
		assertEquals(0, grid.getStartIndex().intValue());
		assertEquals(9, grid.getEndIndex().intValue());
	}
}
