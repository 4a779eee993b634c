/*
 * encodeBegin and encodeEnd test bits of the filtering component's position number and call
 * encodeFilterRow with a suffix that keeps the top and bottom rows apart. encodeFilterRow finds
 * the enclosing grid and writes one th per displayed column through encodeFilterCell. Each cell is
 * built from the column's HtmlColumnFilter, when it has one, and from the grid's current filter
 * for that column. The js helper quotes every value placed into the generated script call.
 */
package com.lorvotor.faces.grid.renderkit.html;

import com.lorvotor.faces.grid.component.Column;
import com.lorvotor.faces.grid.component.GridFiltering;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.html.HtmlColumnFilter;
import com.lorvotor.faces.grid.component.html.HtmlGridFiltering;
import com.lorvotor.faces.grid.enumeration.BooleanFilter;
import com.lorvotor.faces.grid.enumeration.DateFilter;
import com.lorvotor.faces.grid.enumeration.NumberFilter;
import com.lorvotor.faces.grid.enumeration.TextFilter;
import com.lorvotor.faces.shared.enumeration.Enumeration;
import com.lorvotor.faces.shared.event.Filter;
import com.lorvotor.faces.shared.helpers.TemplateIterator;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.renderkit.html.BaseHtmlRenderer;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Renders a grid's filter row: encodeBegin writes it inside the grid's thead, encodeEnd inside its
 * tfoot, as the filter position says. One cell per displayed column; a filterable column (one with
 * a property to filter by: its columnFilter's filterBy, else its sortBy) gets the rules of its
 * filter type, a value input (but for boolean filters) and an apply button calling
 * ig.grid.applyFilter, which posts the grid's filter event (fb, ft, fv, fr, fci).
 */
public class GridFilteringRenderer extends BaseHtmlRenderer {

	private static final String DEFAULT_CSSCLASS_FILTER_ROW = "igGridFilterRow";

	private static final String DEFAULT_CSSCLASS_FILTER_CELL = "igGridFilterCell";

	private static final String ICON_FILTER = "igwg_filter.gif";

	private static final String ICON_FILTER_APPLIED = "igwg_filterApplied.gif";

	private static final String TYPE_FILTER_ROW = "GridFilterRow";

	/**
	 * Bit flags: a position number of 3 has both bits set, so 3 & 1 and 3 & 2 are both nonzero and
	 * the row is written in thead and again in tfoot.
	 */
	private static final int POSITION_TOP = 1;

	private static final int POSITION_BOTTOM = 2;

	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		// A null context, a component that is not a GridFiltering, or one that is not rendered
		// leaves the response untouched.
		if (context == null || !(component instanceof GridFiltering) || !component.isRendered())
			return;
		GridFiltering filtering = (GridFiltering) component;
		if ((filtering.getFilterPositionNumber() & POSITION_TOP) != 0)
			encodeFilterRow(context, filtering, "_filterTop");
	}

	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		if (context == null || !(component instanceof GridFiltering) || !component.isRendered())
			return;
		GridFiltering filtering = (GridFiltering) component;
		if ((filtering.getFilterPositionNumber() & POSITION_BOTTOM) != 0)
			encodeFilterRow(context, filtering, "_filterBottom");
	}

	private void encodeFilterRow(FacesContext context, GridFiltering filtering, String suffix) throws IOException {
		// The grid is found by searching upward from the filtering component; with no GridView
		// above it, or with filtering disabled, no row is written.
		GridView grid = (GridView) UIComponentHelper.findComponentUpward(filtering, GridView.class);
		if (grid == null || !filtering.isEnabled())
			return;
		ResponseWriter writer = context.getResponseWriter();
		// Every rule and value id in the row is built from this id, so the top and bottom rows of
		// one grid never share an element id.
		String rowId = grid.getClientId(context) + suffix;
		writer.startElement("tr", filtering);
		writeAttribute(writer, "id", rowId, null);
		writeAttribute(writer, "otype", TYPE_FILTER_ROW, null);
		// Only HtmlGridFiltering carries a style; any other GridFiltering gets the default row
		// class alone.
		if (filtering instanceof HtmlGridFiltering) {
			HtmlGridFiltering htmlFiltering = (HtmlGridFiltering) filtering;
			writeAttribute(writer, "class", getCssClass(filtering, htmlFiltering.getStyleClass(), DEFAULT_CSSCLASS_FILTER_ROW), null);
			writeAttribute(writer, "style", htmlFiltering.getStyle(), null);
		} else {
			writeAttribute(writer, "class", DEFAULT_CSSCLASS_FILTER_ROW, null);
		}
		Iterator columns = new TemplateIterator(GridViewRenderer.getDisplayedItems(grid, grid.getColumns(), true), Column.class);
		while (columns.hasNext()) {
			Column column = (Column) columns.next();
			// Null or unrendered columns get no cell at all.
			if (column != null && column.isRendered()) {
				writer.startElement("th", column);
				encodeFilterCell(context, writer, grid, filtering, column, rowId);
				writer.endElement("th");
			}
		}
		writer.endElement("tr");
	}

	private void encodeFilterCell(FacesContext context, ResponseWriter writer, GridView grid, GridFiltering filtering, Column column, String rowId) throws IOException {
		HtmlColumnFilter columnFilter = getColumnFilter(column);
		String styleClass = columnFilter != null ? columnFilter.getStyleClass() : null;
		writeAttribute(writer, "class", getCssClass(column, styleClass, DEFAULT_CSSCLASS_FILTER_CELL), null);
		if (columnFilter != null)
			writeAttribute(writer, "style", columnFilter.getStyle(), null);

		// A column filter without filterBy falls back to the column's sortBy attribute; a column
		// with neither gets only a non-breaking space.
		String filterBy = columnFilter != null ? columnFilter.getFilterBy() : null;
		if (filterBy == null)
			filterBy = UIComponentHelper.getAttributeAsString(column, "sortBy");
		if (filterBy == null || (columnFilter != null && !columnFilter.isFilteringEnabled())) {
			writeNonBreakableSpace(writer);
			return;
		}

		// The index comes from the grid's full column list, not the displayed ones; for example,
		// the third column yields rule id rowId + "_r2", and getCurrentFilter matches filters
		// against this index.
		int columnIndex = grid.getColumns().indexOf(column);
		String type = columnFilter != null ? columnFilter.getFilterType() : TextFilter.TYPE;
		String[] labels = columnFilter != null ? (String[]) columnFilter.getCustomLabels() : null;
		Filter current = getCurrentFilter(grid, columnIndex, filterBy);
		// The rule is trimmed so that it compares equal to an option value, which is the rule's
		// ordinal as text.
		String currentRule = current != null && current.getFilterRule() != null ? current.getFilterRule().trim() : null;

		String ruleId = rowId + "_r" + columnIndex;
		// Boolean filters have no text input, so valueId stays null and the script receives a
		// literal null.
		String valueId = BooleanFilter.TYPE.equalsIgnoreCase(type) ? null : rowId + "_v" + columnIndex;
		// For example:
		// ig.grid.applyFilter('g1','name','string',2,'g1_filterTop_r2','g1_filterTop_v2'). Each
		// quoted part passes through js.
		String apply = "ig.grid.applyFilter('" + js(grid.getClientId(context)) + "','" + js(filterBy) + "','" + js(type) + "',"
			+ columnIndex + ",'" + js(ruleId) + "'," + (valueId == null ? "null" : "'" + js(valueId) + "'") + ")";

		writer.startElement("select", column);
		writeAttribute(writer, "id", ruleId, null);
		int i = 0;
		// i counts the options, so labels[i] belongs to the i-th rule; rules past the end of a
		// shorter labels array show their names.
		for (Iterator rules = getRules(type).iterator(); rules.hasNext(); i++) {
			Enumeration rule = (Enumeration) rules.next();
			String ordinal = String.valueOf(rule.ordinal());
			writer.startElement("option", column);
			writeAttribute(writer, "value", ordinal, null);
			if (ordinal.equals(currentRule))
				writeAttribute(writer, "selected", Boolean.TRUE, null);
			writer.writeText(labels != null && i < labels.length ? labels[i] : rule.name(), null);
			writer.endElement("option");
		}
		writer.endElement("select");

		if (valueId != null) {
			writer.startElement("input", column);
			writeAttribute(writer, "type", "text", null);
			writeAttribute(writer, "id", valueId, null);
			writeAttribute(writer, "value", current != null ? current.getFilterValue() : null, null);
			// Key code 13, Enter, runs the same call as the button and returns its result to the
			// browser.
			writeAttribute(writer, "onkeydown", "if (event.keyCode == 13) { return " + apply + "; }", null);
			writer.endElement("input");
		}

		// With no current filter, or with rule "0", the filter counts as not applied.
		boolean applied = currentRule != null && !currentRule.equals("0");
		// The icon is taken first from the column filter, then from the filtering component, then
		// from the bundled image; a path starting with "/" is turned into a resource URL by the
		// view handler.
		String icon = columnFilter != null ? (applied ? columnFilter.getAppliedIcon() : columnFilter.getIcon()) : null;
		if (icon == null)
			icon = applied ? filtering.getAppliedIcon() : filtering.getIcon();
		if (icon == null)
			icon = getImageUrl(context, applied ? ICON_FILTER_APPLIED : ICON_FILTER, GridViewRenderer.PRODUCT_NAME);
		else if (icon.startsWith("/"))
			icon = context.getApplication().getViewHandler().getResourceURL(context, icon);

		// The image sits in a submit link whose onclick returns the result of the apply call.
		startLink_submit(writer, column, null, null, null, null);
		writeAttribute(writer, "onclick", "return " + apply + ";", null);
		startElement_IMG(writer, icon, "Filter", "Filter", column);
		writer.endElement("img");
		endSubmitLink(writer);
	}

	/** The column's columnFilter: its first child (or facet) that is one, or null. */
	private static HtmlColumnFilter getColumnFilter(Column column) {
		// Facets and children are searched in one pass, and the first match is returned.
		for (Iterator kids = column.getFacetsAndChildren(); kids.hasNext();) {
			Object kid = kids.next();
			if (kid instanceof HtmlColumnFilter)
				return (HtmlColumnFilter) kid;
		}
		return null;
	}

	/** The grid's filter on the column (by column index and property), the last one when several. */
	private static Filter getCurrentFilter(GridView grid, int columnIndex, String filterBy) {
		Filter result = null;
		Filter[] filters = grid.getColumnFilters();
		if (filters != null) {
			for (int i = 0; i < filters.length; i++) {
				// A filter with a negative column index matches any column with the same filterBy;
				// the loop does not stop, so the last match in the array wins.
				if (filters[i] != null && filterBy.equals(filters[i].getFilterBy())
						&& (filters[i].getColumnIndex() < 0 || filters[i].getColumnIndex() == columnIndex))
					result = filters[i];
			}
		}
		return result;
	}

	/** The rules of the filter type, typed as the grid's decode types them (text by default). */
	private static Collection getRules(String type) {
		// Only the boolean type is compared without regard to case; an unknown or null type gets
		// the text rules.
		if (BooleanFilter.TYPE.equalsIgnoreCase(type))
			return BooleanFilter.values();
		if (NumberFilter.TYPE.equals(type))
			return NumberFilter.values();
		if (DateFilter.TYPE.equals(type))
			return DateFilter.values();
		return TextFilter.values();
	}

	/** Escapes the text for a single-quoted script literal. */
	private static String js(String text) {
		// Each backslash or single quote gets a backslash before it: O'Brien becomes O\'Brien.
		// text must not be null.
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '\'')
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}
}
