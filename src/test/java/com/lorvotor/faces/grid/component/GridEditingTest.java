/*
 * Checks the rules of a cell edit without a browser. The view root records each queued event in a
 * list instead of broadcasting it. edit adds a cell to the root and registers a ValueHolderAdapter
 * for its position, holding the submitted text. runLifecycle then validates and, as JSF does, runs
 * updates only when no render-response was requested. The tests cover failed edits and their
 * messages, the events of row update mode, a JSP tag's default update mode, and the mapping of a
 * decoded cell edit from its shown column to the model column.
 */
package com.lorvotor.faces.grid.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvotor.faces.grid.component.html.HtmlColumn;
import com.lorvotor.faces.grid.component.html.HtmlGridEditing;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.grid.example.GridBean;
import com.lorvotor.faces.grid.example.Item;
import com.lorvotor.faces.grid.helpers.Position;
import com.lorvotor.faces.grid.renderkit.html.GridViewRenderer;
import com.lorvotor.faces.grid.taglib.html.GridEditingTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;
import javax.faces.convert.NumberConverter;
import javax.faces.event.FacesEvent;
import javax.faces.model.ListDataModel;
import javax.faces.render.RenderKitFactory;
import javax.faces.validator.LongRangeValidator;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Before;
import org.junit.Test;

/** The rules of a cell edit (conversion, validation, update, events, column mapping). */
public class GridEditingTest extends AbstractJsfTestCase {

	/**
	 * The events queued on the root, in the order they were queued.
	 */
	private final List<FacesEvent> events = new ArrayList<FacesEvent>();

	private GridEditing editing = new GridEditing();

	@Before
	public void setUpRoot() {
		// Overriding queueEvent keeps events from being broadcast, so the tests can check each
		// event's type, order and contents.
		UIViewRoot root = new UIViewRoot() {
			public void queueEvent(FacesEvent event) {
				events.add(event);
			}
		};
		root.setRenderKitId(RenderKitFactory.HTML_BASIC_RENDER_KIT);
		facesContext.setViewRoot(root);
		root.getChildren().add(editing);
	}

	/** Integers from 1 to 100. */
	private static HtmlInputText editor() {
		HtmlInputText editor = new HtmlInputText();
		NumberConverter converter = new NumberConverter();
		converter.setIntegerOnly(true);
		editor.setConverter(converter);
		// The constructor takes the maximum first: the range is 1 to 100.
		editor.addValidator(new LongRangeValidator(100, 1));
		return editor;
	}

	/** Posts the text for a cell (id cROW_COL) whose value is local (no grid). */
	private UIOutput edit(int row, int col, Object value, HtmlInputText editor, String text) {
		UIOutput cell = new UIOutput();
		cell.setId("c" + row + "_" + col);
		cell.setValue(value);
		facesContext.getViewRoot().getChildren().add(cell);
		// The adapter ties the position, the cell and the editor together; the update writes the
		// converted value into the cell.
		ValueHolderAdapter adapter = new ValueHolderAdapter(editing, new Position(row, col), cell, editor);
		adapter.setSubmittedValue(text);
		editing.addValueHolder(new Position(row, col), adapter);
		return cell;
	}

	private void runLifecycle() {
		editing.processValidators(facesContext);
		// Validation that fails calls renderResponse, so the updates are skipped and no cell in
		// the request gets a new value.
		if (!facesContext.getRenderResponse())
			editing.processUpdates(facesContext);
	}

	private String message(String clientId) {
		return ((FacesMessage) facesContext.getMessages(clientId).next()).getDetail();
	}

	@Test
	public void aFailedEditAddsItsMessageAndKeepsEveryEditOfTheRequestFromTheModel() {
		UIOutput good = edit(0, 1, 22, editor(), "7");
		UIOutput bad = edit(1, 1, 8, editor(), "abc");
		// With no editor, "x" is coerced to the type of the old value, 9, and fails; the message
		// quotes 'x'.
		edit(2, 1, 9, null, "x"); // no editor: coerced to the cell's type
		edit(3, 1, 9, editor(), "500");
		HtmlInputText editor = editor();
		editor.setValidatorMessage("1 to 100, please");
		// 500 and 0 fall outside 1 to 100; a validator message set on the editor replaces the
		// default detail.
		edit(4, 1, 9, editor, "0");
		runLifecycle();
		assertTrue(facesContext.getRenderResponse());
		assertTrue(message("c1_1").contains("abc") && message("c2_1").contains("'x'") && message("c3_1").contains("100"));
		assertEquals("1 to 100, please", message("c4_1"));
		// "7" was valid, but another edit failed, so 22 is kept.
		assertEquals(Arrays.asList(22, 8), Arrays.asList(good.getValue(), bad.getValue()));
		assertTrue(events.isEmpty());
	}

	@Test
	public void rowUpdateCollectsTheChangesOfEachRow() {
		editing.setUpdateMode("row");
		UIOutput quantity = edit(0, 1, 22, editor(), "7");
		edit(0, 0, "Pear", null, "Big pear");
		// "8" converts to the old value 8, so this edit queues no event.
		edit(1, 1, 8, editor(), "8"); // unchanged
		edit(2, 1, 9, editor(), "10");
		runLifecycle();
		assertEquals(Integer.valueOf(7), quantity.getValue()); // the converter's Long as the cell's type
		// The three changed cells, (0,1), (0,0) and (2,1), come first, followed by one row event
		// for row 0 and one for row 2.
		assertEquals(5, events.size());
		CellValueChangeEvent first = (CellValueChangeEvent) events.get(0);
		assertEquals(new Position(0, 1), first.getPosition());
		assertEquals(Arrays.asList(22, 7), Arrays.asList(first.getOldValue(), first.getNewValue()));
		RowValueChangeEvent row0 = (RowValueChangeEvent) events.get(3), row2 = (RowValueChangeEvent) events.get(4);
		assertEquals(Arrays.asList(events.get(0), events.get(1)), row0.getChanges());
		// Row 0 collects both of its cell changes and row 2 its single change.
		assertEquals(Arrays.asList(0, 2, 1), Arrays.asList(row0.getRow(), row2.getRow(), row2.getChanges().size()));
	}

	/**
	 * Each column shows one output bound to #{DATA_ROW.property}; rendered=false hides the column.
	 */
	private UIComponent column(String property, boolean rendered) {
		HtmlColumn column = new HtmlColumn();
		column.setId(property);
		column.setRendered(rendered);
		UIOutput output = new UIOutput();
		output.setValueExpression("value", application.getExpressionFactory().createValueExpression(
				facesContext.getELContext(), "#{DATA_ROW." + property + "}", Object.class));
		column.getChildren().add(output);
		return column;
	}

	/** A JSP tag without updateMode gives its own editMode as the update mode, also when the container reuses it. */
	@Test
	public void aReusedTagTakesItsNewEditModeAsTheUpdateMode() {
		// The subclass gives the tag the test's context; each call sets a new editMode on the same
		// tag and copies its properties onto a new component.
		class Tag extends GridEditingTag {
			protected FacesContext getFacesContext() {
				return facesContext;
			}

			String updateModeFor(String editMode) {
				setEditMode(application.getExpressionFactory().createValueExpression(facesContext.getELContext(), editMode, Object.class));
				HtmlGridEditing component = new HtmlGridEditing();
				setProperties(component);
				return component.getUpdateMode();
			}
		}
		Tag tag = new Tag();
		assertEquals("row", tag.updateModeFor("row"));
		assertEquals("cell", tag.updateModeFor("cell"));
	}

	@Test
	public void decodeMapsTheVisualColumnThroughHiddenAndMovedColumnsToTheModel() {
		HtmlGridView grid = new HtmlGridView();
		grid.setId("grid");
		facesContext.getViewRoot().getChildren().add(grid);
		UIComponent quantity = column("quantity", true);
		quantity.getFacets().put("editor", editor());
		grid.getChildren().addAll(Arrays.asList(editing, column("name", true), column("price", false), quantity));
		List items = new GridBean().getItems();
		grid.setDataSource(new ListDataModel(items));
		grid.dataBind();
		// The columns are shown as price, quantity, name; price is hidden, so shown column 0 is
		// quantity, which is model column 2.
		grid.setColumnPositions(new int[] { 1, 2, 0 }); // price (hidden), quantity, name
		request.addParameter("lvClientEvent", "grid|celledit|col:0;row:2;value:7;");
		new GridViewRenderer().decode(facesContext, grid);
		runLifecycle();
		// Item 2 starts with a quantity of (2·7) % 25 + 1 = 15; the decoded edit writes 7.
		assertEquals(7, ((Item) items.get(2)).getQuantity());
		assertEquals(new Position(2, 2), ((CellValueChangeEvent) events.get(0)).getPosition());
	}
}
