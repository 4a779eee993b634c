/*
 * Renders a grid component as HTML and turns events posted by its client script back into calls on
 * the grid. decode handles sort, filter, cell edit, pin, column move, active cell and
 * scroll-loading events. encodeBegin writes an outer div of client-script attributes, the top
 * pager and the table head and foot; encodeChildren writes the body rows; encodeEnd closes the
 * table and adds hidden fields, the bottom pager, an editor template and behavior scripts. The
 * grid's column position table orders header, footer and editor cells, and row-range state set in
 * decode is read when the same request renders.
 */
package com.lorvotor.faces.grid.renderkit.html;

import com.lorvotor.faces.grid.component.Cell;
import com.lorvotor.faces.grid.component.Column;
import com.lorvotor.faces.grid.component.GridClientEvents;
import com.lorvotor.faces.grid.component.GridEditing;
import com.lorvotor.faces.grid.component.GridFiltering;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.component.ValueHolderAdapter;
import com.lorvotor.faces.grid.component.html.HtmlColumn;
import com.lorvotor.faces.grid.component.html.HtmlColumnSelectRow;
import com.lorvotor.faces.grid.component.html.HtmlGridActivation;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.grid.enumeration.BooleanFilter;
import com.lorvotor.faces.grid.enumeration.DateFilter;
import com.lorvotor.faces.grid.enumeration.NumberFilter;
import com.lorvotor.faces.grid.enumeration.SortingMode;
import com.lorvotor.faces.grid.enumeration.TextFilter;
import com.lorvotor.faces.grid.helpers.Position;
import com.lorvotor.faces.shared.component.DataRepeater;
import com.lorvotor.faces.shared.component.Pager;
import com.lorvotor.faces.shared.component.html.Style;
import com.lorvotor.faces.shared.context.FacesContextHelper;
import com.lorvotor.faces.shared.enumeration.Enumeration;
import com.lorvotor.faces.shared.enumeration.MouseClick;
import com.lorvotor.faces.shared.event.ClientEvent;
import com.lorvotor.faces.shared.event.Filter;
import com.lorvotor.faces.shared.event.SortExpression;
import com.lorvotor.faces.shared.helpers.TemplateIterator;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.helpers.css.CssStyleHelper;
import com.lorvotor.faces.shared.renderkit.html.BaseHtmlRenderer;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.shared.version.UnificationHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * GridViewRenderer components. This renderer is used to
 * render a <code>HtmlGridView</code> component.
 * @see com.lorvotor.faces.grid.component.html.HtmlGridView
 */
public class GridViewRenderer extends BaseHtmlRenderer {
    
    /***************************************************************************************
     * Constants, Variables
     ***************************************************************************************/
    
    private static final String COLUMN_POSITION_ID      =   "_cp";
    
    /**
     * Fallback CSS class names handed to getCssClass together with the grid's own style class
     * property. The row and cell names are protected, so subclasses and classes of this package
     * can read the same defaults.
     */
    private static final String DEFAULT_CSSCLASS_COLUMN_FOOTER   =   "igGridColumnFooter";
    private static final String DEFAULT_CSSCLASS_COLUMN_HEADER   =   "igGridColumnHeader";
    private static final String DEFAULT_CSSCLASS_GRID            =   "igGrid";
    private static final String DEFAULT_CSSCLASS_GRID_FOOTER     =   "igGridFooter";
    private static final String DEFAULT_CSSCLASS_GRID_HEADER     =   "igGridHeader";
    protected static final String DEFAULT_CSSCLASS_ROW             =   "igGridRow";
    protected static final String DEFAULT_CSSCLASS_ROW_ALTERNATE   =   "igGridRowAlternate";
    protected static final String DEFAULT_CSSCLASS_ROW_HOVER       =   "igGridRowHover";
    protected static final String DEFAULT_CSSCLASS_ROW_SELECTED    =   "igGridRowSelected";
    protected static final String DEFAULT_CSSCLASS_CELL             =   "igGridColumn";
    protected static final String DEFAULT_CSSCLASS_CELL_SELECTED    =   "igGridCellSelected";
    /**
     * Names of attributes written on the outer div in encodeBeginGrid, where the client script
     * reads the grid's settings and counts. Their values are computed from the grid and its data
     * source while rendering.
     */
    private static final String PROPERTY_IMMEDIATE_ROWS_CHANGE_EVENT = "igirce";
    private static final String PROPERTY_JUNCTION_COLLAPSED_ICON    =   "ojciGridRow";
    private static final String PROPERTY_JUNCTION_EXPANDED_ICON     =   "ojeiGridRow";
    private static final String PROPERTY_FROZEN_COLUMN_COUNT        =   "igFrozenColCount";
    private static final String PROPERTY_TOTAL_COLUMN_COUNT         =   "igColCount";
    private static final String PROPERTY_TOTAL_ROW_COUNT            =   "igRowCount";
    /**
     * Load-on-demand attributes, written only when the grid's loadOnDemand property is set; the
     * fetch size is the number of rows loaded per chunk.
     */
    private static final String PROPERTY_LOAD_ON_DEMAND             =   "igLoadOnDemand";
    private static final String PROPERTY_ROW_FETCH_SIZE             =   "igRowFetchSize";
    private static final String PROPERTY_CURRENT_ROW_COUNT          =   "igCurrentRowCount";
    private static final String PROPERTY_SCROLL_TOP_STATE           =   "igScrollTopState";
    private static final String PROPERTY_FORCE_VERTICAL_SCROLL      =   "igScrollVerticalForced";
    private static final String PROPERTY_NEEDS_SCROLLING            =   "igNeedsScrolling";
    private static final String PROPERTY_LOADING_IMAGE              =   "igLoadingImage";
    /**
     * File name of the loading image, resolved through getImageUrl under the product name like the
     * other icons.
     */
    private static final String PROPERTY_LOADING_IMAGE_URL          =   "loading.gif";
    /**
     * Event name and argument posted while scrolling loads more rows; decode reads rowRange as
     * whitespace-separated "start end scrollTop" with an optional fourth virtual page token.
     */
    private static final String EVENT_LOAD_ON_DEMAND                =   "scrollingLoadOnDemand";
    private static final String EVENT_ARGUMENT_ROW_RANGE            =   "rowRange";
    private static final String PROPERTY_CURRENT_VIRTUAL_PAGE       =   "currentVirtualPage";
    /**
     * The two accepted loadOnDemand values; any other non-null value makes encodeBeginGrid throw a
     * RuntimeException.
     */
    private static final String LOAD_ON_DEMAND_DEFAULT              =   "default";
    private static final String LOAD_ON_DEMAND_PARTITIONED          =   "partitioned";
    private static final String PROPERTY_VIRTUAL_PAGE_COUNT     =   "igVirtualPageCount";
    private static final String PROPERTY_REMAINDER_COUNT        =   "igRemainderCount";
    /**
     * Assumed row height in pixels, used to judge whether leftover rows fit in the grid's CSS
     * height: they fit when remainder * 10 <= cssHeight. For example, 5 leftover rows need 50 px,
     * which fits a 200 px grid but not a 40 px one.
     */
    private static final int PROPERTY_LOD_ASSUMED_ROW_HEIGHT   =   10;
    
    /**
     * Marker attributes on column header cells telling the client script the column may be resized
     * or sorted.
     */
    private static final String PROPERTY_RESIZABLE              =   "orszbl";
    private static final String PROPERTY_SORTABLE               =   "osrtbl";
    
    /**
     * Keys of sort event arguments. renderColumnHeader builds text such as "sb:name;fci:3;" and
     * appends "so:DESC;" when the column is currently sorted ascending; fci is also the column
     * index key of filter and move events.
     */
    private static final String EVENT_ARGUMENT_SORT_BY  =   "sb";
    private static final String EVENT_ARGUMENT_SORT_ORDER   =   "so";
    protected static final String EVENT_ARGUMENT_FROM_COLUMN_INDEX  =   "fci";
    private static final String EVENT_ARGUMENT_TO_COLUMN_INDEX  =   "tci";
    private static final String EVENT_SORT  =   "sort";
    private static final String EVENT_SORT_MULTIPLE  =   "sortm";
    private static final String EVENT_MOVE_COLUMN   =   "moveColumn";
    
    /**
     * Product name passed to checkLicense and getImageUrl.
     */
    protected static final String PRODUCT_NAME              =    "WebGrid";
    
    /**
     * Icon file names, all resolved through getImageUrl with the product name.
     */
    protected static final String ICON_JUNCTION_COLLAPSED   =    "igwg_junctionCollapsed.gif";
    protected static final String ICON_JUNCTION_EXPANDED    =    "igwg_junctionExpanded.gif";
    
    /**
     * Pin event and its argument carrying the column's index in getColumns().
     */
    private static final String EVENT_ARGUMENT_PIN_BY_COLUMN_INDEX  =   "pb";
    private static final String EVENT_PIN   =   "pin";
    
    /**
     * Cell edit event; its arguments are a visual column index, a row index and the entered text.
     * Row edit events are recognized by decode but change nothing.
     */
    private static final String EVENT_CELL_EDIT =   "celledit";
    private static final String EVENT_ROW_EDIT  =   "rowedit";
    private static final String EVENT_ARGUMENT_CELL_COLUMN =   "col";
    private static final String EVENT_ARGUMENT_CELL_ROW =   "row";
    private static final String EVENT_ARGUMENT_CELL_EDIT_NEW_VALUE = "value";
    
    /**
     * Posted when the client moves the active cell; decode stores the submitted position on the
     * grid's activation object.
     */
    private static final String EVENT_ACTIVE_CELL_CHANGED = "ActiveCellChanged";
    
    private static final String SORT_ICON_ASCENDING =   "igwg_sortasc.gif";
    private static final String SORT_ICON_DESCENDING =   "igwg_sortdesc.gif";
    private static final String ICON_PIN =  "igwg_pin.gif";
    private static final String ICON_UNPIN =    "igwg_unpin.gif";
    
    /**
     * Attributes carrying GridEditing's edit and update modes to the client, written only when
     * editing is configured.
     */
    private static final String PROPERTY_EDIT_MODE  =   "igeditm";
    private static final String PROPERTY_UPDATE_MODE    =   "igupdatem";
    
    /**
     * Component type passed to writeJsUiComponent for the outer div.
     */
    protected static final String TYPE_GRID = "Grid";

    /***************************************************************************************
     * Public Methods
     ***************************************************************************************/
    
    /**
     * Returns the items of the list ordered by the grid's column positions,
     * optionally only those whose column is rendered.
     */
    public static List getDisplayedItems(GridView grid, List list, boolean renderedOnly) {

        // Walks the position table, where colPos[i] is the list index shown at visual position i.
        // With positions {2,0,1} and list [a,b,c] the result is [c,a,b]. Null entries and entries
        // that are not UIComponents are left out.
        List sortedList = new ArrayList();        
        
        if(grid != null && list != null) {

            int[] colPos = grid.getColumnPositions();
            if(colPos != null) {

                for(int i = 0; i < colPos.length; i++) {
    
                    int pos = colPos[i];
                    // Positions at or beyond the list size are skipped, so a list shorter than the
                    // position table loses those entries rather than failing.
                    if(pos < list.size()) {

                        Object entry = list.get(pos);
                        if(entry != null && entry instanceof UIComponent) {
    
                            UIComponent item = (UIComponent)entry;
                            if(renderedOnly) {
                                
                                // The rendered test reads the grid column at the same index, not
                                // the item itself, so the list must be indexed in parallel with
                                // getColumns(); for the column list these are the same objects.
                                UIComponent column = (UIComponent) grid.getColumns().get(pos);
                                if (column != null && column.isRendered()) {
                                    sortedList.add(item);
                                }
                            }
                            else {
                                sortedList.add(item);
                            }
                        }
                    }
                }
            }
            else {

                // Without a position table the items come in natural order; the loop runs to the
                // number of columns, so the list is expected to hold at least that many entries.
                int colCount = grid.getColumns().size();
                for(int i = 0; i < colCount; i++){

                    Object entry = list.get(i);
                    if(entry != null && entry instanceof UIComponent) {

                        UIComponent item = (UIComponent)entry;
                        if(renderedOnly) {

                            UIComponent column = (UIComponent) grid.getColumns().get(i);
                            if (column != null && column.isRendered()) {
                                sortedList.add(item);
                            }
                        }
                        else {
                            sortedList.add(item);
                        }
                    }
                }
            }
        }

        return sortedList;
    }
    
    /**
     * True only when the grid allows resizing and the column itself is resizable; a null grid or
     * column gives false.
     */
    private static boolean isResizableColumn(HtmlGridView gridView, Column column) {              
                                               
        if ((gridView != null) && (column != null) && (column instanceof Column)) {                    
            return gridView.isResizableColumns()&& column.isResizable();    
        }                    
        return false;            
    } 
    
    /**
     * True only when the grid allows moving columns and the column itself is movable; a null grid
     * or column gives false.
     */
    private static boolean isMovableColumn(HtmlGridView gridView, Column column) {              
                                               
        if ((gridView != null) && (column != null) && (column instanceof Column)) {                    
            return gridView.isMovableColumns()&& column.isMovable();    
        }                    
        return false;            
    }         
       
    /**
     * An ordinalText that is not an integer gives ordinal 0. "string" and "boolean" match in any
     * case, "number" and "date" only in lower case. Any other type, null included, gets a text
     * filter.
     */
    private Enumeration getColumnFilterForType(String type, String ordinalText){
        Enumeration result;
        int ordinal=0;
        try{
            // Integer.parseInt also throws for null, which the catch turns into ordinal 0 like any
            // other unparsable text.
            ordinal = Integer.parseInt(ordinalText);
        } catch(Exception e){
            //do nothing
        }
        if( "string".equalsIgnoreCase(type)){
            result = new TextFilter(ordinal);
        } else if("boolean".equalsIgnoreCase(type)){
            result = new BooleanFilter(ordinal);
        } else if("number".equals(type)){
            result = new NumberFilter(ordinal);
        } else if("date".equals(type)){
            result = new DateFilter(ordinal);
        } else { //if unsupported, then string is the default
            result = new TextFilter(ordinal);
        }
        return result;
    }
    
    /**
     * Builds one filter per token of fb. ft and fr must have at least as many tokens. fv may be
     * shorter or absent, and missing values become empty strings; an empty field of fv is the
     * empty value of its own filter. A single filter (what the filter
     * row's apply posts) takes fv whole, so its value may hold the separator. The rule token also
     * serves as the ordinal of the typed filter enumeration.
     */
    private Filter[] parseColumnFilters(ClientEvent cse, String separator){
        StringTokenizer filterBy, filterType, filterRule, columnIndex;
        Filter[] result;
        filterBy = new StringTokenizer(cse.getEventArgument("fb"), separator);
        filterType = new StringTokenizer(cse.getEventArgument("ft"), separator);
        String values=cse.getEventArgument("fv");
        // Split with limit -1 keeps empty fields, so "a,,b," yields four values including two
        // empty ones. The StringTokenizers for fb, ft, fr and fci drop empty fields instead, so an
        // empty field there shifts the later tokens.
        String[] filterValue = (values==null?"":values).split(separator, -1);
        filterRule = new StringTokenizer(cse.getEventArgument("fr"), separator);
        columnIndex = new StringTokenizer(cse.getEventArgument(EVENT_ARGUMENT_FROM_COLUMN_INDEX), separator);
        // The filter count comes from fb alone; if ft or fr has fewer tokens, nextToken throws
        // NoSuchElementException and the exception leaves the method. Example: fb "name,age", ft
        // "string,number", fr "0,3", fv "bob,30", fci "1,2" gives two filters.
        result = new Filter[filterBy.countTokens()];
        for(int i = 0; i < result.length; i++){
            String type = filterType.nextToken();
            String rule = filterRule.nextToken();
            // With exactly one filter and fv present, the raw fv is used whole, so "a,b" stays one
            // value; otherwise the i-th split field is used, or "" when fv has too few fields.
            String value = result.length == 1 && values != null ? values : i < filterValue.length ? filterValue[i] : "";
            result[i] = new Filter(filterBy.nextToken(),
                                                type,
                                                value,
                                                rule, getColumnFilterForType(type, rule));
            // The column index is optional per filter and trimmed first, so "1, 2" parses; without
            // it the filter keeps whatever index Filter starts with.
            if (columnIndex.hasMoreTokens()) result[i].setColumnIndex(Integer.parseInt(columnIndex.nextToken().trim()));
        }
        return result;
    }
    
    
    public void decode(FacesContext context, UIComponent component) {
        
        // Null arguments, an unrendered component or one that is not a GridView leave the grid
        // untouched.
        if (context == null || component == null) return;

        if( !component.isRendered() ){
            return;
        }
        
        if (!(component instanceof GridView)) {

            return;
        }

        HtmlGridView grid = (HtmlGridView) component;
        // Becomes true when the main event, or any queued client-side event, is something other
        // than a cell edit or an active cell change; a cell edit below uses it to decide whether
        // to drop the grid from the smart refresh ids.
        boolean hasOtherEventsThanCellEditing = false;
        ClientEvent clientEvent = FacesContextHelper.getClientEventSource(context);
        if (!EVENT_CELL_EDIT.equalsIgnoreCase(clientEvent.getEventName())
                && !EVENT_ACTIVE_CELL_CHANGED.equalsIgnoreCase(clientEvent.getEventName())) {
            hasOtherEventsThanCellEditing = true;
        } else {

            // Only reached when the main event is cell-level: every queued event under every key
            // is checked, and the first other event sets the flag. The break leaves only the inner
            // loop, but the flag stays true.
            Map clientSideEvents = getClientSideEvents(context);
            if (clientSideEvents != null) {
                for (Iterator clientSideEventsIter = clientSideEvents.keySet().iterator(); clientSideEventsIter.hasNext();) {
                    Object key = clientSideEventsIter.next();

                    List events = getClientSideEvents(context, key.toString());
                    if ((events != null) && (events.size() > 0)) {

                        for (Iterator iter = events.iterator(); iter.hasNext();) {
                            clientEvent = (ClientEvent)iter.next();
                            if (!EVENT_CELL_EDIT.equalsIgnoreCase(clientEvent.getEventName())
                                    && !EVENT_ACTIVE_CELL_CHANGED.equalsIgnoreCase(clientEvent.getEventName())) {
                                hasOtherEventsThanCellEditing = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Events addressed to this grid by its client id; they are handled in posted order, so
        // several sorts or filters in one request each apply in turn.
        List events = getClientSideEvents(context, grid.getClientId(context), grid.getClientId(context));
        
        ClientEvent cse = null;
        
        // hasChangedValues is set by a cell edit that found a value holder and drives immediate
        // validation; hasLODEvent tells the end of decode not to reset the row range.
        boolean hasChangedValues = false;
        boolean hasLODEvent = false;
        
        if ((events != null) && (events.size() > 0)) {

            for (Iterator iter = events.iterator(); iter.hasNext();) {

                cse = (ClientEvent)iter.next();

                if (EVENT_SORT.equalsIgnoreCase(cse.getEventName())
                    || EVENT_SORT_MULTIPLE.equalsIgnoreCase(cse.getEventName())) {
                    String sortBy = cse.getEventArgument(EVENT_ARGUMENT_SORT_BY);
                    String sortOrder = cse.getEventArgument(EVENT_ARGUMENT_SORT_ORDER);
                    int columnIndex = 0;
                    // Unlike the edit, pin and move branches, this parse has no catch, so a
                    // missing or non-numeric fci propagates out of decode.
                    columnIndex = Integer.parseInt(cse.getEventArgument(EVENT_ARGUMENT_FROM_COLUMN_INDEX));
                    boolean ascendingSort = true;
                    // Ascending is the default; only "DESC" in any case gives a descending sort,
                    // which matches the "so:DESC" argument written by renderColumnHeader.
                    if (sortOrder != null) {
                        if ("DESC".equalsIgnoreCase(sortOrder)) {
                            ascendingSort = false;
                        }
                    }
                    
                    // Get column sort language   
                    String language = grid.getLanguage();                
                    // The column's non-empty language, country and variant override the grid's one
                    // by one. Example: grid "en"/"US", column country "GB" gives en_GB.
                    String country = grid.getCountry();           
                    String variant = grid.getVariant();                       
                    // The posted index is the column's index in getColumns(); it goes through
                    // getColumnPositionIndex before getColumnAtIndex, and a null column leaves the
                    // grid-level locale parts.
                    Column column = grid.getColumnAtIndex(grid.getColumnPositionIndex(columnIndex));            
                    if (column != null) {               
                        if (column.getLanguage() != null && !column.getLanguage().equals("")) {                    
                            language = column.getLanguage();              
                        }           
                        if (column.getCountry() != null && !column.getCountry().equals("")) {                    
                            country = column.getCountry();              
                        }           
                        if (column.getVariant() != null && !column.getVariant().equals("")) {                    
                            variant = column.getVariant();              
                        }  
                    } 
                    // An empty or null final language falls back to the view root's locale, so the
                    // sort still has a locale to compare with.
                    Locale locale = null;                
                    if (language != null && !language.equals("")) {                    
                        locale = new Locale(language, country, variant);            
                    } else {                      
                        locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();            
                    } 
                    SortExpression sortExpression = new SortExpression(sortBy, ascendingSort, locale);
                    // A plain sort replaces the sort state with this single expression; a
                    // shift-click multi sort merges it through addSortExpression, and the merged
                    // array is what gets fired.
                    SortExpression[] newSortExpressions = { sortExpression };
                    
                    if (EVENT_SORT_MULTIPLE.equalsIgnoreCase(cse.getEventName())) {

                        newSortExpressions = grid.addSortExpression(sortExpression);
                    }

                    grid.fireSortEvent(newSortExpressions);
                } else if ("filter".equalsIgnoreCase(cse.getEventName())) {
                    // Filters are comma-separated lists; each gets a locale resolved the same way
                    // as for sorting before it is added to the grid.
                    Filter[] filters = parseColumnFilters(cse, ",");
                    for (int i = 0; i < filters.length; i++) {
                        // Get column filter language
                        String language = grid.getLanguage();
                        String country = grid.getCountry();
                        String variant = grid.getVariant();
                        Column column = grid.getColumnAtIndex(grid.getColumnPositionIndex(filters[i].getColumnIndex()));
                        if (column != null) {
                            if (column.getLanguage() != null && !column.getLanguage().equals("")) {
                                language = column.getLanguage();
                            }
                            if (column.getCountry() != null && !column.getCountry().equals("")) {
                                country = column.getCountry();
                            }
                            if (column.getVariant() != null && !column.getVariant().equals("")) {
                                variant = column.getVariant();
                            }
                        }
                        Locale locale = null;
                        if (language != null && !language.equals("")) {
                            locale = new Locale(language, country, variant);
                        } else {
                            locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
                        }
                        filters[i].setLocale(locale);
                        grid.addColumnFilter(filters[i]);
                    }
                    // The event carries the grid's full filter set, so filters added by earlier
                    // requests and not replaced here are still included.
                    grid.fireFilterEvent(grid.getColumnFilters());
                } else if (EVENT_CELL_EDIT.equalsIgnoreCase(cse.getEventName())) {
                    // Any exception in this branch, such as unparsable numbers, out-of-range
                    // indexes or a column that is not a Column, is printed and the edit is
                    // dropped; the loop goes on with the next event.
                    try {
                        // Get cell entered value and position
                        String value = cse.getEventArgument(EVENT_ARGUMENT_CELL_COLUMN);
                        int colIndex = Integer.parseInt(value);
                        value = cse.getEventArgument(EVENT_ARGUMENT_CELL_ROW);
                        int rowIndex = Integer.parseInt(value);
                        String newValue = cse.getEventArgument(EVENT_ARGUMENT_CELL_EDIT_NEW_VALUE);
                        // A missing value becomes "", so the adapter's submitted value is never
                        // null.
                        if(newValue == null) {
                            newValue = "";
                        }
                        
                        // The client sends a visual column index. It is converted and then looked
                        // up in the full position table to give the index into getColumns() and
                        // into the row's cells. Active cell changes use the same mapping, and
                        // encodeBehaviors applies the reverse when it writes the active cell. The
                        // row index is used directly against getRows().
                        colIndex = grid.convertVisualToColumnIndex(colIndex);
                        int[] colPos = grid.getColumnPositionsFull();
                        colIndex = colPos[colIndex];
                        
                        Position position = new Position(rowIndex, colIndex);
                        ValueHolder valueHolder = null;
                        EditableValueHolder editor = null;
                        // The column's editor is used only if it is an EditableValueHolder;
                        // otherwise the adapter gets a null editor.
                        Column column = (Column)grid.getColumns().get(position.getCol());
                        UIComponent uiEditor = column.getEditor();
                        if(uiEditor != null && uiEditor instanceof EditableValueHolder) {
                            editor = (EditableValueHolder)uiEditor;
                        }
                        RowItem row = (RowItem)grid.getRows().get(position.getRow());
                        Cell cell = (Cell)row.getCells().get(position.getCol());
                        // The first ValueHolder child of the cell receives the edit; with none,
                        // nothing is recorded and hasChangedValues stays as it was.
                        for(Iterator children = cell.getChildren().iterator(); children.hasNext();) {
                            Object child = children.next();
                            if(child instanceof ValueHolder) {
                                valueHolder = (ValueHolder)child;
                                break;
                            }
                        }
                        
                        if(valueHolder != null) {
                            // The adapter holds the submitted text and is registered with
                            // GridEditing under the position, where the later validation step can
                            // reach it.
                            ValueHolderAdapter valueHolderAdapter = new ValueHolderAdapter(grid.getGridEditing(), position, valueHolder, editor);
                            valueHolderAdapter.setSubmittedValue(newValue);
                            grid.getGridEditing().addValueHolder(position, valueHolderAdapter);
                            hasChangedValues = true;
                        }

                        // When the request holds only cell-level events, the grid's client id is
                        // removed from the smart refresh ids.
                        if (!hasOtherEventsThanCellEditing) {
                            SmartRefreshManager.getCurrentInstance().removeSmartRefreshIds(grid.getClientId(context));
                        }

                        // During a smart refresh, client ids collected in nestedAgFunctions are
                        // added as refresh ids and the vector is then cleared, so each id is added
                        // once.
                        if(SmartRefreshManager.getCurrentInstance().isSmartRefresh(context)) {

                            Vector nestedAgFunctions = grid.getNestedAgFunctions();
                            if (nestedAgFunctions != null) {

                                for (java.util.Enumeration clientIdEnum = nestedAgFunctions.elements(); clientIdEnum
                                    .hasMoreElements();) {
                                    String clientId = (String)clientIdEnum.nextElement();
                                    SmartRefreshManager.getCurrentInstance().addSmartRefreshId(clientId);
                                }

                                nestedAgFunctions.clear();
                            }
                        }
                    } catch (Exception e) {
                        System.out.println("The following error occured while editing cell: " + e.toString());
                    }
                } else if (EVENT_ROW_EDIT.equalsIgnoreCase(cse.getEventName())) {
                    // no implementation
                } else if (EVENT_PIN.equalsIgnoreCase(cse.getEventName())) {
                    // The pb argument is the column's index in getColumns(), as written by
                    // renderColumnHeader; parse or pin errors are printed and skipped.
                    try {
                        String value = cse.getEventArgument(EVENT_ARGUMENT_PIN_BY_COLUMN_INDEX);
                        int index = Integer.parseInt(value);
                        grid.pinColumn(index);
                    } catch (Exception e) {
                        System.out.println("The following error occured while moving columns" + e.toString());
                    }
                } else if (EVENT_MOVE_COLUMN.equalsIgnoreCase(cse.getEventName())) {
                    try {
                        // fci and tci are the source and target indexes passed to moveColumn;
                        // errors are printed and skipped.
                        int fromIndex = Integer.parseInt(cse.getEventArgument(EVENT_ARGUMENT_FROM_COLUMN_INDEX));
                        int toIndex = Integer.parseInt(cse.getEventArgument(EVENT_ARGUMENT_TO_COLUMN_INDEX));
                        grid.moveColumn(fromIndex, toIndex);
                    } catch (Exception e) {
                        System.out.println("The following error occured while moving columns" + e.toString());
                    }
                } else if (EVENT_ACTIVE_CELL_CHANGED.equalsIgnoreCase(cse.getEventName())) {
                    try {
                        // Get cell position
                        String value = cse.getEventArgument(EVENT_ARGUMENT_CELL_COLUMN);
                        int colIndex = Integer.parseInt(value);
                        value = cse.getEventArgument(EVENT_ARGUMENT_CELL_ROW);
                        int rowIndex = Integer.parseInt(value);

                        // Same visual-to-column mapping as for cell edits; a null activation
                        // object throws inside the try and the event is only printed.
                        colIndex = grid.convertVisualToColumnIndex(colIndex);
                        int[] colPos = grid.getColumnPositionsFull();

                        colIndex = colPos[colIndex];

                        Position position = new Position(rowIndex, colIndex);
                        grid.getGridActivation().setSubmittedPosition(position);
                    } catch (Exception e) {
                        System.out.println("The following error occured while activating cell: " + e.toString());
                    }
                } else if (!EVENT_ROW_EDIT.equalsIgnoreCase(cse.getEventName()) && cse.getEventName().equals(EVENT_LOAD_ON_DEMAND)) {
                    // This event name is compared case-sensitively, unlike the other event names.
                    // Everything after this point in the branch has no catch, so malformed
                    // arguments propagate out of decode.
                    hasLODEvent = true;
                    /*Parse out the range in the rowRange to signal what range is being requested*/
                    int startRowIndex=0, endRowIndex=0;
                    // Marks the grid so encodeBeginGrid skips its own range stretching and
                    // encodeChildrenGrid writes only the requested rows; the mark is not saved
                    // with the state, so it lasts this request only.
                    grid.setCurrentEventLoD(true);
                    // Example: "40 59 800 2" requests rows 40 to 59, restores scroll top 800 and
                    // records virtual page 2. Fewer than three tokens throws
                    // NoSuchElementException.
                    String rowIndices = cse.getEventArgument(EVENT_ARGUMENT_ROW_RANGE);
                    StringTokenizer st = new StringTokenizer(rowIndices);
                    startRowIndex = Integer.parseInt(st.nextToken());
                    endRowIndex = Integer.parseInt(st.nextToken());
                    int scrollTopState = Integer.parseInt(st.nextToken());
                    grid.setScrollTopState(scrollTopState);
                    if(st.hasMoreTokens()){
                        String token=st.nextToken();
                        if(token!=null){
                            int currentVirtualPage = Integer.parseInt(token);
                            //remember the current virtual page
                            grid.setCurrentVirtualPage(currentVirtualPage);
                        }
                    }
                    // An end index of 0 is taken as "no range", keeping the grid's current range.
                    if(endRowIndex!=0){
                        /*set the requested row range*/
                        grid.setRowRange(startRowIndex, endRowIndex);
                    }
                    /*determine the grid height in pixels from its style*/
                    int cssHeight = grid.getCssHeight();
                    // The parsed height is cached on the grid. Parsing takes the text after the
                    // first "height" (any case), then the part between the next ':' and the next
                    // "px". Example: "width:300px;height: 200px" leaves ": 200px", so " 200" is
                    // trimmed to 200.
                    if (cssHeight == 0) {
                        String style = grid.getStyle();//will always be defined when partitioned load on demand
                        int heightStart = style.toLowerCase().indexOf("height");
                        style = style.substring(heightStart + "height".length());
                        heightStart = style.indexOf(":");
                        int heightStartIndex = heightStart + 1;
                        int heightEndIndex = style.indexOf("px");
                        cssHeight = Integer.parseInt(style.substring(heightStartIndex, heightEndIndex).trim());
                        grid.setCssHeight(cssHeight);
                    }
                    //determine the remainder of rows within the rowCount of the underlying data model
                    float remainingRows = grid.getDataSource().getRowCount() - (grid.getPageSize() * grid.getPageIndex());
                    //determine a new range on the last chunk of rows
                    if (grid.getLoadOnDemand().equalsIgnoreCase(LOAD_ON_DEMAND_PARTITIONED)) {
                        // Remaining rows count from the start of the current page: row count minus
                        // pageSize * pageIndex. Example: 95 rows, page size 40, page index 2 gives
                        // 15, so this is the last, short page.
                        if (grid.getPageSize() > 0) {
                            // Range stretching happens only in partitioned mode; in default mode
                            // the requested range stands as set above.
                            if (remainingRows < grid.getPageSize()) {
                                /*at the end of data, remainder is not 0 and is
                                * also small enough to be over the current range
                                */
                                int remainder = (int) remainingRows % grid.getRowFetchSize().intValue();
                                // Last, short page: with 15 remaining and fetch size 10 the
                                // remainder is 5, and 50 px fits a 200 px grid. If the end index
                                // is 9, 9 + 5 = 14 and 14 + 1 == 15, so the range is stretched to
                                // include the last 5 rows.
                                if (remainder != 0 && (remainder * PROPERTY_LOD_ASSUMED_ROW_HEIGHT <= cssHeight)) {
                                    /*if the last chunk of rows still fits within
                                    * the high-end of the current range and remains
                                    * the viewer port size
                                    */
                                    int newEndIndex = grid.getEndIndex().intValue() + remainder;
                                    if (newEndIndex + 1 == remainingRows) {
                                        //set a new range to include the last rows
                                        grid.setRowRange(grid.getStartIndex(), newEndIndex);
                                    }
                                }
                            } else //determine if there exists a need to adjust the end range on the last virtual page -- when there is a page size defined and the data exceeds that page size
                            {
                                // Full page: the leftover is pageSize % fetch size. Page size 45
                                // and fetch 20 give 5; an end index of 39 becomes 44, and 44 + 1
                                // == 45 stretches the range to the page's last row.
                                int remainder = grid.getPageSize() % grid.getRowFetchSize().intValue();
                                if (remainder != 0 && (remainder * PROPERTY_LOD_ASSUMED_ROW_HEIGHT <= cssHeight)) {
                                    /*if the last chunk of rows still fits within
                                    * the high-end of the current range and remains
                                    * the viewer port size
                                    */
                                    //on the last req page, has to compare the remainder of that req page since rowCount will work the same as pageSize
                                    int newEndIndex = grid.getEndIndex().intValue() + remainder;
                                    if (newEndIndex + 1 == grid.getPageSize()) {
                                        //set a new range to include the last rows on the last req page
                                        grid.setRowRange(grid.getStartIndex(), newEndIndex);
                                    }
                                }
                            }
                        } else //the data is one page; no paging
                        {
                            /*at the end of data, remainder is not 0 and is
                            * also small enough to be over the current range
                            */
                            int remainder = grid.getDataSource().getRowCount() % grid.getRowFetchSize().intValue();
                            // No paging: the same test against the data source's total row count.
                            // Example: 45 rows, fetch 20, end index 39 gives 44, which is the last
                            // row, so the range is stretched.
                            if (remainder != 0 && (remainder * PROPERTY_LOD_ASSUMED_ROW_HEIGHT <= cssHeight)) {
                                /*if the last chunk of rows still fits within
                                * the high-end of the current range and remains
                                * the viewer port size
                                */
                                int newEndIndex = grid.getEndIndex().intValue() + remainder;
                                if (newEndIndex + 1 == grid.getDataSource().getRowCount()) {
                                    //set a new range to include the last rows
                                    grid.setRowRange(grid.getStartIndex(), newEndIndex);
                                }
                            }
                        }
                    }
                }

                // Checked after each event once a change has been recorded, so validation can run
                // more than once in a request. renderResponse then makes JSF skip ahead to
                // rendering.
                if (hasChangedValues && (grid.getGridEditing() != null) && grid.getGridEditing().isImmediate()) {
                    grid.getGridEditing().validate(context);
                    context.renderResponse();
                }
            }
        }

        if (!hasLODEvent) {
            //no load-on-demand event: reset the row range to the current end index
            if (grid.getLoadOnDemand() != null) {
                // Without a scroll event the range is reset to start at row 0 and end at the
                // current end index, keeping all rows loaded so far in the next render.
                grid.setRowRange(0, grid.getEndIndex());
            }
        }
    }

    
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {

        if (context == null || component == null) return;

        if( !component.isRendered() ){
            return;
        }
        
        if (!(component instanceof GridView)) {

            return;
        }

        HtmlGridView grid = (HtmlGridView) component;
        ResponseWriter writer = context.getResponseWriter();

        // The license check is skipped during smart refresh renders.
        if (!SmartRefreshManager.getCurrentInstance().isSmartRefresh(context)) {
            checkLicense(context, PRODUCT_NAME);
        }
        
        // The bootstrap script is written before any grid markup and again after it in
        // encodeEndGrid.
        writeIgfBootstrap(context, writer);
        encodeBeginGrid(context, grid);
    }

    private void encodeBeginGrid(FacesContext context, HtmlGridView grid) throws IOException {
        
        ResponseWriter writer = context.getResponseWriter();

        // This outer div carries the client attributes and wraps the pager, table, hidden fields
        // and editor template; encodeEndGrid closes it.
        writer.startElement("div", grid);

        writeJsUiComponent(writer, context, grid, TYPE_GRID);

        writeURIAttribute(writer, PROPERTY_JUNCTION_COLLAPSED_ICON, getImageUrl(context, ICON_JUNCTION_COLLAPSED,
            PRODUCT_NAME), null);

        writeURIAttribute(writer, PROPERTY_JUNCTION_EXPANDED_ICON, getImageUrl(context, ICON_JUNCTION_EXPANDED,
            PRODUCT_NAME), null);
        
        // Row and cell class attributes for the client script. The two cell attributes take the
        // same grid properties as the row and selected-row ones but fall back to the cell
        // defaults.
        writeAttribute(writer, "odcgridRow", getCssClass(grid, grid.getRowStyleClass(), DEFAULT_CSSCLASS_ROW), null);
        
        writeAttribute(writer, "odacgridRow", getCssClass(grid, grid.getRowAlternateStyleClass(),
            DEFAULT_CSSCLASS_ROW_ALTERNATE), null);
        
        writeAttribute(writer, "ohcgridRow", getCssClass(grid, grid.getRowHoverStyleClass(), DEFAULT_CSSCLASS_ROW_HOVER),
            null);
        
        writeAttribute(writer, "oscgridRow", getCssClass(grid, grid.getRowSelectedStyleClass(),
            DEFAULT_CSSCLASS_ROW_SELECTED), null);
            
        writeAttribute(writer, "odcgridCell", getCssClass(grid, grid.getRowStyleClass(), DEFAULT_CSSCLASS_CELL), null);
        
        writeAttribute(writer, "oscgridCell", getCssClass(grid, grid.getRowSelectedStyleClass(),
            DEFAULT_CSSCLASS_CELL_SELECTED), null);

        // Starts from all columns and subtracts the unrendered ones, so the count matches the
        // cells the header writes.
        int totalColumnCount = grid.getColumns().size();
        for (int i = 0; i < grid.getColumns().size(); i++) {
            UIComponent column = (UIComponent) grid.getColumns().get(i);
            if (!column.isRendered()){
                totalColumnCount--;
            }
        }
        
        writeAttribute(writer, PROPERTY_TOTAL_COLUMN_COUNT, Integer.toString(totalColumnCount), null);
        
        //row count from data source
        int rowsOnPage = 0;
        // Same remaining-rows formula as in decode; rowsOnPage and the virtual page count below
        // are derived from it.
        float remainingRows = grid.getDataSource().getRowCount() - (grid.getPageSize() * grid.getPageIndex());

        // When retaining scroll state, the saved scroll top is written; otherwise 0 is written and
        // the flag is set, so later renders of this grid write the saved value.
        if (grid.retainScrollState() == true) {
            writeAttribute(writer, PROPERTY_SCROLL_TOP_STATE, Integer.toString(grid.getScrollTopState()), null);            
        } else {
            writeAttribute(writer, PROPERTY_SCROLL_TOP_STATE, new Integer(0), null);
            grid.setRetainScrollState(true);
        }
              
        writeAttribute(writer, PROPERTY_FORCE_VERTICAL_SCROLL, Boolean.toString(grid.isForceVerticalScrollBar()), null);
        
        //load on demand
        if(grid.getLoadOnDemand() != null) {

            // Load on demand requires a known mode, a positive fetch size and a style containing
            // "height"; each missing condition throws a RuntimeException before any row counts are
            // written.
            if(!grid.getLoadOnDemand().equalsIgnoreCase(LOAD_ON_DEMAND_PARTITIONED) && 
               !grid.getLoadOnDemand().equalsIgnoreCase(LOAD_ON_DEMAND_DEFAULT)) {
                
                throw new RuntimeException("Unrecognized loadOnDemand type: it should be set to "+ LOAD_ON_DEMAND_DEFAULT + " or " + LOAD_ON_DEMAND_PARTITIONED + ".");
            }

            writeAttribute(writer, PROPERTY_LOAD_ON_DEMAND, grid.getLoadOnDemand(), null);            
            writeAttribute(writer, PROPERTY_CURRENT_VIRTUAL_PAGE, grid.getCurrentVirtualPage() + "", null);

            writeURIAttribute(writer, PROPERTY_LOADING_IMAGE, getImageUrl(context, PROPERTY_LOADING_IMAGE_URL, PRODUCT_NAME), null);
            
            if(grid.getRowFetchSize() == null || grid.getRowFetchSize().intValue() <= 0) {

                throw new RuntimeException("the rowFetchSize attribute must be set whenever Load on Demand (loadOnDemand attribute) is defined");
            }
            
            writeAttribute(writer, PROPERTY_ROW_FETCH_SIZE, grid.getRowFetchSize().toString(), null);
            
            String style = grid.getStyle();
            if(style == null) {

                throw new RuntimeException("Height style attribute not set - please set it whenever Load on Demand is enabled.");
            }
            
            int heightStart = style.toLowerCase().indexOf("height");
            if(heightStart == -1) {

                throw new RuntimeException("Height style attribute not set - please set it whenever Load on Demand is enabled.");
            }
            //determine the remainder of rows within the rowCount of the underlying data model
            if (grid.getPageSize() > 0) {
                // Rows on this page: the smaller of remaining rows and page size, or the total row
                // count without paging. Example: 95 rows, page size 40, page index 2 gives 15.
                if (remainingRows < grid.getPageSize()) {
                    rowsOnPage = (int) remainingRows;
                } else {
                    rowsOnPage = grid.getPageSize();
                }
            } else {
                rowsOnPage = grid.getDataSource().getRowCount();
            }

            writeAttribute(writer, PROPERTY_TOTAL_ROW_COUNT, Integer.toString(rowsOnPage), null);
            // Rows held minus the current end index. Example: 30 rows held and end index 19 give
            // 11.
            writeAttribute(writer, PROPERTY_NEEDS_SCROLLING, Integer.toString(grid.getRows().size() - grid.getEndIndex().intValue()), null);
            
            writeAttribute(writer, PROPERTY_CURRENT_ROW_COUNT, Integer.toString(grid.getRows().size()), null);
            
            // The CSS height is parsed and cached the same way as in decode when not yet known.
            if (grid.getLoadOnDemand().equalsIgnoreCase(LOAD_ON_DEMAND_PARTITIONED)) {
                int cssHeight = grid.getCssHeight();
                if (cssHeight == 0) {
                    style = style.substring(heightStart + "height".length());                    
                    heightStart = style.indexOf(":");
                    int heightStartIndex = heightStart + 1;
                    int heightEndIndex = style.indexOf("px");
                    cssHeight = Integer.parseInt(style.substring(heightStartIndex, heightEndIndex).trim());
                    grid.setCssHeight(cssHeight);
                }  
                int virtualPageCount = 0;                  
                int remainder = 0;
                // The virtual page count is the number of fetch-size chunks. If the leftover fits
                // the height it is merged into the last chunk (floor), otherwise it counts as its
                // own page (ceil). Example: 45 rows, fetch 20: 200 px gives 2 pages, 40 px gives
                // 3.
                if (grid.getPageSize() > 0) {
                    if (remainingRows < grid.getPageSize()) {                        
                        remainder = (int) remainingRows % grid.getRowFetchSize().intValue();
                        if (remainder != 0 && (remainder * PROPERTY_LOD_ASSUMED_ROW_HEIGHT <= cssHeight)) {
                            // Stretching is skipped when decode handled a scroll event in this
                            // request, since decode already adjusted the range; the test matches
                            // decode's.
                            if(!grid.isCurrentEventLoD()) {
                                int newEndIndex = grid.getEndIndex().intValue() + remainder;
                                if (newEndIndex + 1 == remainingRows) {                                    
                                    grid.setRowRange(grid.getStartIndex(), newEndIndex);
                                }
                            }
                            virtualPageCount = (int) Math.floor((double) remainingRows / grid.getRowFetchSize().intValue());
                        } else {
                            virtualPageCount = (int) Math.ceil((double) remainingRows / grid.getRowFetchSize().intValue());
                        }
                    } else {
                        remainder = grid.getPageSize() % grid.getRowFetchSize().intValue();
                        if (remainder != 0 && (remainder * PROPERTY_LOD_ASSUMED_ROW_HEIGHT <= cssHeight)) {
                            if(!grid.isCurrentEventLoD()) {
                                int newEndIndex = grid.getEndIndex().intValue() + remainder;
                                if (newEndIndex + 1 == grid.getPageSize()) {                                
                                    grid.setRowRange(grid.getStartIndex(), newEndIndex);
                                }
                            }
                            virtualPageCount = (int) Math.floor((double) grid.getPageSize() / grid.getRowFetchSize().intValue());
                        } else {
                            virtualPageCount = (int) Math.ceil((double) grid.getPageSize() / grid.getRowFetchSize().intValue());
                        }
                    }
                } else {                    
                    remainder = grid.getDataSource().getRowCount() % grid.getRowFetchSize().intValue();
                    if (remainder != 0 && (remainder * PROPERTY_LOD_ASSUMED_ROW_HEIGHT <= cssHeight)) {
                        if(!grid.isCurrentEventLoD()) {
                            int newEndIndex = grid.getEndIndex().intValue() + remainder;
                            if (newEndIndex + 1 == grid.getDataSource().getRowCount()) {                               
                                grid.setRowRange(grid.getStartIndex(), newEndIndex);
                            }
                        }
                        virtualPageCount = (int) Math.floor((double) grid.getDataSource().getRowCount() / grid.getRowFetchSize().intValue());
                    } else {
                        virtualPageCount = (int) Math.ceil((double) grid.getDataSource().getRowCount() / grid.getRowFetchSize().intValue());
                    }                   
                }               
                // The remainder is 0 in default mode or when it divides evenly; the client gets it
                // with the virtual page count.
                writeAttribute(writer, PROPERTY_REMAINDER_COUNT, Integer.toString(remainder), null);
                writeAttribute(writer, PROPERTY_VIRTUAL_PAGE_COUNT, Integer.toString(virtualPageCount), null);                             
            }
            // Data binding here happens only for load-on-demand grids, after the range has been
            // adjusted.
            if (grid.isDataBindingRequired()) {
                grid.dataBind();
            }        
        }

        // The frozen column count is clamped to the total number of columns, rendered or not.
        int fixedColumnCount = grid.getFixedColumnCount();        
        if (fixedColumnCount > grid.getColumns().size()) {
            fixedColumnCount = grid.getColumns().size();
        }        
        writeAttribute(writer, PROPERTY_FROZEN_COLUMN_COUNT, Integer.toString(fixedColumnCount), null);

        // Tells the client to raise selected-row changes immediately when a server-side listener
        // is registered.
        if (grid.getUnifiedSelectedRowsChangeListener() != null)
            writeAttribute(writer, PROPERTY_IMMEDIATE_ROWS_CHANGE_EVENT, "true", null);

        // The outer div gets only the geometry (left, top, height, width, position) from the grid
        // style; the inner table receives the rest below.
        writeAttribute(writer, "style", getTopCssStyle(grid), null);



        // Edit and update modes are written only when editing is configured.
        GridEditing gridEditing = grid.getGridEditing();
        if (gridEditing != null) {
            writeAttribute(writer, PROPERTY_EDIT_MODE, gridEditing.getEditMode(), null);
            writeAttribute(writer, PROPERTY_UPDATE_MODE, gridEditing.getUpdateMode(), null);
        }

        // The top pager sits inside the outer div, before the table.
        encodeTopPager(context, grid,  writer);

        writer.startElement("table", grid);

        writeAttribute(writer, "border", "0", null);
        writeAttribute(writer, "cellpadding", "0", null);
        writeAttribute(writer, "cellspacing", "0", null);
        writeAttribute(writer, "id", grid.getClientId(context) + "_g", null);
        
        // The table's style is the grid style without position, left, top and height. A width is
        // replaced by 100%, so the table fills the outer div that carries the real width.
        Style style = CssStyleHelper.fromString(grid.getStyle());
        style.setAttribute("position", null);
        style.setLeft(null);
        style.setTop(null);
        style.setHeight(null);
        boolean hasWidth = style.getWidth() != null;
        style.setWidth(null);
        writeAttribute(writer, "style", style.toString() + (hasWidth? ";width:100%" : ""), "style");

        writeAttribute(writer, "class", getCurrentCssClass(grid), "styleClass");
        
        // The head and foot are both written before the tbody that encodeChildren adds.
        encodeGridHeader(context, grid, writer);

        encodeGridFooter(context, grid, writer);
        
    }
    
    private void encodeTopPager(FacesContext context, HtmlGridView grid,  ResponseWriter writer) throws IOException {
        // Rendered only when there is more than one page and the top pager is enabled; a component
        // that is not a Pager is rendered without client wiring.
        if (grid.getPageCount() > 1 && grid.isTopPagerRendered()) {
            writer.startElement("div", null);
            UIComponent pagerUIComp = grid.getTopPager();
            if(pagerUIComp instanceof Pager) {
                Pager pager = (Pager) pagerUIComp;
                // The handler text ends with a comma after the "pageChange" event name, so it's a
                // call prefix rather than a full statement.
                String clientEventHandler =
                    "ig.grid.raiseGridIngClientEvent(\"" + grid.getClientId(context)
                            + "\",\"pageChange\",";
                pager.setClientEventHandler(clientEventHandler);
                pager.setCallBack("ig.grid.raiseGridEdClientEvent");
            }
            UIComponentHelper.renderComponent(context, pagerUIComp);
            writer.endElement("div");
        }
    }

    private void encodeBottomPager(FacesContext context, HtmlGridView grid,  ResponseWriter writer) throws IOException {
        // Same rules and wiring as the top pager, but placed after the table.
        if (grid.getPageCount() > 1 && grid.isBottomPagerRendered()) {
            writer.startElement("div", null);
            UIComponent pagerUIComp = grid.getBottomPager();
            if(pagerUIComp instanceof Pager) {
                Pager pager = (Pager) pagerUIComp;
                String clientEventHandler =
                    "ig.grid.raiseGridIngClientEvent(\"" + grid.getClientId(context)
                            + "\",\"pageChange\",";
                pager.setClientEventHandler(clientEventHandler);
                pager.setCallBack("ig.grid.raiseGridEdClientEvent");
            }
            UIComponentHelper.renderComponent(context, pagerUIComp);
            writer.endElement("div");
        }
    }

    /**
     * Called by JSF because getRendersChildren returns true; the rows are written here instead of
     * by child renderers.
     */
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {

        if (context == null || component == null) return;

        if( !component.isRendered() ){
            return;
        }
        
        if (!(component instanceof GridView)) {

            return;
        }
        
        HtmlGridView grid = (HtmlGridView) component;
        encodeChildrenGrid(context, grid);
    }

    private void encodeChildrenGrid(FacesContext context, HtmlGridView grid) throws IOException {
        
        ResponseWriter writer = context.getResponseWriter();
        // The tbody id suffix "_body" is how the client locates the rows it appends to.
        writer.startElement("tbody", grid);
        writeAttribute(writer, "id", grid.getClientId(context) + "_body", null);

        Iterator rows = null;
        rows = new TemplateIterator(grid.getRows(), RowItem.class);
        RowRenderer rowRenderer = new RowRenderer();

        // Row striping starts with an even row and flips after each written row.
        boolean evenRow = true;      
        if (grid.getLoadOnDemand() != null) {            
            // In default mode with a scroll event in this request, only the rows from start to end
            // are written. The flag is cleared here, so this happens once. The end is clamped:
            // start 20, end 39 and 30 rows write rows 20 to 29.
            if (grid.getLoadOnDemand().equalsIgnoreCase(LOAD_ON_DEMAND_DEFAULT) && grid.isCurrentEventLoD()) {                                
                /*Only add the rows that have been appended in the previous event*/
                int start = grid.getStartIndex();
                int end = grid.getEndIndex();
                grid.setCurrentEventLoD(false);
                if (end >= grid.getRows().size()) {
                    end = grid.getRows().size() - 1;
                }
                Object[] rowItems =  grid.getRows().toArray();
                for (int i = start; i <= end; i++) {                    
                    
                    RowItem rowItem = (RowItem)rowItems[i];
                    
                    // A row without a data row is handed to handleMissingDataRow and stops the
                    // loop, so later rows are not written.
                    Object dataRow = DataRepeater.getDataRow(rowItem);
                    
                    if(dataRow == null) {
                        
                        //no data row for this item
                        DataRepeater.handleMissingDataRow(context, rowItem);
                        
                        break;
                    }

                    // The data row is pushed under "DATA_ROW" while the row renders and popped
                    // right after; the two calls must stay paired.
                    DataRepeater.pushDataRow(context, dataRow, "DATA_ROW");
                    rowRenderer.renderRow(context, grid, rowItem, evenRow);
                    DataRepeater.popDataRow(context, "DATA_ROW");
                    
                    evenRow = !evenRow;
                }
            } else {
                // Partitioned mode, or default mode without a scroll event, writes every row.
                while (rows.hasNext()) {
                    
                    RowItem rowItem = (RowItem)rows.next();
                    
                    Object dataRow = DataRepeater.getDataRow(rowItem);
                    
                    if(dataRow == null) {
                        
                        //no data row for this item
                        DataRepeater.handleMissingDataRow(context, rowItem);
                        
                        break;
                    }
                    
                    DataRepeater.pushDataRow(context, dataRow, "DATA_ROW");                    
                    rowRenderer.renderRow(context, grid, rowItem, evenRow);
                    DataRepeater.popDataRow(context, "DATA_ROW");
                    
                    evenRow = !evenRow;
                }
            }
        } else {
            // Without load on demand every row is written, stopping at the first one that has no
            // data row.
            while (rows.hasNext()) {

                RowItem rowItem = (RowItem)rows.next();
                
                Object dataRow = DataRepeater.getDataRow(rowItem);
                
                if(dataRow == null) {
                    
                    //no data row for this item
                    DataRepeater.handleMissingDataRow(context, rowItem);
                    
                    break;
                }
                
                DataRepeater.pushDataRow(context, dataRow, "DATA_ROW");                
                rowRenderer.renderRow(context, grid, rowItem, evenRow);
                DataRepeater.popDataRow(context, "DATA_ROW");
                
                evenRow = !evenRow;
            }
        }
        writer.endElement("tbody");
    }

    
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {

        if (context == null || component == null) return;

        if( !component.isRendered() ){
            return;
        }
        
        if (!(component instanceof GridView)) {

            return;
        }

        // The same null, rendered and type checks as encodeBegin guard the closing markup.
        HtmlGridView grid = (HtmlGridView) component;
        encodeEndGrid(context, grid);
    }

    
    private void encodeEndGrid(FacesContext context, HtmlGridView grid) throws IOException {

        ResponseWriter writer = context.getResponseWriter();
        // Closes the table opened in encodeBeginGrid.
        writer.endElement("table");

        // Hidden field with the column positions joined by ", "; a null position table gives a
        // null value.
        writeHiddenField(context, writer, grid, grid.getClientId(context) + COLUMN_POSITION_ID, getColumnPositionsAsString(grid));

        encodeBottomPager(context, grid, writer);

        writeEventQueue(context, writer, grid);
        
        if (grid.isHierarchical()) {

            writer.startElement("input", grid);
            writeAttribute(writer, "type", "hidden", null);
            writeAttribute(writer, "id", grid.getClientId(context) + "_expandedRows", null);
            // Expanded row ids are joined with a trailing space each; ids "a" and "b" give "a b ".
            Iterator iter = grid.getExpandedRowIds().iterator();
            StringBuffer value = new StringBuffer();
            while (iter.hasNext()) {
                value.append((String)iter.next());
                value.append(" ");
            }
            writeAttribute(writer, "value", value.toString(), null);
            writer.endElement("input");
        }
        
        // The hidden editor template goes inside the outer div, after the table and pager.
        encodeHiddenTemplate(context, grid, writer);
        
        writer.endElement("div");
        
        writeIgfBootstrap(context, writer);
        GridClientEvents clientEvents = grid.getClientEvents();
        // Builds ig.grid.initGrid("clientId", [events]) with null when no client events are set,
        // run on page load.
        String jsCode = "ig.grid.initGrid(";
        jsCode += "\"" + grid.getClientId(context) + "\", ";
        if (clientEvents == null) {
            jsCode += "null";
        } else {
            jsCode += "[" + clientEvents.getEventsAsList() + "]";
        }
        jsCode += ");";
        writeJavascriptEmbededOnLoad(context, writer, jsCode);

        // After a pin the client gets the pinned column index and its new state; a negative index
        // means no pin happened.
        if (grid.getNewPinColumnIndex() >= 0) {
            jsCode = "ig.grid.lastArg0Value = " + grid.getNewPinColumnIndex() + "; ig.grid.lastArg1Value = " + grid.getNewPinColumnState() + ";";
            writeJavascriptEmbeded(context, writer, jsCode);
        }

        // Behaviors are registered after initGrid is written, each as its own onload callback.
        encodeBehaviors(context, grid);
    }
    
    private void encodeBehaviors(FacesContext context, HtmlGridView grid) throws IOException {
        
        // Each behavior block puts its code inside a double-quoted string passed to
        // ig.registerOnloadCallback, so the code uses single quotes. An existing behavior of the
        // same interface is destroyed and removed first, so a repeated render does not leave two.
        HtmlGridActivation gridActivation = (HtmlGridActivation)grid.getGridActivation();
        if (gridActivation != null) {                 
            ResponseWriter writer = context.getResponseWriter();
            writer.startElement("script", null);
            writeAttribute(writer, "type", "text/JavaScript", null);
            writer.write("<!--\n");        
            writer.write("ig.registerOnloadCallback(\"");
            writer.write("var grid = ig.grid.getGrid('" + grid.getClientId(context) + "');");
            writer.write(
            "var behavior = grid.get_behaviors().getBehaviorFromInterface($IG.IActivationBehavior); if (behavior != null) {" 
            +
            "behavior.destroy(); Array.remove(grid.get_behaviors()._behaviors, behavior);} ");
            writer.write("grid.get_behaviors().add(new $IG.GridActivation(" +
                                                                             "grid, [[['','");
            // The active cell goes out as "row:visualColumn", the reverse of decode's mapping;
            // with no active cell "-1:-1" is written.
            if( gridActivation.getActiveCellPosition()!=null ){
                writer.write("" + gridActivation.getActiveCellPosition().getRow());
                writer.write(":");
                writer.write("" + grid.convertColumnToVisualIndex(grid.getColumnPositionIndex(gridActivation.getActiveCellPosition().getCol())));                
            } else{
                writer.write("-1:-1");                        
            }
            writer.write("'], {'c':{'acc':'");
            // The style class values are written into the single-quoted literals as they are.
            writer.write(gridActivation.getActiveCellStyleClass());
            writer.write("','ahc':'");
            writer.write(gridActivation.getActiveColumnStyleClass());
            writer.write("','arc':'");
            writer.write(gridActivation.getActiveRowStyleClass());
            writer.write("'}}],,,[");            
            GridClientEvents clientEvents =  grid.getClientEvents();
            if( clientEvents!=null ){
                // encodeClientEvents writes through the context's response writer, placing the
                // event list between these brackets.
                clientEvents.encodeClientEvents(context);
            }    
            writer.write("]], grid, grid.get_behaviors()));");
            // In partitioned mode, an 'LODPartitioned' event with the previous and current virtual
            // page is fired on the grid once the callback runs.
            if(LOAD_ON_DEMAND_PARTITIONED.equalsIgnoreCase(grid.getLoadOnDemand())) {

                writer.write("var evt = new IgEvent();");
                writer.write("evt.type = 'LODPartitioned';");
                writer.write("evt.target = grid;");
                writer.write("evt._previousPage = " + grid.getPreviousVirtualPage() + ";");
                writer.write("evt._currentPage = " + grid.getCurrentVirtualPage() + ";");
                writer.write("if (grid) grid.get_behaviors()._fireEvent(grid.elm, evt);");
            }
            
            writer.write("\")");
            writer.write("\n//-->\n");
            writer.endElement("script");
        }        

        GridEditing gridEditing = grid.getGridEditing();
        if (gridEditing != null) {
            ResponseWriter writer = context.getResponseWriter();
            writer.startElement("script", null);
            writeAttribute(writer, "type", "text/JavaScript", null);
            writer.write("<!--\n");        
            writer.write("ig.registerOnloadCallback(\"");
            writer.write("var grid = ig.grid.getGrid('" + grid.getClientId(context) + "');");
            writer.write(
            "var behavior = grid.get_behaviors().getBehaviorFromInterface($IG.IEditingBehavior); if (behavior != null) {" 
            +
            "behavior.destroy(); Array.remove(grid.get_behaviors()._behaviors, behavior);} ");
            writer.write("grid.get_behaviors().add(new $IG.GridEditing(" +
            "grid, [[");
            
            // The mouse-click setting goes out as its MouseClick ordinal, followed by the F2,
            // on-active and key-press switches as booleans.
            MouseClick editActivationMouseClick = MouseClick.valueOf(gridEditing.getEnableOnMouseClick());
            writer.write("" + editActivationMouseClick.ordinal());
            writer.write(",");
            writer.write("" + gridEditing.isEnableOnF2());
            writer.write(",");
            writer.write("" + gridEditing.isEnableOnActive());
            writer.write(",");
            writer.write("" + gridEditing.isEnableOnKeyPress());
            writer.write("],,,[");
            GridClientEvents clientEvents =  grid.getClientEvents();
            if( clientEvents!=null ){
                clientEvents.encodeClientEvents(context);
            }              
            writer.write("]], grid, grid.get_behaviors()));");
            writer.write("\")");
            writer.write("\n//-->\n");
            writer.endElement("script");
        }
        
        GridFiltering gridFiltering = grid.getGridFiltering();
        if (gridFiltering != null) {
            
            ResponseWriter writer = context.getResponseWriter();
            writer.startElement("script", null);
            writeAttribute(writer, "type", "text/JavaScript", null);
            writer.write("<!--\n");        
            writer.write("ig.registerOnloadCallback(\"");
            writer.write("var grid = ig.grid.getGrid('" + grid.getClientId(context) + "');");
            writer.write("var behavior = grid.get_behaviors().getBehaviorFromInterface($IG.IFilteringBehavior);if (behavior != null) {behavior.destroy(); " +
            "Array.remove(grid.get_behaviors()._behaviors, behavior);}");
            writer.write("grid.get_behaviors().add(new $IG.GridFiltering(" +
            "grid, [[");
            // The enabled flag is written twice, followed by a fixed value.
            writer.write("[" + gridFiltering.isEnabled());
            writer.write("," + gridFiltering.isEnabled());
            writer.write("," + "100100],");

            // 'fra' is the filter row position, 'cfc' the number of current column filters (0 when
            // null), and 'fa' is added only when the grid is filtered.
            writer.write("{'c':{'fra':'" + gridFiltering.getFilterPositionNumber() +  "'," 
                    + "'cfc':'"  + (grid.getColumnFilters() == null ? 0 : grid.getColumnFilters().length) + (grid.isFiltered() ? "','fa':'true'" : "'")  +  "}}");
            writer.write("," + getColumnFiltersJS(grid));
            writer.write("],,,[");
            GridClientEvents clientEvents =  grid.getClientEvents();
            if( clientEvents!=null ){
                clientEvents.encodeClientEvents(context);
            }              
            writer.write("]], grid, grid.get_behaviors()));");
            writer.write("\")");
            writer.write("\n//-->\n");
            writer.endElement("script");
        }
    }
    
    private String getColumnFiltersJS(HtmlGridView grid) {
        // One array per filter in the order type, rule, value, by, each encoded with
        // encodeFilterJS; no filters gives "[]".
        Filter[] columnFilters = grid.getColumnFilters();
        StringBuffer buffer = new StringBuffer();
        buffer.append('[');
        if (columnFilters != null) {
            for (int i = 0; i < columnFilters.length; i++) {
                Filter filter = columnFilters[i];
                buffer.append("['");
                buffer.append(encodeFilterJS(filter.getFilterType()));  // ft - filter type
                buffer.append("','");
                buffer.append(encodeFilterJS(filter.getFilterRule()));  // fr - filter rule
                buffer.append("','");
                buffer.append(encodeFilterJS(filter.getFilterValue())); // fv - filter value
                buffer.append("','");
                buffer.append(encodeFilterJS(filter.getFilterBy()));    // fb - filter by
                buffer.append("']");
                if (i != columnFilters.length - 1) buffer.append(',');
            }
        }
        buffer.append(']');
        return buffer.toString();
    }

    /**
     * Encodes a value for a single-quoted JavaScript literal that is itself
     * embedded in the double-quoted code string of ig.registerOnloadCallback.
     * Characters other than ASCII letters and digits are written as unicode
     * escapes whose backslash is escaped once more for the outer string.
     */
    private static String encodeFilterJS(Object value) {
        String text = String.valueOf(value);
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\\\u");
                // Pads the hex digits to four; a Java char is 16 bits, so it never needs more.
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }
    
    private void encodeHiddenTemplate(FacesContext context, HtmlGridView grid, ResponseWriter writer) throws IOException {
        // Hidden table holding one row of editor cells; cell ids use a counter of written cells
        // only, so :colEd0, :colEd1 follow the displayed column order.
        writer.startElement("table", grid);
        writeAttribute(writer, "id", grid.getClientId(context) + "_editors", null);
        writeAttribute(writer, "style", "display:none", null);
        writer.startElement("tr", grid);
        writeAttribute(writer, "id", grid.getClientId(context) + "_ceditors", null);
        
        Iterator columns = new TemplateIterator(getDisplayedItems(grid, grid.getColumns(), true), Column.class);
        int index = 0;
        while(columns.hasNext()) {
            Column column = (Column)columns.next();

            if (column == null || !column.isRendered()) continue;
            
            writer.startElement("td", column);
            writer.writeAttribute("id", grid.getClientId(context) + ":colEd" + index, null);
            // Read-only columns and columns with a masterDetail facet are marked readonly.
            if(column.isReadOnly() || (column.getFacet("masterDetail") != null)) {
                writer.writeAttribute("readonly", "true", null);
            }
            UIComponent editor = column.getEditor();            
            // Only EditableValueHolder editors are rendered, inside a hidden div; other columns
            // get an empty cell. The value and its expression are cleared first so the template
            // carries no row's data.
            if (editor instanceof EditableValueHolder) {
                writer.startElement("div", column);
                writeAttribute(writer, "id", grid.getClientId(context) + ":colEdDiv" + index, null);
                writeAttribute(writer, "style", "display:none;padding:0px;margins:0px;vertical-align:middle;", null);
                ((EditableValueHolder)editor).setValue(null);//cleans current value
                //a null value clears the editor's unified value expression
                UnificationHelper.setUnifiedValueExpression(editor, "value", null);
                
                UIComponentHelper.renderComponent(context, column.getEditor());
                writer.endElement("div");
            }
            writer.endElement("td");
            index++;
        }
        
        writer.endElement("tr");
        writer.endElement("table");
    }
    
    private void encodeGridFooter(FacesContext context, HtmlGridView grid, ResponseWriter writer) throws IOException {

        // The tfoot is opened by whichever part comes first (filtering, column footers, grid
        // footer) and closed only if opened; with no rendered columns nothing is written.
        if (context == null || grid == null || writer == null) return;

        boolean hasRenderedFoot = false;
        int renderedColumnCount = getRenderedColumnCount(grid);
        
        if (renderedColumnCount > 0) {

            GridFiltering gridFiltering = grid.getGridFiltering();
            if (gridFiltering != null) {
                writer.startElement("tfoot", grid);
                writeAttribute(writer, "id", grid.getClientId(context) + "_footer", null);
                hasRenderedFoot = true;
                // Filtering's encodeEnd writes its part inside the tfoot, ahead of the footer
                // rows.
                gridFiltering.encodeEnd(context);
            }
            // A column footer row is written only if some column has a rendered footer facet;
            // columns without one get a non-breaking space.
            int renderedColumnFooterCount = UIComponentHelper.getHowManyRenderedFacetCount(grid.getColumns(), "footer");
            if (renderedColumnFooterCount > 0) {
                if (!hasRenderedFoot) {
                    writer.startElement("tfoot", grid);
                    writeAttribute(writer, "id", grid.getClientId(context) + "_footer", null);
                    hasRenderedFoot = true;
                }
                writer.startElement("tr", grid);
                writeAttribute(writer, "id", grid.getClientId(context) + "_cfooters", null);                

                Iterator columns = new TemplateIterator(getDisplayedItems(grid, grid.getColumns(), true),
                    Column.class);
                while (columns.hasNext()) {
                    Column column = (Column)columns.next();

                    if (column != null && column.isRendered()) {
                        writer.startElement("th", column);                            
                        renderColumnFooter(context, grid, writer, column);
                        writer.endElement("th");
                    }
                }
                writer.endElement("tr");
            }

            // The grid footer is one cell spanning every rendered column.
            UIComponent footer = grid.getFooter();
            if (footer != null && footer.isRendered()) {
                if (!hasRenderedFoot) {
                    writer.startElement("tfoot", grid);
                    writeAttribute(writer, "id", grid.getClientId(context) + "_footer", null);
                    hasRenderedFoot = true;
                }                
                writer.startElement("tr", grid);
                writeAttribute(writer, "id", grid.getClientId(context) + "_gfooter", null);

                writer.startElement("th", footer);
                writeAttribute(writer, "class", getCssClass_gridFooter(grid, context), null);
                writer.writeAttribute("colspan", Integer.toString(renderedColumnCount), null);
                UIComponentHelper.renderComponent(context, footer);
                writer.endElement("th");
                writer.endElement("tr");
            }

            if (hasRenderedFoot){
                writer.endElement("tfoot");
            }
        }
    }

    private void encodeGridHeader(FacesContext context, HtmlGridView grid, ResponseWriter writer) throws IOException {
        
        // Order inside thead: grid header row, column header row, then filtering's encodeBegin;
        // the thead is opened lazily and closed only if something was written.
        if(context == null || grid == null || writer == null) return;
        boolean hasRenderedHead = false;
        int renderedColumnCount = getRenderedColumnCount(grid);
        
        if (renderedColumnCount > 0) {
            UIComponent header = grid.getHeader();
            if (header != null && header.isRendered()) {
                writer.startElement("thead", grid);
                writeAttribute(writer, "id", grid.getClientId(context) + "_header", null);
                hasRenderedHead = true;

                writer.startElement("tr", grid);
                writeAttribute(writer, "id", grid.getClientId(context) + "_gheader", null);

                writer.startElement("th", header);                    
                writeAttribute(writer, "class", getCssClass_gridHeader(grid, context), null);
                writer.writeAttribute("colspan", Integer.toString(renderedColumnCount), null);
                UIComponentHelper.renderComponent(context, header);
                writer.endElement("th");
                writer.endElement("tr");
            }

            int renderedColumnHeaderCount = UIComponentHelper.getHowManyRenderedFacetCount(grid.getColumns(), "header");
            if (renderedColumnHeaderCount > 0) {
                if (!hasRenderedHead) {
                    writer.startElement("thead", grid);
                    writeAttribute(writer, "id", grid.getClientId(context) + "_header", null);
                    hasRenderedHead = true;
                }
                writer.startElement("tr", grid);
                writeAttribute(writer, "id", grid.getClientId(context) + "_cheaders", null);
                
                Iterator columns = new TemplateIterator(getDisplayedItems(grid, grid.getColumns(), true),
                    Column.class);
                while (columns.hasNext()) {
                    Column column = (Column)columns.next();

                    if (column != null && column.isRendered()) {
                        writer.startElement("th", column);                            
                        
                        // The column's own style goes on its header cell; it is written for both
                        // HtmlColumn and HtmlColumnSelectRow.
                        if (column instanceof HtmlColumn) {
                            String styleAttr = ((HtmlColumn)column).getStyle();
                            if ((styleAttr != null) && (styleAttr.length() != 0)) {
                                writeAttribute(writer, "style", styleAttr, null);
                            }
                        }

                        if (column instanceof HtmlColumnSelectRow) {
                            String styleAttr = ((HtmlColumnSelectRow)column).getStyle();
                            if ((styleAttr != null) && (styleAttr.length() != 0)) {
                                writeAttribute(writer, "style", styleAttr, null);
                            }
                        }

                        renderColumnHeader(context, grid, writer, column);                        
                        writer.endElement("th");
                    }
                }
                writer.endElement("tr");
            }
            
            GridFiltering gridFiltering = grid.getGridFiltering();
            if (gridFiltering != null) {
                if (!hasRenderedHead) {
                    writer.startElement("thead", grid);
                    writeAttribute(writer, "id", grid.getClientId(context) + "_header", null);
                    hasRenderedHead = true;
                }

                gridFiltering.encodeBegin(context);
            }

            if (hasRenderedHead) {                    
                writer.endElement("thead");
            }
        }
    }

    private String getColumnPositionsAsString(GridView grid) {
        String result = null;

        // Example: positions {2,0,1} give "2, 0, 1"; a null or empty table gives null.
        int[] colPos = grid.getColumnPositions();
        if (colPos != null) {

            for (int i = 0; i < colPos.length; i++) {

                String aColPos = String.valueOf(colPos[i]);
                if (result != null) {

                    result += ", " + aColPos;
                } else {

                    result = aColPos;
                }
            }
        }

        return result;
    }
    
    protected String getCssClass_columnFooter(HtmlGridView grid, FacesContext context) {
        // The column footer, column header, grid footer, grid header and grid class getters below
        // each pass one grid style class property and its default to getCssClass.
        return getCssClass(grid, grid.getColumnFooterStyleClass(), DEFAULT_CSSCLASS_COLUMN_FOOTER);
    }

    protected String getCssClass_columnHeader(HtmlGridView grid, FacesContext context) {
        return getCssClass(grid, grid.getColumnHeaderStyleClass(), DEFAULT_CSSCLASS_COLUMN_HEADER);
    }

    protected String getCssClass_gridFooter(HtmlGridView grid, FacesContext context) {
        return getCssClass(grid, grid.getFooterStyleClass(), DEFAULT_CSSCLASS_GRID_FOOTER);
    }

    protected String getCssClass_gridHeader(HtmlGridView grid, FacesContext context) {
        return getCssClass(grid, grid.getHeaderStyleClass(), DEFAULT_CSSCLASS_GRID_HEADER);
    }
    
    protected String getCurrentCssClass(HtmlGridView grid) {
        return getCssClass(grid, grid.getStyleClass(), DEFAULT_CSSCLASS_GRID);
    }

    protected String getCurrentCssStyle(HtmlGridView grid) {
        
        // Same stripping as the inner table's style in encodeBeginGrid, but the width is kept as
        // it is.
        Style style = CssStyleHelper.fromString(grid.getStyle());        
        style.setAttribute("position", null);
        style.setLeft(null);
        style.setTop(null);
        style.setHeight(null);
        return CssStyleHelper.toString(style);
    }

    private int getRenderedColumnCount(HtmlGridView grid){
        // Counts rendered columns; header and footer rows are skipped when this is 0.
        return UIComponentHelper.getHowManyRenderedComponent(grid.getColumns());
    }
    
    
    /**
     * True makes JSF call encodeChildren instead of rendering the grid's children itself.
     */
    public boolean getRendersChildren() {        
        
        return true;
    }
    
    private String getTopCssStyle(HtmlGridView grid) {
        // Keeps only the geometry of the grid style (left, top, height, width, position), the
        // complement of what the inner table keeps.
        Style style = CssStyleHelper.fromString(grid.getStyle());        
        Style topStyle = new Style();
        topStyle.setLeft(style.getLeft());
        topStyle.setTop(style.getTop());
        topStyle.setHeight(style.getHeight());
        topStyle.setWidth(style.getWidth());
        topStyle.setAttribute("position", style.getAttribute("position"));

        return CssStyleHelper.toString(topStyle);
    }
    
    
    private void renderColumnFooter(FacesContext context, HtmlGridView grid, ResponseWriter writer, UIComponent column) throws IOException {

        // Each footer cell gets the column footer class; a missing or unrendered footer facet
        // writes a non-breaking space.
        if (column != null && column.isRendered()) {
            writeAttribute(writer, "class", getCssClass_columnFooter(grid, context), null);
            writeAttribute(writer, "id", grid.getClientId(context) + "_cfooter", null);
            UIComponent columnFooter = column.getFacet("footer");
            if (columnFooter != null && columnFooter.isRendered()) {
                UIComponentHelper.renderComponent(context, columnFooter);
            } else {
                writeNonBreakableSpace(writer);
            }
        }
    }
    
    
    private void renderColumnHeader(FacesContext context, HtmlGridView grid, ResponseWriter writer, Column column) throws IOException {

        if (column != null && column.isRendered()) {
            
            String cssClass = getCssClass_columnHeader(grid, context);
            
            writeAttribute(writer, "class", cssClass, null);
            
            writeAttribute(writer, "otype", "GridColumnHeader", null);

            // Movable columns without a masterDetail facet are marked draggable.
            if (((column.getFacet("masterDetail") == null)) && (isMovableColumn(grid, column))) {
                writeAttribute(writer, "odrggbl", "true", null);
            }

            if (isResizableColumn(grid, column)) {
                writeAttribute(writer, PROPERTY_RESIZABLE, "true", null);
            }
  
            // Without a rendered header facet only a non-breaking space is written; no sort or pin
            // link appears.
            UIComponent columnHeader = column.getFacet("header");
            if ((columnHeader != null) && (columnHeader.isRendered())) {

                // A sortBy attribute makes the header a sort link. Example: sortBy "name" at index
                // 3, currently ascending, gives "sb:name;fci:3;so:DESC;"; descending or unsorted
                // adds no so, and decode then sorts ascending.
                String columnSortBy = UIComponentHelper.getAttributeAsString(column, "sortBy");
                if (columnSortBy != null) {

                    writeAttribute(writer, PROPERTY_SORTABLE, "true", null);

                    String arguments = EVENT_ARGUMENT_SORT_BY + ":" + columnSortBy + ";";
                    arguments += EVENT_ARGUMENT_FROM_COLUMN_INDEX + ":" + grid.getColumns().indexOf(column) + ";";

                    String sortIcon = null;                    
                    // The sort icon shows the current direction, and the expression's index in the
                    // sort array is passed to startElement_IMG.
                    int sortExpressionIndex = grid.getSortExpressionIndex(columnSortBy);                   
                    if (sortExpressionIndex >= 0) {
                        SortExpression sortExpression = grid.getSortExpressions()[sortExpressionIndex];
                        if (sortExpression.isSortAscending()) {
                            arguments += EVENT_ARGUMENT_SORT_ORDER + ":DESC" + ";";
                            sortIcon = getImageUrl(context, SORT_ICON_ASCENDING, PRODUCT_NAME);
                        } else {
                            sortIcon = getImageUrl(context, SORT_ICON_DESCENDING, PRODUCT_NAME);
                        }
                    }

                    SortingMode sortingMode = SortingMode.valueOf(grid.getSortingMode());
                    
                    String onClick = getSmartSubmitURL(context, grid.getClientId(context), EVENT_SORT, arguments,
                        null, "ig.grid.raiseGridEdClientEvent");
                    
                    startLink_submit(writer, null, null, null, null, null);

                    // In multi mode a shift-click posts sortm, which decode merges into the
                    // existing sort, while a plain click posts sort; both run through a ColumnSort
                    // client event that clears the selection before submitting.
                    if (sortingMode == SortingMode.MULTI) {

                        String onShiftClick = getSmartSubmitURL(context, grid.getClientId(context),
                            EVENT_SORT_MULTIPLE, arguments, null, null);

                        onClick = "if (event.shiftKey) { ig.grid.raiseGridIngClientEvent(\"" + grid.getClientId(context) + "\",\"ColumnSort\",\"" + arguments + "\",null,\""
                                +  "ig.ui.clearSelection();" + onShiftClick +
                                "\"); } else {ig.grid.raiseGridIngClientEvent(\"" + grid.getClientId(context) + "\",\"ColumnSort\",\"" + arguments + "\",null,\""
                                + "ig.ui.clearSelection();" + onClick + "\"); }";
                    } else {
                        // Single mode wraps the submit in the ColumnSort client event with no
                        // shift handling.
                        onClick = "ig.grid.raiseGridIngClientEvent(\"" + grid.getClientId(context) + "\",\"ColumnSort\",\"" + arguments + "\",null,\"" + onClick + "\");";
                    }
                    
                    writeAttribute(writer, "onclick", onClick, null);

                    UIComponentHelper.renderComponent(context, columnHeader);

                    if (sortIcon != null) {

                        startElement_IMG(writer, sortIcon, null, "" + sortExpressionIndex, null);
                        writer.endElement("img");
                    }                    

                    endSubmitLink(writer);
                } else {
                    UIComponentHelper.renderComponent(context, columnHeader);
                }

                // Pin icons appear only when fixed columns are allowed and the column is movable;
                // a fixed column shows the pin icon, others the unpin icon.
                if(grid.isAllowFixedColumns() && isMovableColumn(grid, column)){ 
                    String pinIcon = null;                    
                    String arguments = EVENT_ARGUMENT_PIN_BY_COLUMN_INDEX + ":" + grid.getColumns().indexOf(column)+";";
                    
                    if (grid.isFixedColumn(column)) {
                        pinIcon = getImageUrl(context, ICON_PIN, PRODUCT_NAME);
                    } else {
                        pinIcon = getImageUrl(context, ICON_UNPIN, PRODUCT_NAME);
                    }

                    String onClick = getSmartSubmitURL(context, grid.getClientId(context), EVENT_PIN, arguments, null,
                        "ig.grid.raiseGridEdClientEvent");
                    // The submit is wrapped in a columnFix client event only when a column fixing
                    // or fixed handler is set; otherwise the link submits directly.
                    if ((grid.getClientEvents() != null)
                            && ((grid.getClientEvents().getColumnFixing() != null) || (grid.getClientEvents()
                                .getColumnFixed() != null))) {

                        onClick = "ig.grid.raiseGridIngClientEvent(\"" + grid.getClientId(context)
                                + "\",\"columnFix\"," + (grid.getColumns().indexOf(column)) + ","
                                + grid.isFixedColumn(column) + ",\"" + onClick + "\");";
                    }
                    
                    startLink_submit(writer, null, null, null, null, null); 
                    writeAttribute(writer, "onclick", onClick, null);                    
                    startElement_IMG(writer, pinIcon, null, null);
                    writer.endElement("img");
                    endSubmitLink(writer);
                }
            } else {
                writeNonBreakableSpace(writer);
            }
        }
    }
    
}
