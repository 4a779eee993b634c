/*
 * Renders one grid row as an HTML table row and applies its expand and collapse requests on
 * postback. encodeBegin finds the enclosing HtmlGridView and passes it to renderRow. renderRow
 * writes a td for each displayed cell, draws a junction icon in the first cell with a masterDetail
 * facet, and, when the row is expanded, writes a second row that holds that facet across all
 * columns. decode reads the row's client-side events and sets the row's expanded state plus the
 * grid's scroll and virtual page state, which the next render then reflects. Style classes come
 * from the cell first, then from the grid, then from built-in defaults.
 */
package com.lorvotor.faces.grid.renderkit.html;

import com.lorvotor.faces.grid.component.Cell;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.shared.event.ClientEvent;
import com.lorvotor.faces.shared.helpers.TemplateIterator;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.renderkit.html.BaseHtmlRenderer;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Renderer definition for RowRenderer
 * 
 */
public class RowRenderer extends BaseHtmlRenderer {

	/**
	 * Written as the otype attribute on each row tr and cell td so client script can tell the two
	 * kinds of element apart.
	 */
	protected static final String TYPE_GRID_ROW  = "GridRow";
	protected static final String TYPE_GRID_CELL = "GridCell";
	
	// default style classes
	private static final String DEFAULT_CSSCLASS_COLUMN = "igGridColumn";
	
	// junction icons
	private static final String ICON_JUNCTION_COLLAPSED = "igwg_junctionCollapsed.gif";
	/**
	 * Image file names that getJunctionIcon resolves under the WebGrid resource group.
	 */
	private static final String ICON_JUNCTION_EXPANDED = "igwg_junctionExpanded.gif";
	
	/**
	 * Client event name, matched case-insensitively in decode, that carries both expand and
	 * collapse requests.
	 */
	private static final String EVENT_EXPAND = "expand";
	
	private static final String DEFAULT_CSSCLASS_ROW_EXPANDED  = "igGridRowExpanded";
	
	/**
	 * Written as the oflg attribute on the extra row that holds an expanded row's detail content.
	 */
	private static final String FLAG_NESTED = "igNested";
	
	/**
	 * The cells are written inside renderRow, so nothing is emitted for a null context or
	 * component, a component that is not rendered, or a component that is not a RowItem.
	 */
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		// check for null or not rendered component
		if (context == null || component == null ) return;
		if (!component.isRendered()) return;
		if (!(component instanceof RowItem)) return;
		
		// typecast as row
		RowItem row = (RowItem)component;
		// The grid is the nearest HtmlGridView ancestor; it supplies the style classes and
		// receives the hierarchical flag and the expanded row ids.
		HtmlGridView grid = getGridView(row);
		renderRow(context, grid, row, false);
	}

    private static HtmlGridView getGridView(RowItem rowItem) {
        return (HtmlGridView) UIComponentHelper.findComponentUpward(rowItem, HtmlGridView.class);
    }
    
	/**
	 * A styleClass attribute on the cell wins; only when it is absent are the grid's column style
	 * class and the default igGridColumn passed through getCssClass.
	 */
	protected String getCssClass_column(HtmlGridView grid, UIComponent cell, FacesContext context) {
		String result = UIComponentHelper.getAttributeAsString(cell, "styleClass");
		if (result == null)// use defaults
			result = getCssClass(grid, grid.getColumnStyleClass(), DEFAULT_CSSCLASS_COLUMN);
		return result;
	}
	
	/**
	 * Selection outranks position: a selected row gets the selected class whatever evenRow says;
	 * otherwise evenRow false picks the alternate class and true the plain row class. Returns null
	 * if any argument is null.
	 */
	protected String getCssClass_row(HtmlGridView grid, RowItem rowItem, boolean evenRow, FacesContext context) {
		String cssClass = null;
	    if (grid == null || rowItem == null || context == null) return cssClass; 
		if (rowItem.isSelected() == true) {
			cssClass = getCssClass(grid, grid.getRowSelectedStyleClass(), GridViewRenderer.DEFAULT_CSSCLASS_ROW_SELECTED);
		} else if (!evenRow) {
			cssClass = getCssClass(grid, grid.getRowAlternateStyleClass(), GridViewRenderer.DEFAULT_CSSCLASS_ROW_ALTERNATE);
		} else {
			cssClass = getCssClass(grid, grid.getRowStyleClass(), GridViewRenderer.DEFAULT_CSSCLASS_ROW);
		}		
		return cssClass;
	}	
	
	protected String getJunctionIcon(FacesContext context, RowItem row)
	{
		String icon = null;		
		// The icon shows the current state, so a collapsed row shows the collapsed junction image.
		if (row.isExpanded())
			icon = getImageUrl(context, ICON_JUNCTION_EXPANDED, "WebGrid");
		else
			icon = getImageUrl(context, ICON_JUNCTION_COLLAPSED, "WebGrid");
		
		return icon;		
	}	

	/**
	 * Returning true tells JSF that this renderer takes charge of its children, which matches
	 * renderRow rendering each cell itself.
	 */
	@Override
	public boolean getRendersChildren() {
	  return true;
	}
	
	public void decode(FacesContext context, UIComponent component) {		
		
		// check for null or not rendered component
		if (context == null || component == null ) return;
		if (!component.isRendered()) return;
		if (!(component instanceof RowItem)) return;
		
		// typecast as row
		RowItem row = (RowItem)component;

		ClientEvent cse = null;
		List events = null;
		Iterator iter = null;		
		
		// Events are looked up by the row's own client id together with its parent's client id;
		// the toggle icon's onclick passes this same row id.
		events = this.getClientSideEvents(context, row.getClientId(context), row.getParent().getClientId(context));
		if (events != null && events.size() > 0) {
		  iter = events.iterator();
		  while (iter.hasNext()) {
		    cse = (ClientEvent)iter.next();
		    if (EVENT_EXPAND.equalsIgnoreCase(cse.getEventName())) {  							
		      // Whether a "false" argument is present, not what it holds, decides collapse; any
		      // other expand event expands the row.
		      if (cse.getEventArgument("false") != null) {
		          // Collapse the row
		          row.setExpanded(false);
		      } else {
		          // Expand the row
		          row.setExpanded(true);
		          // scrollState is split on whitespace. The first token becomes the grid's scroll
		          // top and the optional second becomes its current virtual page, so "240 3" sets
		          // scroll top 240 and page 3. An unparsable first token is skipped and the second
		          // is still read.
		          if (cse.getEventArgument("scrollState") != null) {
		            // maintain scroll position
		            StringTokenizer st = new StringTokenizer(cse.getEventArgument("scrollState"));
		            if (st.hasMoreTokens() == true) {              
		              try {
		                int scrollState = Integer.parseInt(st.nextToken());
		                getGridView(row).setScrollTopState(scrollState);
		              }
		              catch (NumberFormatException e) { }
		            }            
		            if (st.hasMoreTokens() == true) {
		              int currentVirtualPage = Integer.parseInt(st.nextToken());                                          
		              getGridView(row).setCurrentVirtualPage(currentVirtualPage);                                          
		            }                                                  
		          }		  
		      }
		    }
		  }		
		}
		
		return;						
	}	

	protected void renderRow(FacesContext context,
					         HtmlGridView grid, 
					         RowItem row, 
					         boolean evenRow) throws IOException					         
	{
		ResponseWriter writer = context.getResponseWriter();
		// The tr is started against the grid component, while each td is started against its own
		// cell.
		writer.startElement("tr", grid); 								
		writeAttribute(writer, "class", getCssClass_row(grid, row, evenRow, context), null);
		writeAttribute(writer, "id", row.getClientId(context), null);
		writeAttribute(writer, "otype", TYPE_GRID_ROW, null);
		
		// Only cells that GridViewRenderer.getDisplayedItems returns for this row are written, and
		// their count later gives the colspan of the detail row.
		Iterator cells = new TemplateIterator(GridViewRenderer.getDisplayedItems(grid, row.getCells(), true), Cell.class);
		boolean hasAlreadyRenderedToggleIcon = false;
		int renderedCellCount = 0;
		Cell aCell = null;
		UIComponent masterDetail = null;
		String cssClass = null;
	
		while (cells.hasNext()) {
			aCell =  (Cell)cells.next();			
			writer.startElement("td", aCell);			
			// cell style and style class
			writeAttribute(writer, "style", UIComponentHelper.getAttributeAsString(aCell, "style"), null);		
			cssClass = getCssClass_column(grid, aCell, context);			
			writeAttribute(writer, "class", cssClass, null);			
			// set hierarchical based on cell facets
			if (aCell.getFacet("masterDetail") != null) {
				grid.setHierarchical(true);
			}		
			writeAttribute(writer, "otype", TYPE_GRID_CELL, null);

			// add toggle icon and set master detail if applicable (only for the first displayed cell with a master detail facet)
			if (aCell.getFacet("masterDetail") != null && !hasAlreadyRenderedToggleIcon) {
				startElement_IMG(writer, getJunctionIcon(context, row), null, aCell);
				writeAttribute(writer, "onclick", "return ig.grid.toggleRow('" + row.getClientId(context) + "')", null);
				writer.endElement("img");					
				masterDetail = aCell.getFacet("masterDetail");
				hasAlreadyRenderedToggleIcon = true;
			}
			
			// render cell's html
			UIComponentHelper.renderComponent(context, aCell);
			if (hasNullValue(aCell, true)) {				
				writeNonBreakableSpace(writer);
			}
			writer.endElement("td");	
			
			// increment # of rendered cells
			renderedCellCount++;
			
		}
		
		writer.endElement("tr");
		
		// Rendered expanded row if applicable.
		if (hasAlreadyRenderedToggleIcon && row.isExpanded()) {

            grid.addExpandedRowId(row.getClientId(context));

            writer.startElement("tr", grid);
            writeAttribute(writer, "oflg", FLAG_NESTED, null);
            writeAttribute(writer, "id", getChildContainerId(context, row), null);
            writer.startElement("td", grid);
            writeAttribute(writer, "class", DEFAULT_CSSCLASS_ROW_EXPANDED, null);
            // Spanning renderedCellCount columns makes the detail cell as wide as the row above;
            // for example, 5 displayed cells give colspan 5.
            writeAttribute(writer, "colspan", Integer.toString(renderedCellCount), null);

            // The facet's rendered flag follows the row state: it is set true just before
            // rendering here and false when the row is collapsed.
            masterDetail.setRendered(true);
            UIComponentHelper.renderComponent(context, masterDetail);
            writer.endElement("td");	
            writer.endElement("tr");
        } else if (masterDetail != null) {
            masterDetail.setRendered(false);
		}
		
	}	

	/**
	 * Returns true for a null or unrendered component, for a ValueHolder whose value is null, and
	 * for a component that is not a ValueHolder. With includeChildren, having any child counts as
	 * a value and gives false.
	 */
	private boolean hasNullValue(UIComponent component, boolean includeChildren)
	{
		boolean hasNullValue = true;		
		if (component != null && component.isRendered())
		{
			if (component instanceof ValueHolder)
			{
				ValueHolder vh = (ValueHolder)component;
				if (vh.getValue() != null)
				{
					hasNullValue = false;
				}
			} 
						
			if (includeChildren && (component.getChildren().size() > 0))
			{
				hasNullValue = false;
			}
		}		
	  return hasNullValue;
	}	
}
