package com.lorvotor.faces.shared.component;

import com.lorvotor.faces.grid.enumeration.BooleanFilter;
import com.lorvotor.faces.grid.enumeration.DateFilter;
import com.lorvotor.faces.grid.enumeration.NumberFilter;
import com.lorvotor.faces.grid.enumeration.TextFilter;
import com.lorvotor.faces.shared.enumeration.DataToExport;
import com.lorvotor.faces.shared.enumeration.Enumeration;
import com.lorvotor.faces.shared.enumeration.ExportFormat;
import com.lorvotor.faces.shared.event.Filter;
import com.lorvotor.faces.shared.event.FilterEvent;
import com.lorvotor.faces.shared.event.PageChangeEvent;
import com.lorvotor.faces.shared.event.SortEvent;
import com.lorvotor.faces.shared.event.SortExpression;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.io.DataIO;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.text.Collator;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.ValueExpression;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;

/**
 * A list of items bound to a data source. The components the page declares as children become
 * the template items (initializeTemplateItems); for each data row shown, copies of them are
 * created (createItemsFromTemplateItems) and become the list's children, each keeping its data
 * row. The rows shown are those of the data source that pass the column filters (when filtered),
 * ordered by the sort expressions (unless sorting is left to the sortListener), of the current
 * page (when pageSize is set, unless paging is left to the data source) and, with load on demand,
 * of the current row range. The items are created again when that choice changes or the data
 * source's row count does; otherwise they are kept with the view's state, so a postback decodes
 * each item against the data row it was rendered from. While an item is processed its data row
 * is the request-scoped variable getVar().
 */
public abstract class DataList extends DataRepeater implements NamingContainer {

	private static final String DATA_ROW_VAR = "DATA_ROW";

	/** Attribute of an item holding the index of its data row among the rows shown by the list. */
	private static final String DATA_ROW_INDEX_ATTRIBUTE = "com.lorvotor.faces.DATA_ROW_INDEX";

	private static final String LOAD_ON_DEMAND_PARTITIONED = "partitioned";

	private static final int PHASE_DECODES = 0;

	private static final int PHASE_VALIDATORS = 1;

	private static final int PHASE_UPDATES = 2;

	/** True while the current request is a load-on-demand request for a row range. */
	protected boolean currentEventLoD = false;

	/** Load on demand mode: null (off), "default" or "partitioned". */
	protected String loadOnDemand = null;

	/** False until the next render after the rows changed by paging, sorting or filtering. */
	protected boolean retainScrollState = false;

	/** TRUE when the items must be created again. */
	protected Boolean dataBindingRequired = null;

	private List templateItems = new ArrayList();

	private boolean templateItemsInitialized = false;

	/** Row count of the data source when the items were created (-2: never created). */
	private int boundRowCount = -2;

	private DataModel dataSource = null;

	private Integer pageSize = null;

	private int pageIndex = 0;

	private Integer itemCount = null;

	private Boolean customPagingEnabled = null;

	private Boolean customSortingEnabled = null;

	private UnifiedMethodExpression pageChangeListener = null;

	private UnifiedMethodExpression sortListener = null;

	private SortExpression[] sortExpressions = null;

	private Filter[] columnFilters = null;

	private boolean filtered = false;

	private Integer rowFetchSize = null;

	private Integer startIndex = null;

	private Integer endIndex = null;

	private Integer currentVirtualPage = null;

	private int previousVirtualPage = 0;

	private String dataKeyName = null;

	private String language = null;

	private String country = null;

	private String variant = null;

	/*
	 * Template items and items
	 */

	/** @return the name of the request-scoped variable holding the data row of an item */
	public String getVar() {
		return DATA_ROW_VAR;
	}

	/** @return the template items (kept apart from the children, with this list as their parent) */
	public List getTemplateItems() {
		return templateItems;
	}

	/**
	 * Moves the declared children into the template items.
	 */
	protected void initializeTemplateItems() {
		List kids = getChildren();
		while (kids.size() > 0) {
			UIComponent kid = (UIComponent) kids.remove(0);
			updateId(kid, null);
			templateItems.add(kid);
		}
	}

	/**
	 * On the first render takes the declared children as template items. Later the page declares
	 * them again on each render; those new components are dropped, the template items (with their
	 * state) are kept.
	 */
	private void prepareTemplateItems() {
		if (!templateItemsInitialized) {
			initializeTemplateItems();
			templateItemsInitialized = true;
			for (Iterator i = templateItems.iterator(); i.hasNext();)
				((UIComponent) i.next()).setParent(this);
		} else {
			List kids = getChildren();
			for (Iterator i = new ArrayList(kids).iterator(); i.hasNext();) {
				UIComponent kid = (UIComponent) i.next();
				if (getDataRow(kid) == null)
					kids.remove(kid);
			}
		}
	}

	/**
	 * @return a deep copy of the template item (its state, children and facets; components that
	 *         can't be created by a public constructor without arguments are left out)
	 */
	protected UIComponent createItemFromTemplateItem(UIComponent original) {
		FacesContext context = getFacesContext();
		return restoreComponent(context, captureComponent(context, original));
	}

	/**
	 * @return the items for one data row: a copy of each template item
	 */
	protected List createItemsFromTemplateItems(List templateItems) {
		List result = new ArrayList();
		for (Iterator i = templateItems.iterator(); i.hasNext();) {
			UIComponent item = createItemFromTemplateItem((UIComponent) i.next());
			if (item != null)
				result.add(item);
		}
		return result;
	}

	/**
	 * Gives the component and all its descendants an id (a new unique one when unset) ending with
	 * the suffix (when not null).
	 */
	protected void updateId(UIComponent component, String suffix) {
		String id = component.getId();
		if (id == null)
			id = getFacesContext().getViewRoot().createUniqueId();
		component.setId(suffix == null ? id : id + suffix);
		for (Iterator i = component.getFacetsAndChildren(); i.hasNext();)
			updateId((UIComponent) i.next(), suffix);
	}

	/**
	 * Evaluates the value expressions of the component and its descendants against the current
	 * data row and keeps the results as their local values.
	 */
	protected void evaluateBindings(FacesContext context, UIComponent component) {
		if (component instanceof ValueHolder) {
			ValueExpression expression = component.getValueExpression("value");
			if (expression != null)
				((ValueHolder) component).setValue(expression.getValue(context.getELContext()));
		}
		for (Iterator i = component.getFacetsAndChildren(); i.hasNext();)
			evaluateBindings(context, (UIComponent) i.next());
	}

	/** Drops the local values evaluateBindings gave, so the values come from the data row again. */
	private void resetBindings(UIComponent component) {
		if (component instanceof ValueHolder && component.getValueExpression("value") != null) {
			((ValueHolder) component).setValue(null);
			if (component instanceof EditableValueHolder)
				((EditableValueHolder) component).setLocalValueSet(false);
		}
		for (Iterator i = component.getFacetsAndChildren(); i.hasNext();)
			resetBindings((UIComponent) i.next());
	}

	/*
	 * Data source and data binding
	 */

	/**
	 * @return the local data source if set, else the value of the "dataSource" expression (a List
	 *         is wrapped in a ListDataModel), or null
	 */
	public DataModel getDataSource() {
		if (dataSource != null)
			return dataSource;
		Object value = DataBindingHelper.getBoundProperty(getFacesContext(), (Object) null, getUnifiedValueExpression("dataSource"));
		if (value instanceof DataModel)
			return (DataModel) value;
		if (value instanceof List)
			return new ListDataModel((List) value);
		return null;
	}

	public void setDataSource(DataModel dataSource) {
		this.dataSource = dataSource;
		dataBindingRequired = Boolean.TRUE;
	}

	/**
	 * Creates the items for the rows shown. An item already there for the same data row at the
	 * same place is kept, with its state.
	 */
	public void dataBind() {
		FacesContext context = getFacesContext();
		prepareTemplateItems();
		DataModel model = getDataSource();
		List rows = getDataRows(context, model, true);

		int from = 0;
		int to = rows.size();
		int size = getPageSize();
		if (size > 0 && !isCustomPagingEnabled()) {
			from = Math.min(getPageIndex() * size, to);
			to = Math.min(from + size, to);
		}
		String lod = getLoadOnDemand();
		if (lod != null) {
			// the range counts from the first row of the page; "default" shows the rows up to its
			// end, "partitioned" only the range
			int start = LOAD_ON_DEMAND_PARTITIONED.equalsIgnoreCase(lod) ? Math.max(getStartIndex().intValue(), 0) : 0;
			to = Math.max(from, Math.min(to, from + getEndIndex().intValue() + 1));
			from = Math.min(from + start, to);
		}

		Map oldItems = new HashMap();
		List kids = getChildren();
		for (Iterator i = kids.iterator(); i.hasNext();) {
			UIComponent kid = (UIComponent) i.next();
			Object index = kid.getAttributes().get(DATA_ROW_INDEX_ATTRIBUTE);
			if (index != null && getDataRow(kid) != null) {
				List items = (List) oldItems.get(index);
				if (items == null) {
					items = new ArrayList();
					oldItems.put(index, items);
				}
				items.add(kid);
			}
		}
		kids.clear();

		String var = getVar();
		for (int i = from; i < to; i++) {
			Object data = rows.get(i);
			Integer index = Integer.valueOf(i);
			List items = (List) oldItems.get(index);
			if (items == null || !isSameDataRow(context, getDataRow((UIComponent) items.get(0)), data)) {
				pushDataRow(context, data, var);
				items = createItemsFromTemplateItems(getTemplateItems());
				popDataRow(context, var);
				for (Iterator j = items.iterator(); j.hasNext();) {
					UIComponent item = (UIComponent) j.next();
					updateId(item, "_" + i);
					item.getAttributes().put(DATA_ROW_INDEX_ATTRIBUTE, index);
				}
			}
			for (Iterator j = items.iterator(); j.hasNext();) {
				UIComponent item = (UIComponent) j.next();
				if (data != null)
					item.getAttributes().put(DATA_ROW_ATTRIBUTE, data);
				kids.add(item);
			}
		}
		boundRowCount = model == null ? -1 : model.getRowCount();
		dataBindingRequired = Boolean.FALSE;
	}

	private boolean isSameDataRow(FacesContext context, Object oldData, Object data) {
		if (oldData == null || data == null)
			return oldData == data;
		String key = getDataKeyName();
		if (key != null) {
			Object oldKey = getRowProperty(context, oldData, key);
			return oldKey == null ? getRowProperty(context, data, key) == null : oldKey.equals(getRowProperty(context, data, key));
		}
		return oldData == data || oldData.equals(data);
	}

	/**
	 * @return the data rows of the model that pass the column filters, sorted when asked and
	 *         sorting is not left to the listener
	 */
	private List getDataRows(FacesContext context, DataModel model, boolean sorted) {
		List rows = new ArrayList();
		if (model != null) {
			int count = model.getRowCount();
			for (int i = 0; count < 0 || i < count; i++) {
				model.setRowIndex(i);
				if (!model.isRowAvailable())
					break;
				rows.add(model.getRowData());
			}
			model.setRowIndex(-1);
		}
		if (isFiltered() && columnFilters != null && columnFilters.length > 0) {
			for (Iterator i = rows.iterator(); i.hasNext();) {
				Object row = i.next();
				for (int j = 0; j < columnFilters.length; j++) {
					if (!matches(context, row, columnFilters[j])) {
						i.remove();
						break;
					}
				}
			}
		}
		if (sorted && !isCustomSortingEnabled() && sortExpressions != null && sortExpressions.length > 0)
			Collections.sort(rows, new RowComparator(context, sortExpressions));
		return rows;
	}

	/** @return how many rows of the data source pass the column filters */
	private int getRowCount() {
		DataModel model = getDataSource();
		if (!isFiltered() && model != null && model.getRowCount() >= 0)
			return model.getRowCount();
		return getDataRows(getFacesContext(), model, false).size();
	}

	/*
	 * Request processing
	 */

	public void encodeBegin(FacesContext context) throws IOException {
		if (isRendered()) {
			prepareTemplateItems();
			DataModel model = getDataSource();
			int rowCount = model == null ? -1 : model.getRowCount();
			if (Boolean.TRUE.equals(dataBindingRequired) || rowCount != boundRowCount)
				dataBind();
		}
		super.encodeBegin(context);
	}

	public void processDecodes(FacesContext context) {
		if (!isRendered())
			return;
		processFacetsAndChildren(context, PHASE_DECODES);
		try {
			decode(context);
		} catch (RuntimeException e) {
			context.renderResponse();
			throw e;
		}
	}

	public void processValidators(FacesContext context) {
		if (!isRendered())
			return;
		processFacetsAndChildren(context, PHASE_VALIDATORS);
	}

	public void processUpdates(FacesContext context) {
		if (!isRendered())
			return;
		processFacetsAndChildren(context, PHASE_UPDATES);
	}

	/** Processes the facets, then each item with its data row as the row variable. */
	private void processFacetsAndChildren(FacesContext context, int phase) {
		for (Iterator i = new ArrayList(getFacets().values()).iterator(); i.hasNext();)
			process(context, (UIComponent) i.next(), phase);
		String var = getVar();
		for (Iterator i = new ArrayList(getChildren()).iterator(); i.hasNext();) {
			UIComponent kid = (UIComponent) i.next();
			Object data = getDataRow(kid);
			if (data != null)
				pushDataRow(context, data, var);
			try {
				process(context, kid, phase);
			} finally {
				if (data != null)
					popDataRow(context, var);
			}
		}
	}

	private static void process(FacesContext context, UIComponent component, int phase) {
		if (phase == PHASE_DECODES)
			component.processDecodes(context);
		else if (phase == PHASE_VALIDATORS)
			component.processValidators(context);
		else
			component.processUpdates(context);
	}

	/**
	 * Applies a SortEvent (new sort expressions) or a PageChangeEvent (new page) and calls the
	 * matching listener with it.
	 */
	public void broadcast(FacesEvent event) throws AbortProcessingException {
		super.broadcast(event);
		if (event instanceof SortEvent) {
			sortExpressions = ((SortEvent) event).getSortExpressions();
			dataBindingRequired = Boolean.TRUE;
			retainScrollState = false;
			if (sortListener != null)
				sortListener.invoke(getFacesContext(), new Object[] { event });
		} else if (event instanceof PageChangeEvent) {
			setPageIndex(((PageChangeEvent) event).getNewPageIndex());
			if (pageChangeListener != null)
				pageChangeListener.invoke(getFacesContext(), new Object[] { event });
		}
	}

	/*
	 * Paging
	 */

	/** @return the number of rows per page; 0 (the default) shows all rows */
	public int getPageSize() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), pageSize, getUnifiedValueExpression("pageSize"), 0);
	}

	public void setPageSize(int pageSize) {
		this.pageSize = Integer.valueOf(pageSize);
		dataBindingRequired = Boolean.TRUE;
	}

	/** @return the zero-based index of the current page, at most the index of the last page */
	public int getPageIndex() {
		int last = getPageCount() - 1;
		return pageIndex > last ? last : pageIndex;
	}

	/**
	 * Moves to the page (zero-based); with load on demand the row range starts again at the
	 * page's first row.
	 */
	public void setPageIndex(int pageIndex) {
		if (pageIndex < 0)
			pageIndex = 0;
		if (pageIndex != this.pageIndex) {
			this.pageIndex = pageIndex;
			startIndex = null;
			endIndex = null;
			dataBindingRequired = Boolean.TRUE;
			retainScrollState = false;
		}
	}

	/**
	 * @return the number of pages (at least 1): of the rows passing the filters, or of itemCount
	 *         when paging is left to the data source
	 */
	public int getPageCount() {
		int size = getPageSize();
		if (size <= 0)
			return 1;
		int count = isCustomPagingEnabled() ? getItemCount() : getRowCount();
		int pages = (count + size - 1) / size;
		return pages > 0 ? pages : 1;
	}

	public void setPageChangeListener(UnifiedMethodExpression pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	/** @return the number of rows of all pages when paging is left to the data source */
	public int getItemCount() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), itemCount, getUnifiedValueExpression("itemCount"), 0);
	}

	public void setItemCount(int itemCount) {
		this.itemCount = Integer.valueOf(itemCount);
	}

	/**
	 * @return true when the data source holds only the current page's rows (the pageChangeListener
	 *         provides them) and itemCount counts the rows of all pages
	 */
	public boolean isCustomPagingEnabled() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), customPagingEnabled, getUnifiedValueExpression("customPagingEnabled"), false);
	}

	public void setCustomPagingEnabled(boolean customPagingEnabled) {
		this.customPagingEnabled = Boolean.valueOf(customPagingEnabled);
		dataBindingRequired = Boolean.TRUE;
	}

	/*
	 * Sorting
	 */

	/** @return the sort expressions, in order of precedence (null when unsorted) */
	public SortExpression[] getSortExpressions() {
		return sortExpressions;
	}

	/**
	 * Merges the sort expression into the current ones (replacing the one with the same sortBy,
	 * else appended as the last key).
	 * 
	 * @return the merged sort expressions
	 */
	public SortExpression[] addSortExpression(SortExpression sortExpression) {
		List list = new ArrayList();
		if (sortExpressions != null)
			list.addAll(Arrays.asList(sortExpressions));
		int index = getSortExpressionIndex(sortExpression.getSortBy());
		if (index >= 0)
			list.set(index, sortExpression);
		else
			list.add(sortExpression);
		sortExpressions = (SortExpression[]) list.toArray(new SortExpression[list.size()]);
		dataBindingRequired = Boolean.TRUE;
		return sortExpressions;
	}

	/** @return the index of the sort expression sorting by sortBy, -1 when there is none */
	public int getSortExpressionIndex(String sortBy) {
		if (sortExpressions != null && sortBy != null) {
			for (int i = 0; i < sortExpressions.length; i++) {
				if (sortBy.equals(sortExpressions[i].getSortBy()))
					return i;
			}
		}
		return -1;
	}

	/** Queues a SortEvent with the sort expressions. */
	public void fireSortEvent(SortExpression[] sortExpressions) {
		queueEvent(new SortEvent(this, sortExpressions));
	}

	public void setSortListener(UnifiedMethodExpression sortListener) {
		this.sortListener = sortListener;
	}

	/**
	 * @return true when the rows keep the data source's order (the sortListener orders them)
	 */
	public boolean isCustomSortingEnabled() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), customSortingEnabled, getUnifiedValueExpression("customSortingEnabled"), false);
	}

	public void setCustomSortingEnabled(boolean customSortingEnabled) {
		this.customSortingEnabled = Boolean.valueOf(customSortingEnabled);
		dataBindingRequired = Boolean.TRUE;
	}

	/** Orders rows by the sort expressions: text by the locale's collation, nulls first. */
	private static class RowComparator implements Comparator {

		private final FacesContext context;

		private final SortExpression[] expressions;

		private final Collator[] collators;

		RowComparator(FacesContext context, SortExpression[] expressions) {
			this.context = context;
			this.expressions = expressions;
			collators = new Collator[expressions.length];
			for (int i = 0; i < expressions.length; i++) {
				Locale locale = expressions[i].getLocale();
				collators[i] = Collator.getInstance(locale != null ? locale : getViewLocale(context));
			}
		}

		public int compare(Object row1, Object row2) {
			for (int i = 0; i < expressions.length; i++) {
				String sortBy = expressions[i].getSortBy();
				int result = compareValues(getRowProperty(context, row1, sortBy), getRowProperty(context, row2, sortBy), collators[i]);
				if (result != 0)
					return expressions[i].isSortAscending() ? result : -result;
			}
			return 0;
		}
	}

	private static int compareValues(Object value1, Object value2, Collator collator) {
		if (value1 == value2)
			return 0;
		if (value1 == null)
			return -1;
		if (value2 == null)
			return 1;
		if (value1 instanceof String && value2 instanceof String)
			return collator.compare(value1, value2);
		if (value1 instanceof Number && value2 instanceof Number) {
			BigDecimal number1 = toNumber(value1, null);
			BigDecimal number2 = toNumber(value2, null);
			if (number1 != null && number2 != null)
				return number1.compareTo(number2);
			return Double.compare(((Number) value1).doubleValue(), ((Number) value2).doubleValue());
		}
		if (value1 instanceof Comparable && value1.getClass().isInstance(value2))
			return ((Comparable) value1).compareTo(value2);
		return collator.compare(value1.toString(), value2.toString());
	}

	/*
	 * Filtering
	 */

	/** Adds the filter, replacing the one of the same row property. */
	public void addColumnFilter(Filter filter) {
		List list = new ArrayList();
		if (columnFilters != null)
			list.addAll(Arrays.asList(columnFilters));
		boolean replaced = false;
		for (int i = 0; i < list.size() && !replaced; i++) {
			Filter old = (Filter) list.get(i);
			if (filter.getFilterBy() == null ? old.getFilterBy() == null : filter.getFilterBy().equals(old.getFilterBy())) {
				list.set(i, filter);
				replaced = true;
			}
		}
		if (!replaced)
			list.add(filter);
		columnFilters = (Filter[]) list.toArray(new Filter[list.size()]);
		dataBindingRequired = Boolean.TRUE;
	}

	public Filter[] getColumnFilters() {
		return columnFilters;
	}

	/** Sets the filters; the rows are shown again from the first page. */
	public void setColumnFilters(Filter[] columnFilters) {
		this.columnFilters = columnFilters;
		setPageIndex(0);
		dataBindingRequired = Boolean.TRUE;
		retainScrollState = false;
	}

	/** @return true when the rows shown are those passing the column filters */
	public boolean isFiltered() {
		return filtered;
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
		dataBindingRequired = Boolean.TRUE;
	}

	/** Queues a FilterEvent with the column filters. */
	public void fireFilterEvent(Filter[] columnFilters) {
		queueEvent(new FilterEvent(this, columnFilters));
	}

	/**
	 * @return true when the row passes the filter: its property filterBy is tested by the rule of
	 *         the filter's type (an empty filter value leaves text and numbers, and the Equals,
	 *         Before and After date rules, unfiltered)
	 */
	private static boolean matches(FacesContext context, Object row, Filter filter) {
		Enumeration condition = filter.getCondition();
		if (condition == null || condition.ordinal() == 0) // All
			return true;
		Object value = getRowProperty(context, row, filter.getFilterBy());
		String filterValue = filter.getFilterValue() == null ? "" : filter.getFilterValue();
		Locale locale = filter.getLocale() != null ? filter.getLocale() : getViewLocale(context);
		if (condition instanceof BooleanFilter)
			return matchesBoolean(value, condition);
		if (condition instanceof NumberFilter)
			return matchesNumber(value, filterValue.trim(), condition, locale);
		if (condition instanceof DateFilter)
			return matchesDate(value, filterValue.trim(), condition, locale);
		return matchesText(value, filterValue, condition, locale);
	}

	/** Text rules compare without regard to case. */
	private static boolean matchesText(Object value, String filterValue, Enumeration condition, Locale locale) {
		if (filterValue.length() == 0)
			return true;
		String text = value == null ? "" : value.toString().toLowerCase(locale);
		String filterText = filterValue.toLowerCase(locale);
		if (TextFilter.TEXT_EQUALS.equals(condition))
			return text.equals(filterText);
		if (TextFilter.TEXT_DOES_NOT_EQUAL.equals(condition))
			return !text.equals(filterText);
		if (TextFilter.TEXT_BEGINS_WITH.equals(condition))
			return text.startsWith(filterText);
		if (TextFilter.TEXT_ENDS_WITH.equals(condition))
			return text.endsWith(filterText);
		if (TextFilter.TEXT_CONTAINS.equals(condition))
			return text.indexOf(filterText) >= 0;
		if (TextFilter.TEXT_DOES_NOT_CONTAIN.equals(condition))
			return text.indexOf(filterText) < 0;
		return true;
	}

	private static boolean matchesNumber(Object value, String filterValue, Enumeration condition, Locale locale) {
		if (filterValue.length() == 0)
			return true;
		BigDecimal filterNumber = toNumber(filterValue, locale);
		if (filterNumber == null)
			return false;
		BigDecimal number = toNumber(value, locale);
		if (number == null)
			return NumberFilter.NUMBER_DOES_NOT_EQUAL.equals(condition);
		int result = number.compareTo(filterNumber);
		if (NumberFilter.NUMBER_EQUALS.equals(condition))
			return result == 0;
		if (NumberFilter.NUMBER_DOES_NOT_EQUAL.equals(condition))
			return result != 0;
		if (NumberFilter.NUMBER_GREATER_THAN.equals(condition))
			return result > 0;
		if (NumberFilter.NUMBER_GT_OR_ET.equals(condition))
			return result >= 0;
		if (NumberFilter.NUMBER_LESS_THAN.equals(condition))
			return result < 0;
		if (NumberFilter.NUMBER_LT_OR_ET.equals(condition))
			return result <= 0;
		return true;
	}

	/**
	 * Dates are compared by day; the relative rules (today, this week, ...) take the week start of
	 * the locale.
	 */
	private static boolean matchesDate(Object value, String filterValue, Enumeration condition, Locale locale) {
		Date date = value instanceof Date ? (Date) value : value instanceof Calendar ? ((Calendar) value).getTime()
			: value instanceof String ? toDate((String) value, locale) : null;
		Calendar from = Calendar.getInstance(locale);
		Calendar to;
		if (DateFilter.DATE_EQUALS.equals(condition) || DateFilter.DATE_BEFORE.equals(condition)
			|| DateFilter.DATE_AFTER.equals(condition)) {
			if (filterValue.length() == 0)
				return true;
			Date filterDate = toDate(filterValue, locale);
			if (filterDate == null || date == null)
				return false;
			from.setTime(filterDate);
			startOfDay(from);
			to = (Calendar) from.clone();
			to.add(Calendar.DATE, 1);
			if (DateFilter.DATE_BEFORE.equals(condition))
				return date.before(from.getTime());
			if (DateFilter.DATE_AFTER.equals(condition))
				return !date.before(to.getTime());
			return !date.before(from.getTime()) && date.before(to.getTime());
		}
		if (date == null)
			return false;
		startOfDay(from);
		int field = Calendar.DATE;
		int length = 1;
		int offset = 0;
		if (DateFilter.DATE_TOMORROW.equals(condition)) {
			offset = 1;
		} else if (DateFilter.DATE_YESTERDAY.equals(condition)) {
			offset = -1;
		} else if (DateFilter.DATE_NEXT_WEEK.equals(condition) || DateFilter.DATE_THIS_WEEK.equals(condition)
			|| DateFilter.DATE_LAST_WEEK.equals(condition)) {
			from.add(Calendar.DATE, -((from.get(Calendar.DAY_OF_WEEK) - from.getFirstDayOfWeek() + 7) % 7));
			length = 7;
			offset = DateFilter.DATE_NEXT_WEEK.equals(condition) ? 7 : DateFilter.DATE_LAST_WEEK.equals(condition) ? -7 : 0;
		} else if (DateFilter.DATE_NEXT_MONTH.equals(condition) || DateFilter.DATE_THIS_MONTH.equals(condition)
			|| DateFilter.DATE_LAST_MONTH.equals(condition)) {
			from.set(Calendar.DAY_OF_MONTH, 1);
			field = Calendar.MONTH;
			offset = DateFilter.DATE_NEXT_MONTH.equals(condition) ? 1 : DateFilter.DATE_LAST_MONTH.equals(condition) ? -1 : 0;
		} else if (DateFilter.DATE_NEXT_QUARTER.equals(condition) || DateFilter.DATE_THIS_QUARTER.equals(condition)
			|| DateFilter.DATE_LAST_QUARTER.equals(condition)) {
			from.set(Calendar.DAY_OF_MONTH, 1);
			from.set(Calendar.MONTH, from.get(Calendar.MONTH) - from.get(Calendar.MONTH) % 3);
			field = Calendar.MONTH;
			length = 3;
			offset = DateFilter.DATE_NEXT_QUARTER.equals(condition) ? 3 : DateFilter.DATE_LAST_QUARTER.equals(condition) ? -3 : 0;
		} else if (DateFilter.DATE_NEXT_YEAR.equals(condition) || DateFilter.DATE_THIS_YEAR.equals(condition)
			|| DateFilter.DATE_LAST_YEAR.equals(condition)) {
			from.set(Calendar.DAY_OF_YEAR, 1);
			field = Calendar.YEAR;
			offset = DateFilter.DATE_NEXT_YEAR.equals(condition) ? 1 : DateFilter.DATE_LAST_YEAR.equals(condition) ? -1 : 0;
		} else if (DateFilter.DATE_YEAR_TO_DATE.equals(condition)) {
			to = (Calendar) from.clone();
			to.add(Calendar.DATE, 1);
			from.set(Calendar.DAY_OF_YEAR, 1);
			return !date.before(from.getTime()) && date.before(to.getTime());
		} else if (!DateFilter.DATE_TODAY.equals(condition)) {
			return true;
		}
		from.add(field, offset);
		to = (Calendar) from.clone();
		to.add(field, length);
		return !date.before(from.getTime()) && date.before(to.getTime());
	}

	private static boolean matchesBoolean(Object value, Enumeration condition) {
		Boolean flag = value instanceof Boolean ? (Boolean) value : value == null ? null : Boolean.valueOf(value.toString().trim());
		if (BooleanFilter.BOOLEAN_TRUE.equals(condition))
			return Boolean.TRUE.equals(flag);
		if (BooleanFilter.BOOLEAN_FALSE.equals(condition))
			return Boolean.FALSE.equals(flag);
		return true;
	}

	private static void startOfDay(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/** @return the number (a Number, or text as a plain or the locale's number), or null */
	private static BigDecimal toNumber(Object value, Locale locale) {
		if (value == null)
			return null;
		if (value instanceof BigDecimal)
			return (BigDecimal) value;
		String text = value.toString().trim();
		try {
			return new BigDecimal(text);
		} catch (NumberFormatException e) {
			// not a plain number
		}
		if (value instanceof Number || locale == null)
			return null;
		ParsePosition position = new ParsePosition(0);
		Number number = NumberFormat.getInstance(locale).parse(text, position);
		if (number == null || position.getIndex() != text.length())
			return null;
		try {
			return new BigDecimal(number.toString());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** @return the date of text as yyyy-MM-dd or as the locale's short, medium or long date, or null */
	private static Date toDate(String text, Locale locale) {
		DateFormat[] formats = { new SimpleDateFormat("yyyy-MM-dd"), DateFormat.getDateInstance(DateFormat.SHORT, locale),
			DateFormat.getDateInstance(DateFormat.MEDIUM, locale), DateFormat.getDateInstance(DateFormat.LONG, locale) };
		String trimmed = text.trim();
		for (int i = 0; i < formats.length; i++) {
			formats[i].setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = formats[i].parse(trimmed, position);
			if (date != null && position.getIndex() == trimmed.length())
				return date;
		}
		return null;
	}

	/*
	 * Load on demand
	 */

	/** @return the number of rows fetched at a time with load on demand */
	public Integer getRowFetchSize() {
		Object value = DataBindingHelper.getBoundProperty(getFacesContext(), rowFetchSize, getUnifiedValueExpression("rowFetchSize"));
		if (value == null || value instanceof Integer)
			return (Integer) value;
		if (value instanceof Number)
			return Integer.valueOf(((Number) value).intValue());
		String text = value.toString().trim();
		return text.length() == 0 ? null : Integer.valueOf(text);
	}

	public void setRowFetchSize(Integer rowFetchSize) {
		this.rowFetchSize = rowFetchSize;
	}

	/** @return the load on demand mode: "default", "partitioned", or null (off) */
	public String getLoadOnDemand() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), loadOnDemand, getUnifiedValueExpression("loadOnDemand"));
	}

	public void setLoadOnDemand(String loadOnDemand) {
		this.loadOnDemand = loadOnDemand;
		dataBindingRequired = Boolean.TRUE;
	}

	/**
	 * @return the first row of the row range (from the page's first row); 0 when unset and load
	 *         on demand is on
	 */
	public Integer getStartIndex() {
		if (startIndex == null && getLoadOnDemand() != null)
			return Integer.valueOf(0);
		return startIndex;
	}

	/**
	 * @return the last row of the row range (from the page's first row); the last row of the
	 *         first fetch when unset and load on demand is on
	 */
	public Integer getEndIndex() {
		if (endIndex == null && getLoadOnDemand() != null) {
			Integer fetchSize = getRowFetchSize();
			return Integer.valueOf(fetchSize != null && fetchSize.intValue() > 0 ? fetchSize.intValue() - 1 : 0);
		}
		return endIndex;
	}

	/**
	 * Sets the row range (both ends included, counted from the page's first row).
	 */
	public void setRowRange(int start, int end) {
		if (startIndex == null || endIndex == null || startIndex.intValue() != start || endIndex.intValue() != end) {
			startIndex = Integer.valueOf(start);
			endIndex = Integer.valueOf(end);
			dataBindingRequired = Boolean.TRUE;
		}
	}

	/** @return the virtual page (partitioned load on demand) the client shows */
	public int getCurrentVirtualPage() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), currentVirtualPage, getUnifiedValueExpression("currentVirtualPage"), 0);
	}

	/** Sets the virtual page the client shows; the one before becomes the previous virtual page. */
	public void setCurrentVirtualPage(int currentVirtualPage) {
		previousVirtualPage = getCurrentVirtualPage();
		this.currentVirtualPage = Integer.valueOf(currentVirtualPage);
	}

	public int getPreviousVirtualPage() {
		return previousVirtualPage;
	}

	/*
	 * Locale and row key
	 */

	public String getLanguage() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), language, getUnifiedValueExpression("language"));
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCountry() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), country, getUnifiedValueExpression("country"), "");
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getVariant() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), variant, getUnifiedValueExpression("variant"), "");
	}

	public void setVariant(String variant) {
		this.variant = variant;
	}

	/**
	 * @return the row property identifying a data row: an item is kept for a row whose key equals
	 *         that of the row it was created for (null: the rows themselves are compared)
	 */
	public String getDataKeyName() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), dataKeyName, getUnifiedValueExpression("dataKeyName"));
	}

	public void setDataKeyName(String dataKeyName) {
		this.dataKeyName = dataKeyName;
	}

	/*
	 * Export
	 */

	/**
	 * Writes the rows chosen by dte in the format; each item's values are taken from its data row.
	 */
	public void export(OutputStream os, DataToExport dte, ExportFormat format) {
		FacesContext context = getFacesContext();
		String var = getVar();
		List kids = new ArrayList(getChildren());
		for (Iterator i = kids.iterator(); i.hasNext();) {
			UIComponent kid = (UIComponent) i.next();
			Object data = getDataRow(kid);
			if (data != null) {
				pushDataRow(context, data, var);
				evaluateBindings(context, kid);
				popDataRow(context, var);
			}
		}
		try {
			getDataIO(format).exportData(os, getDataToExport(dte));
		} finally {
			for (Iterator i = kids.iterator(); i.hasNext();)
				resetBindings((UIComponent) i.next());
		}
	}

	/** @return the writer of the format (CSV), or null for another format */
	public DataIO getDataIO(ExportFormat format) {
		return ExportFormat.CSV.equals(format) ? new DataIO() : null;
	}

	/** @return the text of the rows chosen by dte: one array of cell texts per row */
	protected abstract String[][] getDataToExport(DataToExport dte);

	/** @return the pager used when none is set */
	protected abstract Pager getDefaultPager();

	/*
	 * Helpers
	 */

	/**
	 * @return the value of the row's property (a dotted path of properties), or null when it can't
	 *         be read
	 */
	private static Object getRowProperty(FacesContext context, Object row, String property) {
		if (row == null || property == null)
			return null;
		ELContext elContext = context.getELContext();
		ELResolver resolver = elContext.getELResolver();
		Object value = row;
		try {
			for (StringTokenizer st = new StringTokenizer(property, "."); value != null && st.hasMoreTokens();) {
				elContext.setPropertyResolved(false);
				value = resolver.getValue(elContext, value, st.nextToken().trim());
			}
		} catch (RuntimeException e) {
			value = null;
		}
		elContext.setPropertyResolved(false);
		return value;
	}

	private static Locale getViewLocale(FacesContext context) {
		return context.getViewRoot() != null && context.getViewRoot().getLocale() != null ? context.getViewRoot().getLocale()
			: Locale.getDefault();
	}

	/**
	 * @return the component's class name, state, children and facets (in the form
	 *         restoreComponent takes), or null when its class can't be created again
	 */
	private static Object captureComponent(FacesContext context, UIComponent component) {
		Class type = component.getClass();
		try {
			if (!Modifier.isPublic(type.getModifiers()) || Modifier.isAbstract(type.getModifiers()) || !Modifier.isPublic(type.getConstructor(new Class[0]).getModifiers()))
				return null;
		} catch (NoSuchMethodException e) {
			return null;
		}
		List kids = new ArrayList();
		for (Iterator i = component.getChildren().iterator(); i.hasNext();) {
			Object kid = captureComponent(context, (UIComponent) i.next());
			if (kid != null)
				kids.add(kid);
		}
		List names = new ArrayList();
		List facets = new ArrayList();
		for (Iterator i = component.getFacets().entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			Object facet = captureComponent(context, (UIComponent) entry.getValue());
			if (facet != null) {
				names.add(entry.getKey());
				facets.add(facet);
			}
		}
		return new Object[] { type.getName(), copyState(component.saveState(context)), kids.toArray(), names.toArray(new String[names.size()]),
			facets.toArray() };
	}

	/** @return a new component made from what captureComponent gave, or null */
	private static UIComponent restoreComponent(FacesContext context, Object captured) {
		if (captured == null)
			return null;
		Object[] values = (Object[]) captured;
		UIComponent component;
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Class type = loader != null ? Class.forName((String) values[0], true, loader) : Class.forName((String) values[0]);
			component = (UIComponent) type.newInstance();
		} catch (Exception e) {
			return null;
		}
		component.restoreState(context, copyState(values[1]));
		Object[] kids = (Object[]) values[2];
		for (int i = 0; i < kids.length; i++) {
			UIComponent kid = restoreComponent(context, kids[i]);
			if (kid != null)
				component.getChildren().add(kid);
		}
		String[] names = (String[]) values[3];
		Object[] facets = (Object[]) values[4];
		for (int i = 0; i < names.length; i++) {
			UIComponent facet = restoreComponent(context, facets[i]);
			if (facet != null)
				component.getFacets().put(names[i], facet);
		}
		return component;
	}

	/**
	 * @return a copy of saved state whose arrays, maps and lists are new (components keep and
	 *         reuse the arrays of their saved state)
	 */
	private static Object copyState(Object state) {
		if (state == null)
			return null;
		if (state.getClass().isArray()) {
			int length = Array.getLength(state);
			Object copy = Array.newInstance(state.getClass().getComponentType(), length);
			for (int i = 0; i < length; i++)
				Array.set(copy, i, copyState(Array.get(state, i)));
			return copy;
		}
		if (state instanceof Map) {
			Map copy = state instanceof LinkedHashMap ? new LinkedHashMap() : new HashMap();
			for (Iterator i = ((Map) state).entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				copy.put(entry.getKey(), copyState(entry.getValue()));
			}
			return copy;
		}
		if (state instanceof List) {
			List copy = new ArrayList();
			for (Iterator i = ((List) state).iterator(); i.hasNext();)
				copy.add(copyState(i.next()));
			return copy;
		}
		return state;
	}

	/*
	 * State
	 */

	public Object saveState(FacesContext context) {
		Object values[] = new Object[27];
		values[0] = super.saveState(context);
		Object[] templates = new Object[templateItems.size()];
		for (int i = 0; i < templates.length; i++)
			templates[i] = captureComponent(context, (UIComponent) templateItems.get(i));
		values[1] = templates;
		values[2] = Boolean.valueOf(templateItemsInitialized);
		values[3] = Integer.valueOf(boundRowCount);
		values[4] = dataSource;
		values[5] = pageSize;
		values[6] = Integer.valueOf(pageIndex);
		values[7] = itemCount;
		values[8] = customPagingEnabled;
		values[9] = customSortingEnabled;
		values[10] = saveAttachedState(context, pageChangeListener);
		values[11] = saveAttachedState(context, sortListener);
		values[12] = sortExpressions;
		values[13] = columnFilters;
		values[14] = Boolean.valueOf(filtered);
		values[15] = rowFetchSize;
		values[16] = loadOnDemand;
		values[17] = startIndex;
		values[18] = endIndex;
		values[19] = currentVirtualPage;
		values[20] = Integer.valueOf(previousVirtualPage);
		values[21] = Boolean.valueOf(retainScrollState);
		values[22] = dataBindingRequired;
		values[23] = dataKeyName;
		values[24] = language;
		values[25] = country;
		values[26] = variant;
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		Object[] templates = (Object[]) values[1];
		templateItems = new ArrayList();
		for (int i = 0; i < templates.length; i++) {
			UIComponent template = restoreComponent(context, templates[i]);
			if (template != null) {
				template.setParent(this);
				templateItems.add(template);
			}
		}
		templateItemsInitialized = ((Boolean) values[2]).booleanValue();
		boundRowCount = ((Integer) values[3]).intValue();
		dataSource = (DataModel) values[4];
		pageSize = (Integer) values[5];
		pageIndex = ((Integer) values[6]).intValue();
		itemCount = (Integer) values[7];
		customPagingEnabled = (Boolean) values[8];
		customSortingEnabled = (Boolean) values[9];
		pageChangeListener = (UnifiedMethodExpression) restoreAttachedState(context, values[10]);
		sortListener = (UnifiedMethodExpression) restoreAttachedState(context, values[11]);
		sortExpressions = (SortExpression[]) values[12];
		columnFilters = (Filter[]) values[13];
		filtered = ((Boolean) values[14]).booleanValue();
		rowFetchSize = (Integer) values[15];
		loadOnDemand = (String) values[16];
		startIndex = (Integer) values[17];
		endIndex = (Integer) values[18];
		currentVirtualPage = (Integer) values[19];
		previousVirtualPage = ((Integer) values[20]).intValue();
		retainScrollState = ((Boolean) values[21]).booleanValue();
		dataBindingRequired = (Boolean) values[22];
		dataKeyName = (String) values[23];
		language = (String) values[24];
		country = (String) values[25];
		variant = (String) values[26];
	}
}
