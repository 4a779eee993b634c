/*
 * Unit tests of the grid's activation behaviour on MyFaces test mocks. The first decodes a posted
 * active cell through GridViewRenderer on a grid with reordered and hidden columns, then encodes
 * and checks the cell comes back in the current visual order. The second catches the queued
 * ActiveCellChangedEvents on a parent panel and checks each gives the previous and current cell,
 * also across saveState and restoreState.
 */
package com.lorvotor.faces.grid;

import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.html.HtmlColumn;
import com.lorvotor.faces.grid.component.html.HtmlGridActivation;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.grid.event.ActiveCellChangedEvent;
import com.lorvotor.faces.grid.helpers.Position;
import com.lorvotor.faces.grid.renderkit.html.GridViewRenderer;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIPanel;
import javax.faces.event.FacesEvent;

import org.apache.myfaces.test.base.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockResponseWriter;

/** The active cell's column mapping (visual <-> model) and the previous/current pair. */
public class ActivationTest extends AbstractJsfTestCase {

	public ActivationTest(String name) {
		super(name);
	}

	public void testPostedVisualColumnIsKeptAsModelColumnAndWrittenBackVisual() throws Exception {
		HtmlGridView grid = new HtmlGridView();
		grid.setId("grid");
		facesContext.getViewRoot().getChildren().add(grid);
		for (String id : new String[] { "a", "b", "c", "d" }) {
			HtmlColumn column = new HtmlColumn();
			column.setId(id);
			// Column b is not rendered, so visual indexes skip it and differ from model indexes
			// past it.
			column.setRendered(!id.equals("b"));
			grid.getColumns().add(column);
		}
		HtmlGridActivation activation = new HtmlGridActivation();
		UIComponentHelper.setFacet(grid.getTemplateItemsBehaviors(), GridView.FACET_GRID_ACTIVATION, activation);
		// Model order a b c d with b hidden shows a c d; moving visual 2 to 0 shows d a c.
		grid.moveColumn(2, 0); // shown: d a c
		request.addParameter("lvClientEvent", "grid|ActiveCellChanged|col:2;row:4;");
		new GridViewRenderer().decode(facesContext, grid);
		// Visual column 2 is c, whose model index is 2 (a 0, b 1, c 2, d 3), so the stored
		// position is model (4, 2).
		assertEquals(new Position(4, 2), activation.getActiveCellPosition());
		// Moving visual 2 (c) to 0 shows c d a, so model column 2 is now visual 0 and the script
		// must read "4:0".
		grid.moveColumn(2, 0); // shown: c d a
		StringWriter out = new StringWriter();
		// encodeEnd writes through the context's response writer, so a mock writer over a
		// StringWriter captures the script.
		facesContext.setResponseWriter(new MockResponseWriter(out, null, null));
		new GridViewRenderer().encodeEnd(facesContext, grid);
		assertTrue(out.toString(), out.toString().contains("new $IG.GridActivation(grid, [[['','4:0']"));
	}

	public void testEachChangeGivesThePreviousAndTheCurrentCell() {
		final List<FacesEvent> events = new ArrayList<FacesEvent>();
		// A component's queueEvent hands the event to its parent, so this override collects every
		// event the activation queues.
		UIPanel parent = new UIPanel() {
			public void queueEvent(FacesEvent event) {
				events.add(event);
			}
		};
		HtmlGridActivation activation = new HtmlGridActivation();
		parent.getChildren().add(activation);
		activation.setSubmittedPosition(new Position(4, 2));
		activation.setSubmittedPosition(new Position(4, 2)); // no change, no event
		// the active cell survives the postback
		HtmlGridActivation restored = new HtmlGridActivation();
		parent.getChildren().add(restored);
		// restored takes the active cell from the saved state, which is why its later change still
		// reports 4:2 as the previous cell.
		restored.restoreState(facesContext, activation.saveState(facesContext));
		restored.setSubmittedPosition(new Position(6, 0));
		// Two events only: null to 4:2 for the first change, then 4:2 to 6:0 from the restored
		// component; the repeated 4:2 added none.
		assertEquals("null>4:2 4:2>6:0 ", pairs(events));
	}

	private static String pairs(List<FacesEvent> events) {
		StringBuilder s = new StringBuilder();
		for (FacesEvent e : events) {
			// A null previous position, as on the first change, prints as "null".
			Position p = ((ActiveCellChangedEvent) e).getPreviousPosition(), c = ((ActiveCellChangedEvent) e).getCurrentPosition();
			s.append(p == null ? "null" : p.getRow() + ":" + p.getCol()).append('>').append(c.getRow() + ":" + c.getCol()).append(' ');
		}
		return s.toString();
	}
}
