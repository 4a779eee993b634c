/*
 * Checks DataIO's CSV writer directly, then GridView.export on a grid built in code, without a
 * page or renderer.
 */
package com.lorvotor.faces.grid;

import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.component.html.HtmlColumn;
import com.lorvotor.faces.grid.component.Cell;
import com.lorvotor.faces.shared.enumeration.DataToExport;
import com.lorvotor.faces.shared.enumeration.ExportFormat;
import com.lorvotor.faces.shared.io.DataIO;

import java.io.ByteArrayOutputStream;

import javax.faces.component.UIOutput;

import org.apache.myfaces.test.base.AbstractJsfTestCase;

/** The CSV writer's quoting, and rows or cells without a value. */
public class ExportCsvTest extends AbstractJsfTestCase {

	public ExportCsvTest(String name) {
		super(name);
	}

	public void testFieldsWithCommaQuoteOrLineBreakAreQuoted() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataIO io = new DataIO();
		// Comma, quote, LF and CR each force quoting and inner quotes are doubled; plain text,
		// non-ASCII included, stays unquoted and is written as UTF-8.
		io.exportData(out, new String[][] { { "a,b", "say \"hi\"", "x\ny", "r\rs", "plain é" } });
		// A row with one empty field is written as an empty line, which gives the expected second
		// CRLF.
		io.exportData(out, new String[][] { { "" } });
		assertEquals("\"a,b\",\"say \"\"hi\"\"\",\"x\ny\",\"r\rs\",plain é\r\n\r\n", out.toString("UTF-8"));
	}

	public void testNullRowsAndCells() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A null cell becomes an empty field and a null row writes nothing; the null table on the
		// next line writes nothing too.
		new DataIO().exportData(out, new String[][] { { null, "a" }, null, { "b", null } });
		new DataIO().exportData(out, null);
		assertEquals(",a\r\nb,\r\n", out.toString("UTF-8"));

		// in a grid: a row not rendered gives a null row, a cell without a value a null cell
		GridView grid = new GridView();
		grid.setId("grid");
		grid.getColumns().add(new HtmlColumn());
		grid.getColumns().add(new HtmlColumn());
		String[][] values = { { "x,1", null }, { "hidden", "row" } };
		for (int i = 0; i < values.length; i++) {
			RowItem row = new RowItem();
			// Only the first row is rendered, so the second must not appear in the export.
			row.setRendered(i == 0);
			for (int j = 0; j < 2; j++) {
				Cell cell = new Cell();
				cell.getChildren().add(new UIOutput());
				((UIOutput) cell.getChildren().get(0)).setValue(values[i][j]);
				row.getChildren().add(cell);
			}
			grid.getChildren().add(row);
		}
		out.reset();
		grid.export(out, DataToExport.CURRENT, ExportFormat.CSV);
		// CURRENT writes the one rendered row: "x,1" quoted because of its comma, and the null
		// value as an empty field after it.
		assertEquals("\"x,1\",\r\n", out.toString("UTF-8"));
		out.reset();
		grid.export(out, DataToExport.SELECTION, ExportFormat.CSV);
		// No row is selected, so SELECTION writes nothing at all.
		assertEquals("", out.toString("UTF-8"));
	}
}
