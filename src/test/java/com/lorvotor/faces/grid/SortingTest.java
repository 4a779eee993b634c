/*
 * Builds an HtmlGridView over a ListDataModel of maps inside the MyFaces test context. sorted
 * applies sort expressions by broadcasting a SortEvent, binds the grid, and lists the name of each
 * child's data row. The tests cover several orderings: mixed number types and dates with nulls,
 * text by locale collation, and several keys with ties. They also cover merging through
 * addSortExpression and custom sorting, which leaves the rows in place. decodedLocale decodes a
 * posted sort or filter event to show which locale it takes from the grid's language, the column's
 * country and the view's locale.
 */
package com.lorvotor.faces.grid;

import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.html.HtmlColumn;
import com.lorvotor.faces.grid.component.html.HtmlGridFiltering;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.grid.renderkit.html.GridViewRenderer;
import com.lorvotor.faces.shared.component.DataRepeater;
import com.lorvotor.faces.shared.event.SortEvent;
import com.lorvotor.faces.shared.event.SortExpression;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.model.ListDataModel;

import org.apache.myfaces.test.base.AbstractJsfTestCase;

/** The order of the rows after a sort, and the sort expressions a header click gives. */
public class SortingTest extends AbstractJsfTestCase {

	/**
	 * The two locales differ on Ö: Swedish collation puts it after Z, German collation puts it
	 * next to O.
	 */
	private static final Locale SV = new Locale("sv"), DE = Locale.GERMAN;

	public SortingTest(String name) {
		super(name);
	}

	/**
	 * Raw maps keyed name, n and group; the sort expressions use these keys as their sortBy.
	 */
	private static Map row(Object name, Object n, Object group) {
		Map row = new HashMap();
		row.put("name", name);
		row.put("n", n);
		row.put("group", group);
		return row;
	}

	/**
	 * The grid goes into the view root, so processDecodes reaches it in decodedLocale; the list
	 * keeps the array's order, which is the order that full ties keep.
	 */
	private HtmlGridView grid(Map[] rows) {
		HtmlGridView grid = new HtmlGridView();
		grid.setId("grid");
		facesContext.getViewRoot().getChildren().add(grid);
		List list = new ArrayList();
		for (int i = 0; i < rows.length; i++)
			list.add(rows[i]);
		grid.setDataSource(new ListDataModel(list));
		return grid;
	}

	private static SortExpression[] by(String sortBy, boolean ascending, Locale locale) {
		return new SortExpression[] { new SortExpression(sortBy, ascending, locale) };
	}

	/** Applies the sort as the grid does when its SortEvent is broadcast, binds, gives the names shown. */
	private static String sorted(HtmlGridView grid, SortExpression[] expressions) {
		// The sort is broadcast before dataBind, so the rows are built in the new order; each
		// child is then read through DataRepeater.getDataRow.
		grid.broadcast(new SortEvent(grid, expressions));
		grid.dataBind();
		StringBuffer names = new StringBuffer();
		for (Iterator i = grid.getChildren().iterator(); i.hasNext();)
			names.append(((Map) DataRepeater.getDataRow((UIComponent) i.next())).get("name")).append(' ');
		return names.toString().trim();
	}

	public void testNumbersOfMixedTypesAndDatesOrderByValueWithNullsFirst() {
		HtmlGridView grid = grid(new Map[] { row("a", Integer.valueOf(9), new Date(3000)), row("b", new BigDecimal("10.5"), null),
			row("c", Long.valueOf(100), new Date(1000)), row("d", null, new Date(2000)), row("e", Double.valueOf(9.75), new Date(500)) });
		// n holds a=9, b=10.5, c=100, d=null and e=9.75; ascending puts null first and then 9,
		// 9.75, 10.5 and 100, and descending reverses the whole order, null included.
		assertEquals("d a e b c", sorted(grid, by("n", true, null)));
		assertEquals("c b e a d", sorted(grid, by("n", false, null)));
		// The dates are b=null, e=500, c=1000, d=2000 and a=3000 ms, so the null comes first
		// again.
		assertEquals("b e c d a", sorted(grid, by("group", true, null)));
	}

	public void testTextIsOrderedByTheCollationOfTheLocaleOrOfTheView() {
		HtmlGridView grid = grid(new Map[] { row("Zebra", null, null), row("\u00d6l", null, null), row("apple", null, null),
			row("Ol", null, null) });
		// Case is ignored, so "apple" comes first; Swedish puts Öl after Zebra.
		assertEquals("apple Ol Zebra \u00d6l", sorted(grid, by("name", true, SV)));
		assertEquals("apple Ol \u00d6l Zebra", sorted(grid, by("name", true, DE)));
		facesContext.getViewRoot().setLocale(SV);
		// With no locale on the expression, the view root's locale (sv) decides, which gives the
		// Swedish order.
		assertEquals("apple Ol Zebra \u00d6l", sorted(grid, by("name", true, null)));
	}

	public void testLaterKeysBreakTiesAndAMergedKeyKeepsItsPrecedence() {
		HtmlGridView grid = grid(new Map[] { row("a", "x", Integer.valueOf(2)), row("b", "y", Integer.valueOf(1)),
			row("c", "x", Integer.valueOf(1)), row("d", "y", Integer.valueOf(1)), row("e", "x", Integer.valueOf(2)) });
		// Group 1 holds b(y), c(x) and d(y); n descending puts y first, giving b d c. Group 2
		// holds a(x) and e(x), a full tie.
		SortExpression[] twoKeys = { new SortExpression("group", true, null), new SortExpression("n", false, null) };
		// full ties (b, d and a, e) keep the data source's order
		assertEquals("b d c a e", sorted(grid, twoKeys));
		// a shift-click merges: the group key turns descending in first place, a new key comes last
		grid.addSortExpression(new SortExpression("group", false, null));
		// The merged keys are group descending, n descending and name descending: group 2 gives e
		// a by name, and group 1 gives b d by n, then d b by name, then c.
		SortExpression[] merged = grid.addSortExpression(new SortExpression("name", false, null));
		assertEquals(3, merged.length);
		assertEquals("e a d b c", sorted(grid, merged));
		// n kept its place at index 1 through the merge; a key that is not in the sort gives -1.
		assertEquals(1, grid.getSortExpressionIndex("n"));
		assertEquals(-1, grid.getSortExpressionIndex("date"));
		grid.setCustomSortingEnabled(true);
		// With custom sorting on, the grid does not reorder the rows itself, so the source order
		// comes back.
		assertEquals("a b c d e", sorted(grid, twoKeys));
	}

	/**
	 * Decodes an event for the column at fci 0, shown second (a header click: sort; the filter row's
	 * apply: filter) and gives the locale of the new sort expression or filter.
	 */
	private Locale decodedLocale(HtmlGridView grid, String event) {
		// Column name has country FI and column n has SE; after moveColumn, n is shown first.
		// sv_FI, and not sv_SE, shows that fci picks the column by its index, not by its shown
		// place.
		for (String id : new String[] { "name", "n" }) {
			HtmlColumn column = new HtmlColumn();
			column.setId(id);
			column.setSortBy(id);
			column.setCountry(id.equals("name") ? "FI" : "SE");
			grid.getChildren().add(column);
		}
		grid.dataBind();
		grid.moveColumn(1, 0);
		// The event is the grid id, the event name, then key:value pairs that name the sort key
		// and the filter's key, type, value, rule and column.
		request.addParameter("lvClientEvent", "grid|" + event + "|sb:name;fb:name;ft:string;fv:a;fr:1;fci:0;");
		// Without this renderer, processDecodes would not decode the grid's client event.
		renderKit.addRenderer(grid.getFamily(), HtmlGridView.RENDERER_TYPE, new GridViewRenderer());
		facesContext.getViewRoot().processDecodes(facesContext);
		if (event.equals("filter"))
			return grid.getColumnFilters()[0].getLocale();
		SortExpression[] expressions = grid.getSortExpressions();
		assertEquals("name", expressions[0].getSortBy());
		assertTrue(expressions[0].isSortAscending());
		return expressions[0].getLocale();
	}

	public void testTheColumnOverridesPartsOfTheGridLocale() {
		HtmlGridView grid = grid(new Map[] { row("a", null, null) });
		grid.setLanguage("sv");
		// The language sv comes from the grid and the country FI from the column, giving sv_FI.
		assertEquals(new Locale("sv", "FI"), decodedLocale(grid, "sort"));
	}

	public void testAFilterTakesTheLocaleOfItsColumn() {
		HtmlGridView grid = grid(new Map[] { row("a", null, null) });
		grid.setLanguage("sv");
		UIComponentHelper.setFacet(grid.getTemplateItemsBehaviors(), GridView.FACET_GRID_FILTERING, new HtmlGridFiltering());
		assertEquals(new Locale("sv", "FI"), decodedLocale(grid, "filter"));
	}

	public void testWithoutALanguageTheViewLocaleIsUsed() {
		facesContext.getViewRoot().setLocale(DE);
		// With no language on the grid, the view's locale is returned as it is; the column's
		// country FI is not added to it.
		assertEquals(DE, decodedLocale(grid(new Map[] { row("a", null, null) }), "sort"));
	}
}
