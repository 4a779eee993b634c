package com.lorvotor.faces.grid.component;

import com.lorvotor.faces.grid.component.html.HtmlColumn;
import com.lorvotor.faces.grid.component.html.HtmlColumnSelectRow;
import com.lorvotor.faces.grid.enumeration.SortingMode;
import com.lorvotor.faces.grid.event.SelectedRowsChangeEvent;
import com.lorvotor.faces.grid.event.SelectedRowsChangeListener;
import com.lorvotor.faces.grid.helpers.Position;
import com.lorvotor.faces.grid.renderkit.html.ColumnSelectRowRenderer;
import com.lorvotor.faces.grid.renderkit.html.GridViewRenderer;
import com.lorvotor.faces.shared.component.DataList;
import com.lorvotor.faces.shared.component.Pager;
import com.lorvotor.faces.shared.component.TemplateItemsHolder;
import com.lorvotor.faces.shared.component.html.HtmlPager;
import com.lorvotor.faces.shared.context.FacesContextHelper;
import com.lorvotor.faces.shared.enumeration.DataToExport;
import com.lorvotor.faces.shared.enumeration.ExportFormat;
import com.lorvotor.faces.shared.event.FilterEvent;
import com.lorvotor.faces.shared.helpers.CollectionHelper;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.helpers.TemplateIterator;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.io.DataIO;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;

import java.beans.Beans;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;

public class GridView extends DataList {

	public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.GridView";

	public static String COMPONENT_TYPE = "com.lorvotor.faces.grid.GridView";

	/**
	 * Facet name for the bottom pager.
	 */
	public static final String FACET_BOTTOM_PAGER = "bottomPager";

	/**
	 * Facet name for the footer.
	 */
	public static final String FACET_FOOTER = "footer";

	/**
	 * Facet name for the header.
	 */
	public static final String FACET_HEADER = "header";

	/**
	 * Facet name for the editor.
	 */
	public static final String FACET_EDITOR = "editor";

	/**
	 * Facet name for the client events
	 */
	public static final String FACET_CLIENT_EVENTS = "clientEvents";

	/**
	 * Facet name for the grid activation
	 */
	public static final String FACET_GRID_ACTIVATION = "gridActivation";

	/**
	 * Facet name for the grid editing
	 */
	public static final String FACET_GRID_EDITING = "gridEditing";

	/**
	 * Facet name for the grid filtering
	 */
	public static final String FACET_GRID_FILTERING = "gridFiltering";

	/**
	 * Facet name for the top pager
	 */
	public static final String FACET_TOP_PAGER = "topPager";

	public static String RENDERER_TYPE = "com.lorvotor.faces.grid.GridViewRenderer";

	private Boolean allowFixedColumns = null;

	private Boolean forceVerticalScrollBar = null;

	public static final String ROW_SELECTION_MULTIPLE = "multiple";

	public static final String ROW_SELECTION_SINGLE = "single";

	protected static String COLUMNS = "com.lorvotor.faces.COLUMNS";

	protected static String COLUMNS_ID = "columns";

	private static final String ATTRIBUTE_COLUMN_POSITION = "attributeColumnPositions";

	// list of ids of expanded rows
	private List expandedRowIds = null;

	private boolean isHierarchical = false;

	private Integer cssHeight = null;

	private Boolean bottomPagerRendered = null;

	private Integer fixedColumnCount = null;

	private Boolean movableColumns = null;

	private Boolean resizableColumns = null;

	private UnifiedMethodExpression selectedRowsChangeListener = null;

	private SortingMode sortingMode = null;

	private Boolean topPagerRendered = null;

	public boolean isCurrentEventLoD() {
		return currentEventLoD;
	}

	public void setCurrentEventLoD(boolean currentEventLoD) {
		this.currentEventLoD = currentEventLoD;
	}

	public void addExpandedRowId(String id) {
		expandedRowIds.add(id);
	}

	public List getExpandedRowIds() {
		return expandedRowIds;
	}

	public void setExpandedRowIds(List ids) {
		expandedRowIds = ids;
	}

	public boolean isHierarchical() {
		return isHierarchical;
	}

	public void setHierarchical(boolean hierarchical) {
		this.isHierarchical = hierarchical;
	}

	public static RowItem getRowItem(UIComponent component) {
		// Finds the nearest enclosing RowItem of the component.
		return (RowItem) UIComponentHelper.findComponentUpward(component, RowItem.class);
	}

	// the top boundary of the currently visible rows
	private int scrollTopState = 0;

	public int getScrollTopState() {
		return scrollTopState;
	}

	public void setScrollTopState(int scrollTopState) {
		this.scrollTopState = scrollTopState;
	}

	public GridView() {
		super();
		setRendererType(RENDERER_TYPE);
		// The expanded-row list starts empty, so addExpandedRowId works before any ids are set.
		expandedRowIds = new ArrayList();
	}

	public void addSelectedRowsChangeListener(SelectedRowsChangeListener listener) {
		addFacesListener(listener);
	}

	/**
	 * Broadcast the specified <code>FacesEvent</code>
	 * to all registered listeners who have expressed
	 * an interest in events of this type.
	 * 
	 * @param event <code>FacesEvent</code> to be broadcast
	 * 
	 * @throws AbortProcessingException Signal the JavaServer Faces
	 * implementation that no further processing on the current event
	 * should be performed
	 * @throws IllegalArgumentException if the implementation class
	 * of this <code>FacesEvent</code> is not supported by this component
	 */
	public void broadcast(FacesEvent event) throws AbortProcessingException {
		// The superclass broadcast runs first. Row selection flags are then updated before the
		// listener runs, so the listener sees the new selection through getSelectedRows.
		super.broadcast(event);
		if (event instanceof SelectedRowsChangeEvent)
			broadcastSelectedRowsChangeEvent((SelectedRowsChangeEvent) event);
		if (event instanceof FilterEvent)
			broadcastFilterEvent((FilterEvent) event);
	}

	private void broadcastSelectedRowsChangeEvent(SelectedRowsChangeEvent event) {
		if (event != null) {
			SelectedRowsChangeEvent.SelectedRowChange[] changes = event.getSelectedRowsChange();
			for (int i = 0; i < changes.length; i++) {
				SelectedRowsChangeEvent.SelectedRowChange change = changes[i];
				RowItem row = change.getRow();
				// A change entry without a row is skipped, but the listener still receives the
				// whole event.
				if (row != null)
					row.setSelected(change.isSelected());
			}
			UnifiedMethodExpression methodBinding = getUnifiedSelectedRowsChangeListener();
			if (methodBinding != null)
				methodBinding.invoke(getFacesContext(), new Object[] { event });
		}
	}

	private void broadcastFilterEvent(FilterEvent event) {
		if (event != null) {
			//apply filters to DataList
			UIComponent component = event.getComponent();
			// Filters are applied to the component that raised the event, which need not be this
			// grid. Events from non-DataList components are ignored, and the listener is not
			// called for them.
			if (component instanceof DataList) {
				DataList dataList = (DataList) component;
				dataList.setColumnFilters(event.getNewColumnFilters());
				dataList.setFiltered(true);

				//reset start row range index to display first row, after filter
				if (getLoadOnDemand() != null) {
					// With load-on-demand, the range restarts at the first row. For example, a
					// fetch size of 20 gives rows 0 to 19.
					dataList.setRowRange(0, dataList.getRowFetchSize().intValue() - 1);
				}

				//invoke FilterListener
				UnifiedMethodExpression mb = getUnifiedFilterListener();
				if (mb != null)
					mb.invoke(getFacesContext(), new Object[] { event });
			}
		}
	}

	public UnifiedMethodExpression getUnifiedFilterListener() {
		GridFiltering gridFiltering = getGridFiltering();
		return gridFiltering == null ? null : gridFiltering.getFilterListener();
	}

	/**
	* Creates a cell from the specified <code><em>template item</em></code>.
	* 
	* @param original the template item to be copied
	* 
	* @return the copied item
	*/
	protected UIComponent createItemFromTemplateItem(UIComponent original) {
		// Every template column becomes a Cell. For a select-row column the copied column stays
		// inside the cell as its child. For other columns only its children and facets move into
		// the cell.
		UIComponent item = new Cell();

		UIComponent copy = super.createItemFromTemplateItem(original);

		if (original instanceof ColumnSelectRow) {
			item.getChildren().add(copy);
			if (copy instanceof HtmlColumnSelectRow) {
				HtmlColumnSelectRow column = (HtmlColumnSelectRow) copy;

				if (column.getStyle() != null)
					item.getAttributes().put("style", column.getStyle());
				if (column.getStyleClass() != null)
					item.getAttributes().put("styleClass", column.getStyleClass());
			}
		} else {
			CollectionHelper.moveItems(copy.getChildren(), item.getChildren());
			// The header and editor facets stay on the template column and are not carried into
			// each cell.
			CollectionHelper.moveItems(copy.getFacets(), item.getFacets(), facetsExceptList);
			if (copy instanceof HtmlColumn) {
				HtmlColumn column = (HtmlColumn) copy;

				if (column.getStyle() != null)
					item.getAttributes().put("style", column.getStyle());
				if (column.getStyleClass() != null)
					item.getAttributes().put("styleClass", column.getStyleClass());
			}

		}

		return item;
	}

	/**
	* Creates a row item holding copies of the specified template items.
	* 
	* @param templateItems the template items to be copied
	* 
	* @return the copied items
	*/
	protected List createItemsFromTemplateItems(List templateItems) {
		List result = new ArrayList();

		List cells = super.createItemsFromTemplateItems(templateItems);
		// All copied cells of one data row go into a single RowItem, so the returned list always
		// holds exactly one row.
		RowItem rowItem = new RowItem();

		CollectionHelper.moveItems(cells, rowItem.getChildren());

		Iterator kids = templateItems.iterator();

		while (kids.hasNext()) {
			Object kid = kids.next();
			if (kid instanceof ColumnSelectRow) {
				ColumnSelectRow columnSelectRow = (ColumnSelectRow) kid;
				// The row starts selected if any select-row template column is marked
				// default-selected.
				if (columnSelectRow.isDefaultSelected())
					rowItem.setSelected(true);
			}
		}

		result.add(rowItem);

		return result;
	}

	public RowItem getTemplateRow() {
		RowItem rowItem = null;

		//create temp row item
		Object dataRow = new Hashtable() {
			static final long serialVersionUID = 1L;

			public synchronized Object get(Object key) {
				return "#{DATA_ROW." + key + "}";
			}
		};

		String varName = getVar();
		// The placeholder must be bound to the row variable while the row is created, and removed
		// afterwards, so later evaluation does not see it.
		pushDataRow(getFacesContext(), dataRow, varName);

		List newlyCreatedItems = createItemsFromTemplateItems(getTemplateItems());
		if (newlyCreatedItems != null) {
			Iterator items = newlyCreatedItems.iterator();
			if (items.hasNext()) {
				rowItem = (RowItem) items.next();
				// The template row is added as a child, so it also appears in getRows and
				// getSelectedRows.
				getChildren().add(rowItem);

				//put template item instance mark
				rowItem.getAttributes().put("com.lorvotor.faces.TEMPLATE_ITEM_INSTANCE", Boolean.TRUE);

				// The "_tmp" suffix keeps this row's ids apart from those of real rows.
				updateId(rowItem, "_tmp");
				evaluateBindings(getFacesContext(), rowItem);
			}
		}

		popDataRow(getFacesContext(), varName);

		return rowItem;
	}

	public void encodeBegin(FacesContext context) throws IOException {
		//add default data for design-time support
		if (Beans.isDesignTime()) {
			DataModel dataSource = getDataSource();
			if (dataSource == null) {
				List list = new ArrayList();
				for (int i = 0; i < 5; i++) {
					Object dataRow = new Hashtable() {
						static final long serialVersionUID = 1L;

						public synchronized Object get(Object key) {
							return "#{DATA_ROW." + key + "}";
						}
					};
					list.add(dataRow);
				}
				setDataSource(new ListDataModel(list));
			}
		}

		super.encodeBegin(context);
	}

	/**
	 * @return a <code>UIComponent</code> that represents the bottom pager.
	 */
	public UIComponent getBottomPager() {
		UIComponent pager = getFacet(FACET_BOTTOM_PAGER);
		if (pager == null) {
			//set default pager
			pager = getDefaultPager();
			setBottomPager(pager);
		}

		// A pager without an id is given the facet name as its id.
		if (pager.getId() == null)
			pager.setId(FACET_BOTTOM_PAGER);

		return pager;
	}

	/**
	 * Gets the arrays of column positions
	 * 
	 * @return int array of column positions
	 * @see setColumnPositions
	 */
	public int[] getColumnPositions() {
		// Returns null until a custom order has been set.
		return (int[]) getAttributes().get(ATTRIBUTE_COLUMN_POSITION);
	}

	/**
	 * Return full array of default or custom column positions
	 * 
	 * @return int array of column positions
	 * @see getColumnPositions
	 */
	public int[] getColumnPositionsFull() {
		// When no custom order is stored, positions are the identity. For example, three columns
		// give [0,1,2].
		int colCount = getColumns().size();
		int[] colPos = getColumnPositions();
		if (colPos == null) {
			colPos = new int[colCount];
			for (int i = 0; i < colCount; i++) {
				colPos[i] = i;
			}
		}
		return colPos;
	}

	/**
	* Returns list of all Column(template) components
	* 
	* @return <code>List </code> of all <code>Column(template)</code> components declared in template items
	*/
	public List getColumns() {
		return getTemplateItems();
	}

	public boolean hasTemplateItemsBehaviors() {
		// Checks for the holder without creating it. The behaviour getters use this so that
		// reading them never adds a facet.
		return getFacet(TEMPLATE_ITEMS_BEHAVIORS) != null;
	}
	protected static final String TEMPLATE_ITEMS_BEHAVIORS = "com.lorvotor.faces.TEMPLATE_ITEMS_BEHAVIORS";
	protected static final String TEMPLATE_ITEMS_BEHAVIORS_ID = "templateItemsBehaviors";

	public TemplateItemsHolder getTemplateItemsBehaviors() {
		TemplateItemsHolder templateItemsBehaviors = (TemplateItemsHolder) getFacet(TEMPLATE_ITEMS_BEHAVIORS);
		if (templateItemsBehaviors == null) {
			// Created on first use and stored as a facet, so later calls return the same holder.
			templateItemsBehaviors = new TemplateItemsHolder();

			templateItemsBehaviors.setId(TEMPLATE_ITEMS_BEHAVIORS_ID);
			UIComponentHelper.setFacet(this, TEMPLATE_ITEMS_BEHAVIORS, templateItemsBehaviors);
		}

		return templateItemsBehaviors;
	}

	protected void initializeTemplateItems() {

		// Drains the declared children. Grid behaviour components go into the behaviours holder
		// under a facet per type. Everything else becomes a template column, in declaration order.
		List templateItems = getTemplateItems();
		List kids = getChildren();
		while (kids.size() > 0) {
			UIComponent kid = (UIComponent) kids.remove(0);

			updateId(kid, null);

			if (kid instanceof GridEditing) {
				UIComponentHelper.setFacet(getTemplateItemsBehaviors(), FACET_GRID_EDITING, kid);
			} else if (kid instanceof GridActivation) {
				UIComponentHelper.setFacet(getTemplateItemsBehaviors(), FACET_GRID_ACTIVATION, kid);
			} else if (kid instanceof GridClientEvents) {
				UIComponentHelper.setFacet(getTemplateItemsBehaviors(), FACET_CLIENT_EVENTS, kid);
			} else if (kid instanceof GridFiltering) {
				UIComponentHelper.setFacet(getTemplateItemsBehaviors(), FACET_GRID_FILTERING, kid);
			} else {
				templateItems.add(kid);
			}
		}
	}

	/**
	 * Get the component data for export function from "current" or "selection"
	 * 
	 * @return filled array of columndata sorted by column and row
	 * @see export
	 */
	protected String[][] getDataToExport(DataToExport dte) {
		String[][] result = null;
		if (dte == DataToExport.CURRENT) {
			result = getDataToExport(getRows().iterator());
		} else if (dte == DataToExport.SELECTION) {
			result = getDataToExport(getSelectedRows().iterator());
		}

		return result;
	}

	/**
	 * Get the component data for export function from the given rows
	 * 
	 * @return filled array of rowdata
	 * @see export
	 */
	protected String[][] getDataToExport(Iterator rows) {
		// Produces one entry per row, in iteration order. That entry is null if the row is null,
		// not rendered, or has no displayed cells. The whole result is null when there are no
		// rows.
		String[][] result = null;
		List rowArrays = new ArrayList();

		//go through rows
		while (rows.hasNext()) {
			RowItem row = (RowItem) rows.next();

			List rowList = new ArrayList();

			if (row != null && row.isRendered()) {
				//go through cells (visible only)
				Iterator cells = new TemplateIterator(GridViewRenderer.getDisplayedItems(this, row.getCells(), true), Cell.class);
				while (cells.hasNext()) {
					//get the cell component
					UIComponent cell = (UIComponent) cells.next();
					// get the value of the cell
					rowList.add(UIComponentHelper.getChildrenValue(cell));

				}
			}
			String[] rowArray = null;
			if (rowList.size() > 0) {
				rowArray = (String[]) rowList.toArray(new String[rowList.size()]);
			}
			rowArrays.add(rowArray);
		}
		if (rowArrays.size() > 0) {
			result = new String[rowArrays.size()][];
			rowArrays.toArray(result);
		}

		return result;
	}

	/**
	 * @return a default <code>Pager</code> instance to be used by this table.
	 */
	protected Pager getDefaultPager() {
		return new HtmlPager();
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public boolean isAllowFixedColumns() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), allowFixedColumns, getUnifiedValueExpression("allowFixedColumns"), false);
	}

	public boolean isForceVerticalScrollBar() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), forceVerticalScrollBar, getUnifiedValueExpression("forceVerticalScrollBar"), false);
	}

	public int getFixedColumnCount() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), fixedColumnCount, getUnifiedValueExpression("fixedColumnCount"), 0);
	}

	public boolean isMovableColumns() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), movableColumns, getUnifiedValueExpression("movableColumns"), true);
	}

	/**
	 * @return a <code>UIComponent</code> that represents the footer.
	 */
	public UIComponent getFooter() {
		return getFacet(FACET_FOOTER);
	}

	/**
	 * @return a <code>UIComponent</code> that represents the header.
	 */
	public UIComponent getHeader() {
		return getFacet(FACET_HEADER);
	}

	public GridClientEvents getClientEvents() {
		if (hasTemplateItemsBehaviors()) {
			return (GridClientEvents) getTemplateItemsBehaviors().getFacet(FACET_CLIENT_EVENTS);
		}
		return null;
	}

	public GridEditing getGridEditing() {
		if (hasTemplateItemsBehaviors()) {
			return (GridEditing) getTemplateItemsBehaviors().getFacet(FACET_GRID_EDITING);
		}
		return null;
	}

	public GridActivation getGridActivation() {
		if (hasTemplateItemsBehaviors()) {
			return (GridActivation) getTemplateItemsBehaviors().getFacet(FACET_GRID_ACTIVATION);
		}
		return null;
	}

	/**
	* Returns list of all <code>RowItem</code> components
	* 
	* @return <code>List </code> of all <code>RowItem</code> components 
	*/
	public List getRows() {
		return getChildren();
	}

	/**
	 * Gets the read-only collection of RowItem components that are selected
	 * 
	 * @return collection of selected RowItem components 
	 */
	public List getSelectedRows() {
		// A fresh unmodifiable list is built on each call. Only RowItem children with the selected
		// flag are included.
		List selectedRows = new ArrayList();

		Iterator kids = getChildren().iterator();

		while (kids.hasNext()) {
			Object kid = kids.next();
			if (kid instanceof RowItem) {
				RowItem rowItem = (RowItem) kid;
				if (rowItem.isSelected())
					selectedRows.add(rowItem);
			}
		}

		return Collections.unmodifiableList(selectedRows);
	}

	public MethodBinding getSelectedRowsChangeListener() {
		return UnificationHelper.convertToMethodBinding(getFacesContext(), selectedRowsChangeListener);
	}

	public UnifiedMethodExpression getUnifiedSelectedRowsChangeListener() {
		return selectedRowsChangeListener;
	}

	/**
	* Gets string representation of sorting mode.
	* 
	* @return <code>String</code> represents a sorting mode of GridView 
	*/
	public String getSortingMode() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), sortingMode, getUnifiedValueExpression("sortingMode"), SortingMode.SINGLE);
	}

	public SelectedRowsChangeListener[] getSelectedRowsChangeListeners() {
		return (SelectedRowsChangeListener[]) getFacesListeners(SelectedRowsChangeListener.class);
	}

	/**
	 * @return a <code>UIComponent</code> that represents the top pager.
	 */
	public UIComponent getTopPager() {
		UIComponent pager = getFacet(FACET_TOP_PAGER);
		if (pager == null) {
			//set default pager
			pager = getDefaultPager();
			setTopPager(pager);
		}

		if (pager.getId() == null)
			pager.setId(FACET_TOP_PAGER);

		return pager;
	}

	public boolean isBottomPagerRendered() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), bottomPagerRendered, getUnifiedValueExpression("bottomPagerRendered"), false);
	}

	public boolean isResizableColumns() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), resizableColumns, getUnifiedValueExpression("resizableColumns"), false);
	}

	public boolean isTopPagerRendered() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), topPagerRendered, getUnifiedValueExpression("topPagerRendered"), true);
	}

	/**
	 * Sets a value indicating whether fixed columns are allowed.
	 * 
	 * @param allowFixedColumns true if fixed columns are allowed; otherwise, false.
	 * 
	 * @see isAllowFixedColumns
	 */
	public void setAllowFixedColumns(boolean allowFixedColumns) {
		this.allowFixedColumns = new Boolean(allowFixedColumns);
	}

	public void setForceVerticalScrollBar(boolean forceVerticalScrollBar) {
		this.forceVerticalScrollBar = new Boolean(forceVerticalScrollBar);
	}

	/**
	 * Move fromIndex column to toIndex column
	 * 
	 * @param fromIndex index of original column
	 * @param toIndex index of target column
	 */
	public void moveColumn(int fromIndex, int toIndex) {
		// Takes visible indices and turns them into position indices. Each hidden column at or
		// before an index pushes that index one slot right, so hidden columns keep their place.
		if (fromIndex >= 0 && toIndex >= 0 && fromIndex != toIndex && this.getColumns() != null) {

			int colCount = this.getColumns().size();

			int[] colPos = getColumnPositionsFull();

			for (int i = 0; i < colCount; i++) {

				UIComponent column = (UIComponent) this.getColumns().get(colPos[i]);
				if (column.isRendered() == false) {
					if (i <= fromIndex)
						fromIndex++;
					if (i <= toIndex)
						toIndex++;
				}
			}

			// Only a rendered Column whose own movable flag is set is relocated. Anything else is
			// left in place.
			UIComponent column = (UIComponent) this.getColumns().get(colPos[fromIndex]);
			if (column.isRendered() && column instanceof Column) {
				if (((Column) column).isMovable()) {
					moveColumn(colPos, fromIndex, toIndex);
				}
			}
		}
	}

	/**
	 * Move fromIndex column to toIndex column
	 * 
	 * @param fromIndex index of original column
	 * @param toIndex index of target column
	 */
	private void moveColumn(int[] colPos, int fromIndex, int toIndex) {
		if (fromIndex >= 0 && toIndex >= 0 && fromIndex != toIndex && this.getColumns() != null) {
			int colCount = this.getColumns().size();
			// A target past the last position is ignored and leaves the positions unchanged.
			if (toIndex < colCount) {
				// Rebuilds the position array with one entry relocated and the entries between
				// shifted by one. For example, positions [0,1,2,3] moved from 1 to 3 become
				// [0,2,3,1], and moved from 3 to 1 become [0,3,1,2]. Both indices are position
				// indices, not visible indices.
				int[] destColPos = new int[colCount];

				if (toIndex > fromIndex) {
					System.arraycopy(colPos, 0, destColPos, 0, fromIndex);
					System.arraycopy(colPos, fromIndex + 1, destColPos, fromIndex, toIndex - fromIndex);
					destColPos[toIndex] = colPos[fromIndex];
					System.arraycopy(colPos, toIndex + 1, destColPos, toIndex + 1, destColPos.length - toIndex - 1);
				} else {
					System.arraycopy(colPos, 0, destColPos, 0, toIndex);
					destColPos[toIndex] = colPos[fromIndex];
					System.arraycopy(colPos, toIndex, destColPos, toIndex + 1, fromIndex - toIndex);
					System.arraycopy(colPos, fromIndex + 1, destColPos, fromIndex + 1, destColPos.length - fromIndex - 1);
				}
				this.setColumnPositions(destColPos);

				//reEvaluate fixed columns
				int fixedColCount = this.getFixedColumnCount();
				int fixedColIndex = convertVisualToColumnIndex(fixedColCount);

				if (fixedColCount > 0) {
					if (fromIndex < fixedColIndex && toIndex >= fixedColIndex)
						this.setFixedColumnCount(fixedColCount - 1);
					else if (fromIndex >= fixedColIndex && toIndex < fixedColIndex)
						this.setFixedColumnCount(fixedColCount + 1);
				}
			}
		}
	}

	public void processDecodes(FacesContext context) {
		super.processDecodes(context);

		// Template columns are not children after initialisation, so their header and footer are
		// decoded here, for rendered columns only.
		for (int i = 0; i < getColumns().size(); i++) {
			UIComponent column = (UIComponent) this.getColumns().get(i);
			if (column.isRendered() && column instanceof Column) {
				Column col = (Column) column;
				if (col.getHeader() != null)
					col.getHeader().processDecodes(context);
				if (col.getFooter() != null)
					col.getFooter().processDecodes(context);
			}
		}
		// The selection change is queued after all decoding, and only if a change was found.
		SelectedRowsChangeEvent srce = ColumnSelectRowRenderer.getSelectedRowsChangeEvent(context, this);
		if (srce != null) {
			this.queueEvent(srce);
		}
	}

	public void removeSelectedRowsChangeListener(SelectedRowsChangeListener listener) {
		removeFacesListener(listener);
	}

	/**	
	* Restore the state of this component.
	* @param context The FacesContext for the current request
	* @param state The state token returned by <code>saveState()</code>
	*/
	public void restoreState(FacesContext context, Object state) {
		// Slot order must match saveState exactly. Slot 10 is unboxed directly, which relies on
		// saveState always storing an Integer there.
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		bottomPagerRendered = (Boolean) values[1];
		fixedColumnCount = (Integer) values[2];
		resizableColumns = (Boolean) values[3];
		selectedRowsChangeListener = (UnifiedMethodExpression) restoreAttachedState(context, values[4]);
		topPagerRendered = (Boolean) values[5];
		sortingMode = (SortingMode) restoreAttachedState(context, values[6]);
		allowFixedColumns = (Boolean) values[7];
		loadOnDemand = (String) values[8];
		cssHeight = (Integer) values[9];
		scrollTopState = ((Integer) values[10]).intValue();
		movableColumns = (Boolean) values[11];
		nestedAgFunctions = (Vector) values[12];
		forceVerticalScrollBar = (Boolean) values[13];
	}

	/**
	* 
	* <code>Save the state of this component.</code>
	* 
	* @param context The FacesContext for the current request
	* @return object state token for null state
	*/
	public Object saveState(FacesContext context) {
		// Fourteen slots. Adding a field means adding a slot here and reading it at the same index
		// in restoreState. Column positions live in the attributes map, not in these slots.
		Object values[] = new Object[14];
		values[0] = super.saveState(context);
		values[1] = bottomPagerRendered;
		values[2] = fixedColumnCount;
		values[3] = resizableColumns;
		values[4] = saveAttachedState(context, selectedRowsChangeListener);
		values[5] = topPagerRendered;
		values[6] = saveAttachedState(context, sortingMode);
		values[7] = allowFixedColumns;
		values[8] = loadOnDemand;
		values[9] = cssHeight;
		values[10] = new Integer(scrollTopState);
		values[11] = movableColumns;
		values[12] = nestedAgFunctions;
		values[13] = forceVerticalScrollBar;
		return values;
	}

	/**
	 * Sets the bottom <code>Pager</code> for this <code>GridView</code> instance.
	 * 
	 * @param pager the pager to be used.
	 */
	public void setBottomPager(UIComponent pager) {
		UIComponentHelper.setFacet(this, FACET_BOTTOM_PAGER, pager);
	}

	/**
	 * Sets a value indicating whether the bottom pager is rendered.
	 * 
	 * @param bottomPagerRendered true if the bottom pager is rendered; otherwise, false.
	 */
	public void setBottomPagerRendered(boolean bottomPagerRendered) {
		this.bottomPagerRendered = new Boolean(bottomPagerRendered);
	}

	/**
	 * 
	 * Sets the arrays of column positions
	 * 
	 * @param colPos int array of column positions
	 * @see getColumnPositions
	 */
	public void setColumnPositions(int[] colPos) {
		// Null removes the stored order, and getColumnPositionsFull then falls back to the
		// identity order.
		if (colPos == null)
			getAttributes().remove(ATTRIBUTE_COLUMN_POSITION);
		else
			getAttributes().put(ATTRIBUTE_COLUMN_POSITION, colPos);
	}

	/**
	 * Sets the number of fixed columns
	 * in <code>GridView</code> control
	 * 
	 * @param fixedColumnCount number of fixed columns
	 * @see getFixedColumnCount
	 */
	public void setFixedColumnCount(int fixedColumnCount) {
		this.fixedColumnCount = new Integer(fixedColumnCount);
	}

	public void setMovableColumns(boolean movableColumns) {
		this.movableColumns = new Boolean(movableColumns);
	}

	/**
	 * 
	 * Sets the footer facet
	 * 
	 * @param footer <code>UIComponent</code> that represents
	 * GridView footer 
	 */
	public void setFooter(UIComponent footer) {
		UIComponentHelper.setFacet(this, FACET_FOOTER, footer);
	}

	/**
	 * 
	 * Sets the header facet
	 * 
	 * @param header <code>UIComponent</code> that represents
	 * GridView header 
	 */
	public void setHeader(UIComponent header) {
		UIComponentHelper.setFacet(this, FACET_HEADER, header);
	}

	/**
	 * Property that defines whether columns could be resizable.
	 */
	public void setResizableColumns(boolean resizableColumns) {
		this.resizableColumns = new Boolean(resizableColumns);
	}

	public void setSelectedRowsChangeListener(MethodBinding selectedRowsChangeListener) {
		this.selectedRowsChangeListener = UnificationHelper.convertToMethodExpression(getFacesContext(), selectedRowsChangeListener);
	}

	/**
	 * @param changeListener the selected rows change listener to set
	 */
	public void setSelectedRowsChangeListener(UnifiedMethodExpression changeListener) {
		this.selectedRowsChangeListener = changeListener;
	}

	/**
	* Sets sorting mode for GridView control.
	* 
	* @param sortingMode <code>String</code> represents a sorting mode of GridView control
	*/
	public void setSortingMode(String sortingMode) {
		this.sortingMode = sortingMode == null ? null : sortingMode != null ? SortingMode.valueOf(sortingMode) : null;
	}

	/**
	 * 
	 * Sets the top pager facet
	 * 
	 * @param pager <code>UIComponent</code> that represents
	 * GridView top pager 
	 */
	public void setTopPager(UIComponent pager) {
		UIComponentHelper.setFacet(this, FACET_TOP_PAGER, pager);
	}

	/**
	 * Sets a value indicating whether the top pager is rendered.
	 * 
	 * @param topPagerRendered true if the top pager is rendered; otherwise, false.
	 */
	public void setTopPagerRendered(boolean topPagerRendered) {
		this.topPagerRendered = new Boolean(topPagerRendered);
	}

	public void setCssHeight(int height) {
		this.cssHeight = new Integer(height);
	}

	public int getCssHeight() {
		// 0 when no height was set.
		if(cssHeight!=null)
			return cssHeight.intValue();
		return 0;
	}

	public boolean isFixedColumn(Column column) {
		int columnIndex = getColumns().indexOf(column);
		return isFixedColumn(columnIndex);
	}

	/**
	 * Returns s value indicating whether the specified column is fixed
	 * 
	 * @param columnIndex Zero-based column index to check
	 * @return true if the column is fixed, otherwise false
	 */
	public boolean isFixedColumn(int columnIndex) {
		// Compares the column's position slot with the fixed count converted to position space, so
		// hidden columns inside the fixed block still count as fixed.
		if (columnIndex >= 0) {
			int fixedColIndex = convertVisualToColumnIndex(getFixedColumnCount());

			return getColumnPositionIndex(columnIndex) < fixedColIndex;
		}
		return false;
	}

	/**
	 * Convert column index to column position index
	 * 
	 * @param columnIndex Zero-based column index to convert
	 * @return Converted column position index
	 */
	public int getColumnPositionIndex(int columnIndex) {
		// Linear search for the slot holding the column. If the column is not in the array, the
		// input index is returned unchanged.
		int[] colPos = getColumnPositionsFull();
		int index = columnIndex;
		if (colPos != null) {
			for (int i = 0; i < colPos.length; i++) {
				if (colPos[i] == columnIndex) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * Convert visible column index to actual column index
	 * 
	 * @param visualIndex Zero-based column index to convert
	 * @return Converted column index
	 */
	public int convertVisualToColumnIndex(int visualIndex) {
		// Maps a visible index to a position index by skipping hidden columns. The index grows
		// while the loop runs, so consecutive hidden columns are all counted. For example, with
		// positions 1 and 2 hidden, visible 1 becomes 2 and then 3.
		int[] colPos = getColumnPositionsFull();
		for (int i = 0; i < getColumns().size(); i++) {
			UIComponent column = (UIComponent) this.getColumns().get(colPos[i]);
			if (column.isRendered() == false) {
				if (i <= visualIndex)
					visualIndex++;
			}
		}
		return visualIndex;
	}

	/**
	 * Convert actual column index to visible column index
	 * 
	 * @param columnIndex Zero-based column index to convert
	 * @return Converted column index
	 */
	public int convertColumnToVisualIndex(int columnIndex) {
		// Inverse of convertVisualToColumnIndex. Subtracts one for each hidden column at or before
		// the given position. For example, with position 1 hidden, position 3 maps to visible 2.
		int[] colPos = getColumnPositionsFull();
		for (int i = 0; i < getColumns().size(); i++) {
			UIComponent column = (UIComponent) this.getColumns().get(colPos[i]);
			if (column.isRendered() == false) {
				if (i <= columnIndex)
					columnIndex--;
			}
		}
		return columnIndex;
	}

	private int newPinColumnIndex = -1;

    // holds internally current fixed column state
	private boolean newPinColumnState = false;

    public int getNewPinColumnIndex() {
        return newPinColumnIndex;
    }

    public boolean getNewPinColumnState() {
        return newPinColumnState;
    }

	/**
	 * Toggles pinning for a column. The resulting visible index and pinned state are recorded for
	 * getNewPinColumnIndex and getNewPinColumnState. Indices outside the column list are ignored.
	 */
	public void pinColumn(int columnIndex) {
		if (columnIndex >= 0 && columnIndex < getColumns().size()) {
			int fixedColumnCount = getFixedColumnCount();

			int columnPosition = convertColumnToVisualIndex(getColumnPositionIndex(columnIndex));

			//check if needs to unpin
			int fixedColumnIndex = convertVisualToColumnIndex(fixedColumnCount);
			if (isFixedColumn(columnIndex)) {
				//if pinned column is last in fixed columns list
				//then nullify need to move
				if (fixedColumnIndex == columnPosition + 1) {
					// The count is lowered before the move. The column then already sits at the
					// new target, so the move sees equal indices and does nothing.
					newPinColumnIndex = fixedColumnCount - 1;
					setFixedColumnCount(newPinColumnIndex);
					moveColumn(columnPosition, newPinColumnIndex);
				} else if (fixedColumnIndex > columnPosition) {
					//move need
					newPinColumnIndex = fixedColumnCount - 1;
					// Moved first while still inside the fixed block, so the move leaves the count
					// alone. Lowering the count afterwards puts the column just outside the block.
					moveColumn(columnPosition, newPinColumnIndex);
					//move after to unfix column stay on right side
					setFixedColumnCount(newPinColumnIndex);
				} else {
					//move last pinned column on top (as simple movable column)
					newPinColumnIndex = convertColumnToVisualIndex(columnIndex);

					moveColumn(columnPosition, newPinColumnIndex);
				}
				newPinColumnState = false;
			} else {
				int visualIndex = columnPosition;
				if (fixedColumnCount > visualIndex) {
					// A column already left of the fixed boundary only moves to its own visible
					// index, and the fixed count stays the same.
					newPinColumnIndex = visualIndex;
					moveColumn(columnPosition, newPinColumnIndex);
				} else {
					// Appends the column to the end of the fixed block. For example, with 2 fixed
					// columns, a column at visible index 5 moves to 2 and the count becomes 3. The
					// move itself does not change the count because the target equals the old
					// count.
					newPinColumnIndex = fixedColumnCount;
					moveColumn(columnPosition, newPinColumnIndex);
					setFixedColumnCount(newPinColumnIndex + 1);
				}
				newPinColumnState = true;
			}
		}
	}

    /**
	 * Returns a value indicating whether the current scroll position is retained after the response.
	 * 
	 * @return true if the scroll position is retained; otherwise, false.
	 * 
	 * @see setRetainScrollState
	 */
	public boolean retainScrollState() {
		return retainScrollState;
	}

    public void setRetainScrollState(boolean retain) {
		this.retainScrollState = retain;
	}

	public boolean isDataBindingRequired() {
		// False when unset.
		return dataBindingRequired != null ? dataBindingRequired.booleanValue() : false;
	}

	private Vector nestedAgFunctions = null;

	public Cell getCell(Position position) { return getCell(position.getRow(), position.getCol()); }
	
	public Cell getCell(int row, int col) {
		Cell cell = null;
		List rows = getRows();
		// With no rows the result is null. Otherwise both indices must be in range.
		if (rows != null && rows.size() > 0) {
			RowItem rowItem = (RowItem) rows.get(row);
			cell = (Cell) rowItem.getCells().get(col);
		}
		return cell;
	}	

	public void addAgFunctionComp(String agFunctionClientId) {
		// The list is created on first add and kept in saved state as slot 12.
		if (nestedAgFunctions == null)
			nestedAgFunctions = new Vector();
		nestedAgFunctions.add(agFunctionClientId);
	}

	public Vector getNestedAgFunctions() {
		return nestedAgFunctions;
	}

    /**
	 * Gets the default tag name for developers to use, allowing 
	* <code> tagName</code> attribute not be set
	* 
	* @return tag name for the component
	*/
	public String getDefaultTagName() {
		return "gridView";
	}

    public Column getColumnAtIndex(int columnIndex) {
		// The index is a position slot. Entries that are not Columns give null.
		if (columnIndex >= 0 && getColumns() != null) {
			int[] colPos = getColumnPositionsFull();
			UIComponent column = (UIComponent) getColumns().get(colPos[columnIndex]);
			if (column instanceof Column)
				return (Column) column;
		}
		return null;
    }

	public void export(DataToExport data, ExportFormat format, String fileName, boolean includeColumnHeaders, boolean includeColumnFooters) {
		if (format != null) {
			String contentType = format.name();
			if (fileName == null)
				fileName = "data.csv";

			// The download name defaults to "data.csv", and the content type is the format's name.
			String[][] headers = new String[][] { new String[] { "Content-Disposition", new StringBuffer().append("attachment; filename=").append(fileName).toString()}};
			FacesContextHelper.setupResponseStream(contentType, headers);

			OutputStream os = getFacesContext().getResponseStream();
			if (os != null) {

				// The header line, the rows and the footer line are written to the same stream in
				// that order.
				if (includeColumnHeaders) {
					// collecting header data
					int[] colPos = getColumnPositions();
					if (colPos == null) {
						colPos = new int[getColumns().size()];
						for (int i = 0; i < colPos.length; i++) {
							colPos[i] = i;
						}
					}

					List stringList = new ArrayList();
					for (int i = 0; i < getColumns().size(); i++) {
						UIComponent column = (UIComponent) this.getColumns().get(colPos[i]);
						if (column.isRendered() && column instanceof Column) {
							UIComponent header = ((Column) column).getHeader();
							String headerContent = UIComponentHelper.getChildrenValue(header);
							if (headerContent != null && !headerContent.equals("null")) {
								stringList.add(headerContent);
							} else {
								stringList.add("");
							}
						}
					}

					String[][] headerData = new String[1][stringList.size()];
					for (int i = 0; i < stringList.size(); i++) {
						headerData[0][i] = (String) stringList.get(i);
					}

					// add header data to response stream
					DataIO dataIO = getDataIO(format);
					dataIO.exportData(os, headerData);
				}

				export(os, data, format);

				if (includeColumnFooters) {

					// Footers follow the current column order and skip hidden or non-Column
					// entries. A missing footer, or the text "null", is written as an empty cell.
					int[] colPos = getColumnPositions();
					if (colPos == null) {
						colPos = new int[getColumns().size()];
						for (int i = 0; i < colPos.length; i++) {
							colPos[i] = i;
						}
					}

					List stringList = new ArrayList();
					for (int i = 0; i < getColumns().size(); i++) {
						UIComponent column = (UIComponent) this.getColumns().get(colPos[i]);
						if (column.isRendered() && column instanceof Column) {
							UIComponent footer = ((Column) column).getFooter();
							String footerContent = UIComponentHelper.getChildrenValue(footer);
							if (footerContent != null && !footerContent.equals("null")) {
								stringList.add(footerContent);
							} else {
								stringList.add("");
							}
						}
					}

					String[][] footerData = new String[1][stringList.size()];
					for (int i = 0; i < stringList.size(); i++) {
						footerData[0][i] = (String) stringList.get(i);
					}

					// add footer data to response stream
					DataIO dataIO = getDataIO(format);
					dataIO.exportData(os, footerData);
				}
			}
		}
	}

	public GridFiltering getGridFiltering() {
		if (hasTemplateItemsBehaviors()) {
			return (GridFiltering) getTemplateItemsBehaviors().getFacet(FACET_GRID_FILTERING);
		}
		return null;
	}

	/**
	 * List of facets which will not be moved into the item template
	 * during inititalization
	 */
	private static ArrayList facetsExceptList = new ArrayList();
	static {
		// Facets that stay on the template column when its content is moved into a cell.
		facetsExceptList.add(FACET_HEADER);
		facetsExceptList.add(FACET_EDITOR);
	}
}
