/*
 * Renders a row-selection checkbox inside a grid and turns its submitted state back into row
 * selection. encodeBegin writes a checkbox named by the component's client id, checked when the
 * row's RowItem is selected. decode reads that parameter, the select-all parameter and the client
 * event name, then selectRowItem flips the RowItem when its state differs. Each change is added to
 * one SelectedRowsChangeEvent per grid, kept in the request under the grid's client id plus
 * "_igSrce" and exposed through getSelectedRowsChangeEvent.
 */
package com.lorvotor.faces.grid.renderkit.html;

import com.lorvotor.faces.grid.component.ColumnSelectRow;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.SelectedRowsChangeEvent;
import com.lorvotor.faces.shared.context.FacesContextHelper;
import com.lorvotor.faces.shared.event.ClientEvent;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.renderkit.html.BaseHtmlRenderer;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/*
 * The <ColumnSelectRow> renderer.
 *
 */
public class ColumnSelectRowRenderer extends BaseHtmlRenderer
{

       // Value of the "oflg" attribute marking the row selector checkbox
    protected static final String TYPE_GRID_ROW_SELECTOR = "GridRowSelector";
     
    /**
     * Suffix of the request key; a grid with client id "form:grid" stores its event under
     * "form:grid_igSrce".
     */
    public static final String PROPERTY_TMP_SELECTED_ROWS_CHANGE_EVENT = "igSrce";
    
    /**
     * Client event name meaning the select-all checkbox was the one clicked.
     */
    private final static String EVENT_SELECT_ALL = "selectAllRows";
  
    /**
     * Reads the submitted checkbox state and updates the row selection.
     *
     * @param context
     * @param component
     */   
    public void decode(FacesContext context, UIComponent component) 
    {
        if (context == null || component == null) 
        {
            return;
        }

        if (!component.isRendered()) 
        {
            return;
        }

        if (!(component instanceof ColumnSelectRow)) 
        {
            return;
        }
        
        String clientId = component.getClientId(context);
        
        // Browsers submit a checkbox only when it is checked, so a missing value means the box was
        // unchecked.
        Map requestParameterMap = context.getExternalContext().getRequestParameterMap();
        
        // row selection state appeared as value in the parameter map = "on"
        String submittedValue = (String) requestParameterMap.get(clientId);
        
        ClientEvent clEvent = FacesContextHelper.getClientEventSource(context);
        

        
        String clEventName = clEvent.getEventName();
        
        // Compared from the constant side, so a null event name simply yields false.
        boolean isSelectAllClicked = EVENT_SELECT_ALL.equals(clEventName);
        
        // Only the presence of the select-all parameter counts, whatever its value.
        boolean isSelectAllChecked = requestParameterMap.get(ColumnSelectRow.SELECT_ALL_CHECKBOX_ID) !=null;
        
        // An absent parameter deselects the row.
        if(submittedValue == null) 
        {
            selectRowItem(context, component, false, isSelectAllChecked, isSelectAllClicked);
        } 
        else if(submittedValue.equalsIgnoreCase("on") || 
                submittedValue.equalsIgnoreCase("yes") || submittedValue.equalsIgnoreCase("true")) 
        {
        	// Only "on", "yes" or "true" in any case select the row; any other non-null value,
        	// such as "off", changes nothing.
        	selectRowItem(context, component, true, isSelectAllChecked, isSelectAllClicked);
        }
    }

    /**
     * Renders the row selector checkbox.
     *
     * @param context
     * @param component
     * @throws IOException
     */   
    public void encodeBegin(FacesContext context, UIComponent component) 
        throws IOException 
    {
        if (context == null || component == null) 
        {
            return;
        }

        if (!component.isRendered()) 
        {
            return;
        }

        if (!(component instanceof ColumnSelectRow)) 
        {
            return;
        }
        
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("input", component);

        writeAttribute(writer, "oflg", TYPE_GRID_ROW_SELECTOR, null);
        writeAttribute(writer, "type", "checkbox", null);
        writeAttribute(writer, "name", component.getClientId(context), null);
        writeAttribute(writer, "onclick", "return ig.grid.selectRow(this, this.checked);", null);
        if(isSelected(component))
        {
            // The checked attribute is written only for selected rows, because its mere presence
            // checks the box in HTML.
            writeAttribute(writer, "checked", Boolean.TRUE, null);
        }

        
        writer.endElement("input");
    }
    
    /**
     * Returns null when grid is null or when no row changed earlier in this request.
     */
    public static SelectedRowsChangeEvent getSelectedRowsChangeEvent(FacesContext context, GridView grid)
    {
    	SelectedRowsChangeEvent srce = null;
   	 	if(grid != null) 
   	 	{
   	            srce = (SelectedRowsChangeEvent)FacesContextHelper.getFromRequest(
   	            			context, 
   	            			new StringBuffer().append(grid.getClientId(context)).
   	            				append("_").
   	            				append(PROPERTY_TMP_SELECTED_ROWS_CHANGE_EVENT).toString());      
   	 	}  
   	 	return srce;
   }
    
   /**
    * Does nothing when either argument is null; putting the same key again replaces the earlier
    * entry.
    */
   private void saveSelectedRowsChangeEvent(FacesContext context, GridView grid, SelectedRowsChangeEvent srce)
   {
       if(grid != null && srce != null) 
       {
    	   FacesContextHelper.putInRequest(context, 
               			new StringBuffer().append(grid.getClientId(context)).
               				append("_").
               				append(PROPERTY_TMP_SELECTED_ROWS_CHANGE_EVENT).toString(),
               			srce);
       }
   }
   
    
   
    private boolean isSelected(UIComponent component) 
   {
	   boolean result = false;    	
	   // Falls back to unselected when no RowItem is found for the component.
	   RowItem rowItem = GridView.getRowItem(component);
	   
	   if(rowItem != null) 
	   {
		   result = rowItem.isSelected();
	   }
	   return result;
  	
   }
    
    private void selectRowItem(FacesContext context, UIComponent component, 
    			boolean selected, 
    			boolean isSelectAllChecked, boolean isSelectAllClicked)
   {
   
	   if(component != null) 
	   {
   	 	   // The grid is found by walking up the component's ancestors.
   	 	   GridView grid = (GridView)UIComponentHelper.findComponentUpward(component, GridView.class);
   	 	   RowItem ri = GridView.getRowItem(component);
   	 	 
   	 	   // Nothing happens when the state already matches, so a selected row submitted again as
   	 	   // "on" creates no event.
   	 	   if(grid != null && ri != null && ri.isSelected() != selected) 
   	 	   {
   	         // set selected row change event
   	         // 1. set selected item
   	         ri.setSelected(selected);
   	         
   	         
   	         // 2. create row change event for server side
   	         SelectedRowsChangeEvent srce = getSelectedRowsChangeEvent(context, grid);
   	         if(srce == null) 
   	         {
   	             // Only the first changed row in a request creates the event, so that call's
   	             // select-all flags are the ones kept; if rows A and B both change, one event
   	             // holds both changes.
   	             srce = new SelectedRowsChangeEvent(grid, isSelectAllChecked, isSelectAllClicked);
   	         }
   	         
   	         //store the selected rows change 
   	         srce.addSelectedRowChange(ri, selected);
   	         
   	         // Saved on every change so that a newly created event is placed in the request for
   	         // later rows and later readers.
   	         saveSelectedRowsChangeEvent(context, grid, srce);
   	 	   }
   	 }
    }
}
