/*
 * Holds the example pages' items and the listeners those pages bind. The constructor builds 25
 * items from NAMES, with derived values. Each listener formats what its event carries into a
 * string property, which the page reads back through its getter. sortListener also sorts the list
 * itself, as text, when the grid has custom sorting on. The export methods write the grid's
 * current or selected rows as CSV and then end the response.
 */
package com.lorvotor.faces.grid.example;

import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.event.ActiveCellChangedEvent;
import com.lorvotor.faces.grid.event.CellValueChangeEvent;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;
import com.lorvotor.faces.grid.event.SelectedRowsChangeEvent;
import com.lorvotor.faces.grid.helpers.Position;
import com.lorvotor.faces.shared.component.DataList;
import com.lorvotor.faces.shared.component.DataRepeater;
import com.lorvotor.faces.shared.enumeration.DataToExport;
import com.lorvotor.faces.shared.enumeration.ExportFormat;
import com.lorvotor.faces.shared.event.Filter;
import com.lorvotor.faces.shared.event.FilterEvent;
import com.lorvotor.faces.shared.event.PageChangeEvent;
import com.lorvotor.faces.shared.event.SortEvent;
import com.lorvotor.faces.shared.event.SortExpression;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import javax.faces.component.UIComponent;
import javax.el.ELContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

/**
 * The example's data (25 items) and the listeners its pages name. Each listener writes what it
 * received into its own property, shown on the page.
 */
public class GridBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The array's order is the data source's order; the index of each name derives the item's
	 * quantity, price, date and flag. One name holds quotes and a comma.
	 */
	private static final String[] NAMES = { "Pear", "Apple", "Kiwi", "Banana", "Orange", "Mango", "Cherry",
			"Lemon", "Plum", "Fig", "Grape", "Melon \"Galia\", ripe", "Apricot", "Peach", "Lime", "Date",
			"Papaya", "Guava", "Quince", "Raspberry", "Blueberry", "Coconut", "Nectarine", "Tangerine", "Walnut" };

	/**
	 * This list is the grid's data source; sortAsText sorts it in place, so a custom sort shows on
	 * every later read.
	 */
	private final List items = new ArrayList();

	private String pageChange;
	private String sort;
	private String selectedRowsChange;
	private String selectedRows;
	private String cellValueChange;
	private String rowValueChange;
	private String activeCellChanged;
	private String filterChanged;

	public GridBean() {
		// clear() drops the current time's fields, so every run builds the same dates; each later
		// item is 9 days after the one before.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.clear();
		calendar.set(2024, Calendar.JANUARY, 5, 12, 0, 0);
		for (int i = 0; i < NAMES.length; i++) {
			// Since 7 and 25 share no factor, the 25 items get each quantity from 1 to 25 once:
			// i=0 gives 1, i=1 gives 8 and i=2 gives 15.
			int quantity = (i * 7) % 25 + 1;
			// For i=1: 37 % 50 + 1 = 38, plus 0.25 · 1, gives 38.25; for i=2: 24 + 1 plus 0.50
			// gives 25.50.
			BigDecimal price = new BigDecimal((i * 37) % 50 + 1).add(new BigDecimal("0.25").multiply(new BigDecimal(i % 4)));
			// The last argument is true for every third item, starting at index 0.
			items.add(new Item(NAMES[i], quantity, price, calendar.getTime(), i % 3 == 0));
			calendar.add(Calendar.DAY_OF_MONTH, 9);
		}
	}

	public List getItems() {
		return items;
	}

	public void pageChangeListener(PageChangeEvent event) {
		pageChange = "page " + event.getNewPageIndex();
	}

	/**
	 * For example "available ASC;name ASC;"; a null array gives an empty string.
	 */
	public void sortListener(SortEvent event) {
		StringBuffer text = new StringBuffer();
		SortExpression[] expressions = event.getSortExpressions();
		for (int i = 0; expressions != null && i < expressions.length; i++)
			text.append(expressions[i].getSortBy()).append(expressions[i].isSortAscending() ? " ASC;" : " DESC;");
		sort = text.toString();
		// Only with custom sorting on does the bean reorder the items; otherwise it only records
		// the expressions.
		if (expressions != null && ((DataList) event.getComponent()).isCustomSortingEnabled())
			sortAsText(expressions);
	}

	/** Custom sorting: orders the items by the sort expressions, comparing the values as text. */
	private void sortAsText(final SortExpression[] expressions) {
		final ELContext el = FacesContext.getCurrentInstance().getELContext();
		Collections.sort(items, new Comparator() {
			public int compare(Object item1, Object item2) {
				for (int i = 0; i < expressions.length; i++) {
					// Values are compared as text, so 10 sorts before 2 and a null becomes "null".
					String value1 = String.valueOf(el.getELResolver().getValue(el, item1, expressions[i].getSortBy()));
					int result = value1.compareTo(String.valueOf(el.getELResolver().getValue(el, item2, expressions[i].getSortBy())));
					if (result != 0)
						return expressions[i].isSortAscending() ? result : -result;
				}
				return 0;
			}
		});
	}

	/**
	 * Writes one entry per change, such as "Kiwi +;" or "Kiwi -;", then "all +;" or "all -;" when
	 * the select-all box changed.
	 */
	public void selectedRowsChangeListener(SelectedRowsChangeEvent event) {
		StringBuffer text = new StringBuffer();
		SelectedRowsChangeEvent.SelectedRowChange[] changes = event.getSelectedRowsChange();
		for (int i = 0; changes != null && i < changes.length; i++) {
			Item item = (Item) DataRepeater.getDataRow(changes[i].getRow());
			text.append(item == null ? null : item.getName()).append(changes[i].isSelected() ? " +;" : " -;");
		}
		if (event.isSelectAllChanged())
			text.append("all ").append(event.isSelectAllChecked() ? "+;" : "-;");
		selectedRowsChange = text.toString();
		StringBuffer rows = new StringBuffer();
		// Lists every selected row whose data row is an Item, each name followed by ';'.
		List selected = ((GridView) event.getComponent()).getSelectedRows();
		for (int i = 0; i < selected.size(); i++)
			if (DataRepeater.getDataRow((UIComponent) selected.get(i)) instanceof Item)
				rows.append(((Item) DataRepeater.getDataRow((UIComponent) selected.get(i))).getName()).append(';');
		selectedRows = rows.toString();
	}

	public void cellValueChangeListener(CellValueChangeEvent event) {
		// For example "0:1 22 -> 7".
		cellValueChange = toString(event.getPosition()) + " " + event.getOldValue() + " -> " + event.getNewValue();
	}

	public void rowValueChangeListener(RowValueChangeEvent event) {
		rowValueChange = "row " + event.getRow() + ": " + event.getChanges().size() + " changes";
	}

	public void activeCellChangedListener(ActiveCellChangedEvent event) {
		// A missing position is written as "none".
		activeCellChanged = toString(event.getPreviousPosition()) + " -> " + toString(event.getCurrentPosition());
	}

	public void filterChangedListener(FilterEvent event) {
		StringBuffer text = new StringBuffer();
		Filter[] filters = event.getNewColumnFilters();
		for (int i = 0; filters != null && i < filters.length; i++)
			text.append(filters[i].getFilterBy()).append(' ').append(filters[i].getFilterRule()).append(' ')
					.append(filters[i].getFilterValue()).append(';');
		filterChanged = text.toString();
	}

	/**
	 * Export button: the current rows of the button's grid as CSV, then the response is complete.
	 */
	public void export(ActionEvent event) {
		GridView grid = (GridView) event.getComponent().findComponent("grid");
		grid.export(DataToExport.CURRENT, ExportFormat.CSV, "items.csv", true, true);
		// responseComplete stops JSF from rendering the page after the export has written the
		// response.
		FacesContext.getCurrentInstance().responseComplete();
	}

	/**
	 * Export button of the selection page: the selected rows as CSV.
	 */
	public void exportSelection(ActionEvent event) {
		GridView grid = (GridView) event.getComponent().findComponent("grid");
		grid.export(DataToExport.SELECTION, ExportFormat.CSV, "selection.csv", true, true);
		// The CSV has been written, so JSF must not render the page after it.
		FacesContext.getCurrentInstance().responseComplete();
	}

	private static String toString(Position position) {
		return position == null ? "none" : position.getRow() + ":" + position.getCol();
	}

	public String getPageChange() {
		return pageChange;
	}

	public String getSort() {
		return sort;
	}

	public String getSelectedRowsChange() {
		return selectedRowsChange;
	}

	public String getSelectedRows() {
		return selectedRows;
	}

	public String getCellValueChange() {
		return cellValueChange;
	}

	public String getRowValueChange() {
		return rowValueChange;
	}

	public String getActiveCellChanged() {
		return activeCellChanged;
	}

	public String getFilterChanged() {
		return filterChanged;
	}
}
