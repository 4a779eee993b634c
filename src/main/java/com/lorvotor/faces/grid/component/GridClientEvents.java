/*
 * Keeps the client-side event handler strings of a grid component as numbered properties on top of
 * ClientEventsBase. Each of the 38 grid events has a name in _namesLocal and an integer ID offset
 * from the base class's property count, and the constructor registers the names with the base.
 * Each getter reads the stored value by ID and passes it, with the value expression bound to the
 * matching lowerCamelCase attribute, to DataBindingHelper.getBoundProperty, then casts the result
 * to String. Each setter writes the raw string under the same ID. The array order, the ID offsets
 * and the local count of 38 must stay in step.
 */
package com.lorvotor.faces.grid.component;

import com.lorvotor.faces.shared.component.ClientEventsBase;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;

/**
 * Uses ClientEventsBase's indexed property storage instead of fields of its own, so every handler
 * value lives in a slot addressed by one of the ID constants below.
 */
public class GridClientEvents extends ClientEventsBase
{

	/**
	 * Returned by getFamily; it holds the same string as COMPONENT_TYPE.
	 */
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.GridClientEvents";
	public static String COMPONENT_TYPE = "com.lorvotor.faces.grid.GridClientEvents";
	/**
	 * Passed to setRendererType in the constructor; in JSF a null renderer type means no Renderer
	 * is looked up for this component.
	 */
	public static String RENDERER_TYPE = null;

	/**
	 * Names handed to addNames in the constructor. Position i pairs with the ID
	 * ClientEventsBase.NumberOfProperties + i, so EnteringEditMode at index 0 goes with
	 * EnteringEditModeID and MoreRowsReceived at index 37 with MoreRowsReceivedID. Inserting or
	 * reordering a name without shifting the IDs would pair names with the wrong slots. The
	 * trailing comma after the last entry adds no element, so the array holds 38 entries.
	 */
	private static String[] _namesLocal = 
	{
			"EnteringEditMode",
			"EnteredEditMode",
			"ExitingEditMode",
			"ExitedEditMode",
			"ActiveCellChanging",
			"ActiveCellChanged",
			"AjaxRequesting",
			"AjaxResponseCompleted",
			"CellClicked",
			"CellUpdated",
			"CellUpdating",
			"ColumnFixed",
			"ColumnFixing",
			"ColumnMoved",
			"ColumnMoving",
			"ColumnSorted",
			"ColumnSorting",
			"PageChanged",
			"PageChanging",
			"RowExpanded",
			"RowExpanding",
			"RowCollapsed",
			"RowCollapsing",
			"RowSelectionChanged",
			"RowSelectionChanging",
			"DataFiltering",
			"DataFiltered",
			"ColumnFilterAdded",
			"FilterDropdownDisplaying",
			"FilterDropdownDisplayed",
			"FilterDropdownHiding",
			"FilterDropdownHidden",
			"FilterEnteringEditMode",
			"FilterEnteredEditMode",
			"FilterExitingEditMode",
			"FilterExitedEditMode",
			"MoreRowsRequesting",
			"MoreRowsReceived",
			
	};
	/**
	 * Each ID is qualified with ClientEventsBase so that it starts after the base class's slots.
	 * Inside this class the unqualified NumberOfProperties is the hiding field declared further
	 * down, which already includes the 38 grid slots. With a base count of 10, for example,
	 * EnteringEditModeID is 10 and MoreRowsReceivedID is 47.
	 */
	private static final int EnteringEditModeID = ClientEventsBase.NumberOfProperties + 0;
	private static final int EnteredEditModeID = ClientEventsBase.NumberOfProperties + 1;
	private static final int ExitingEditModeID = ClientEventsBase.NumberOfProperties + 2;
	private static final int ExitedEditModeID = ClientEventsBase.NumberOfProperties + 3;
	private static final int ActiveCellChangingID = ClientEventsBase.NumberOfProperties + 4;
	private static final int ActiveCellChangedID = ClientEventsBase.NumberOfProperties + 5;
	private static final int AjaxRequestingID = ClientEventsBase.NumberOfProperties + 6;
	private static final int AjaxResponseCompletedID = ClientEventsBase.NumberOfProperties + 7;
	private static final int CellClickedID = ClientEventsBase.NumberOfProperties + 8;
	private static final int CellUpdatedID = ClientEventsBase.NumberOfProperties + 9;
	private static final int CellUpdatingID = ClientEventsBase.NumberOfProperties + 10;
	private static final int ColumnFixedID = ClientEventsBase.NumberOfProperties + 11;
	private static final int ColumnFixingID = ClientEventsBase.NumberOfProperties + 12;
	private static final int ColumnMovedID = ClientEventsBase.NumberOfProperties + 13;
	private static final int ColumnMovingID = ClientEventsBase.NumberOfProperties + 14;
	private static final int ColumnSortedID = ClientEventsBase.NumberOfProperties + 15;
	private static final int ColumnSortingID = ClientEventsBase.NumberOfProperties + 16;
	private static final int PageChangedID = ClientEventsBase.NumberOfProperties + 17;
	private static final int PageChangingID = ClientEventsBase.NumberOfProperties + 18;
	private static final int RowExpandedID = ClientEventsBase.NumberOfProperties + 19;
	private static final int RowExpandingID = ClientEventsBase.NumberOfProperties + 20;
	private static final int RowCollapsedID = ClientEventsBase.NumberOfProperties + 21;
	private static final int RowCollapsingID = ClientEventsBase.NumberOfProperties + 22;
	private static final int RowSelectionChangedID = ClientEventsBase.NumberOfProperties + 23;
	private static final int RowSelectionChangingID = ClientEventsBase.NumberOfProperties + 24;
	/**
	 * The filter-related IDs continue the same contiguous sequence from offset 25. A new event
	 * takes the next free offset, 38, and NumberOfPropertiesLocal must be raised to match.
	 */
	private static final int DataFilteringID = ClientEventsBase.NumberOfProperties + 25;
	private static final int DataFilteredID = ClientEventsBase.NumberOfProperties + 26;
	private static final int ColumnFilterAddedID = ClientEventsBase.NumberOfProperties + 27;
	private static final int FilterDropdownDisplayingID = ClientEventsBase.NumberOfProperties + 28;
	private static final int FilterDropdownDisplayedID = ClientEventsBase.NumberOfProperties + 29;
	private static final int FilterDropdownHidingID = ClientEventsBase.NumberOfProperties + 30;
	private static final int FilterDropdownHiddenID = ClientEventsBase.NumberOfProperties + 31;
	private static final int FilterEnteringEditModeID = ClientEventsBase.NumberOfProperties + 32;
	private static final int FilterEnteredEditModeID = ClientEventsBase.NumberOfProperties + 33;
	private static final int FilterExitingEditModeID = ClientEventsBase.NumberOfProperties + 34;
	private static final int FilterExitedEditModeID = ClientEventsBase.NumberOfProperties + 35;
	private static final int MoreRowsRequestingID = ClientEventsBase.NumberOfProperties + 36;
	/**
	 * Highest local ID, at offset 37. It is one less than NumberOfPropertiesLocal, so every grid
	 * ID stays below the combined NumberOfProperties.
	 */
	private static final int MoreRowsReceivedID = ClientEventsBase.NumberOfProperties + 37;
	

	/**
	 * Must equal both the length of _namesLocal and the highest offset plus one; that is 38 here.
	 */
	private static final int NumberOfPropertiesLocal = 38;

	/**
	 * Hides ClientEventsBase.NumberOfProperties with the combined count, so a base count of 10
	 * gives 48. A class extending this one can offset its own IDs from
	 * GridClientEvents.NumberOfProperties, the same way these IDs are offset from the base.
	 */
	protected static int NumberOfProperties = ClientEventsBase.NumberOfProperties
			+ NumberOfPropertiesLocal;

	/**
	 * Static fields are hidden, not overridden. Code that reads the field through the
	 * ClientEventsBase type gets the base count only, whereas this instance method returns the
	 * grid total, the base count plus 38.
	 */
	protected int getNumberOfProperties()
	{
		return NumberOfProperties;
	}

	/**
	 * Registers the grid event names in array order, so their positions line up with the ID
	 * offsets above. After that the renderer type is set to null.
	 */
	public GridClientEvents()
	{
		addNames(_namesLocal);
		setRendererType(RENDERER_TYPE);
	}

	/**
	 * Reports COMPONENT_FAMILY; JSF uses the family together with the renderer type when it looks
	 * for a renderer.
	 */
	@Override
	public String getFamily()
	{
		return COMPONENT_FAMILY;
	}

	/**
	 * The stored value is fetched by numeric ID and the binding by the attribute name
	 * "enteredEditMode"; both must name the same event, or the getter mixes two properties.
	 * DataBindingHelper.getBoundProperty combines them using the current FacesContext. The result
	 * is cast to String, so a binding that yields a non-String throws ClassCastException here,
	 * while a null result passes through the cast unchanged.
	 */
	public String getEnteredEditMode()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(EnteredEditModeID), 
                                                           getUnifiedValueExpression("enteredEditMode")); 
	}

	/**
	 * The accessors are not laid out in ID order (EnteredEditMode comes before EnteringEditMode
	 * here, the reverse of offsets 0 and 1). What ties a getter or setter to its slot is the ID
	 * constant it uses, not its place in the file.
	 */
	public String getEnteringEditMode()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(EnteringEditModeID), 
                                                           getUnifiedValueExpression("enteringEditMode")); 
	}

	public String getExitedEditMode()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(ExitedEditModeID), 
                                                           getUnifiedValueExpression("exitedEditMode")); 
	}

	public String getExitingEditMode()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(ExitingEditModeID), 
                                                           getUnifiedValueExpression("exitingEditMode")); 
	}

	/**
	 * Writes only the locally stored value under the ID and leaves the value expression for
	 * "enteredEditMode" as it is. A later getter therefore still hands both to getBoundProperty,
	 * and a null argument goes straight to setProperty.
	 */
	public void setEnteredEditMode(String enteredEditMode)
	{
		setProperty(EnteredEditModeID, enteredEditMode);
	}

	public void setEnteringEditMode(String enteringEditMode)
	{
		setProperty(EnteringEditModeID, enteringEditMode);
	}

	public void setExitedEditMode(String exitedEditMode)
	{
		setProperty(ExitedEditModeID, exitedEditMode);
	}

	public void setExitingEditMode(String exitingEditMode)
	{
		setProperty(ExitingEditModeID, exitingEditMode);
	}

	/**
	 * Changing and Changed are separate slots, offsets 4 and 5. Setting one leaves the other
	 * untouched, so a page can supply a handler for either or both.
	 */
	public String getActiveCellChanging()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(ActiveCellChangingID), 
                                                           getUnifiedValueExpression("activeCellChanging")); 
	}

	public void setActiveCellChanging(String activeCellChanging)
	{
		setProperty(ActiveCellChangingID, activeCellChanging);
	}

	public String getActiveCellChanged()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(ActiveCellChangedID), 
                                                           getUnifiedValueExpression("activeCellChanged")); 
	}

	public void setActiveCellChanged(String activeCellChanged)
	{
		setProperty(ActiveCellChangedID, activeCellChanged);
	}
    
	/**
	 * Offset 6. Its attribute name "ajaxRequesting" is the event name with a lowercase first
	 * letter, the rule every getter in this class follows.
	 */
	public String getAjaxRequesting()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(AjaxRequestingID), 
                                                           getUnifiedValueExpression("ajaxRequesting")); 
	}

	public void setAjaxRequesting(String ajaxRequesting)
	{
		setProperty(AjaxRequestingID, ajaxRequesting);
	}

	public String getAjaxResponseCompleted()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(AjaxResponseCompletedID), 
                                                           getUnifiedValueExpression("ajaxResponseCompleted")); 
	}

	public void setAjaxResponseCompleted(String ajaxResponseCompleted)
	{
		setProperty(AjaxResponseCompletedID, ajaxResponseCompleted);
	}

	/**
	 * Offset 8, the only cell event without a paired before/after slot. CellUpdated and
	 * CellUpdating follow at offsets 9 and 10, with the past-tense name first, matching their
	 * order in _namesLocal.
	 */
	public String getCellClicked()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(CellClickedID), 
                                                           getUnifiedValueExpression("cellClicked")); 
	}

	public void setCellClicked(String cellClicked)
	{
		setProperty(CellClickedID, cellClicked);
	}

	public String getCellUpdated()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(CellUpdatedID), 
                                                           getUnifiedValueExpression("cellUpdated")); 
	}

	public void setCellUpdated(String cellUpdated)
	{
		setProperty(CellUpdatedID, cellUpdated);
	}

	public String getCellUpdating()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(CellUpdatingID), 
                                                           getUnifiedValueExpression("cellUpdating")); 
	}

	public void setCellUpdating(String cellUpdating)
	{
		setProperty(CellUpdatingID, cellUpdating);
	}

	/**
	 * ColumnFixed is offset 11 and ColumnFixing offset 12. Column events list the past-tense form
	 * first, the reverse of the edit-mode and active-cell pairs, and the array follows the same
	 * order.
	 */
	public String getColumnFixed()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(ColumnFixedID), 
                                                           getUnifiedValueExpression("columnFixed")); 
	}

	public void setColumnFixed(String columnFixed)
	{
		setProperty(ColumnFixedID, columnFixed);
	}

	public String getColumnFixing()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(ColumnFixingID), 
                                                           getUnifiedValueExpression("columnFixing")); 
	}

	public void setColumnFixing(String columnFixing)
	{
		setProperty(ColumnFixingID, columnFixing);
	}

	public String getColumnMoved()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(ColumnMovedID), 
                                                           getUnifiedValueExpression("columnMoved")); 
	}

	public void setColumnMoved(String columnMoved)
	{
		setProperty(ColumnMovedID, columnMoved);
	}

	public String getColumnMoving()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(ColumnMovingID), 
                                                           getUnifiedValueExpression("columnMoving")); 
	}

	public void setColumnMoving(String columnMoving)
	{
		setProperty(ColumnMovingID, columnMoving);
	}

	public String getColumnSorted()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(ColumnSortedID), 
                                                           getUnifiedValueExpression("columnSorted")); 
	}

	public void setColumnSorted(String columnSorted)
	{
		setProperty(ColumnSortedID, columnSorted);
	}

	public String getColumnSorting()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(ColumnSortingID), 
                                                           getUnifiedValueExpression("columnSorting")); 
	}

	public void setColumnSorting(String columnSorting)
	{
		setProperty(ColumnSortingID, columnSorting);
	}
    
	/**
	 * Offset 17. PageChanged and PageChanging read and write only their own slots, like every
	 * accessor pair here.
	 */
	public String getPageChanged()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(PageChangedID), 
                                                           getUnifiedValueExpression("pageChanged")); 
	}

	public void setPageChanged(String pageChanged)
	{
		setProperty(PageChangedID, pageChanged);
	}

	public String getPageChanging()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(PageChangingID), 
                                                           getUnifiedValueExpression("pageChanging")); 
	}

	public void setPageChanging(String pageChanging)
	{
		setProperty(PageChangingID, pageChanging);
	}

	/**
	 * Offsets 19 to 22 cover row expansion and collapse, two events each, with the past-tense name
	 * at the lower offset.
	 */
	public String getRowExpanded()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(RowExpandedID), 
                                                           getUnifiedValueExpression("rowExpanded")); 
	}

	public void setRowExpanded(String rowExpanded)
	{
		setProperty(RowExpandedID, rowExpanded);
	}

	public String getRowExpanding()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(RowExpandingID), 
                                                           getUnifiedValueExpression("rowExpanding")); 
	}

	public void setRowExpanding(String rowExpanding)
	{
		setProperty(RowExpandingID, rowExpanding);
	}

	public String getRowCollapsed()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(RowCollapsedID), 
                                                           getUnifiedValueExpression("rowCollapsed")); 
	}

	public void setRowCollapsed(String rowCollapsed)
	{
		setProperty(RowCollapsedID, rowCollapsed);
	}

	public String getRowCollapsing()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(RowCollapsingID), 
                                                           getUnifiedValueExpression("rowCollapsing")); 
	}

	public void setRowCollapsing(String rowCollapsing)
	{
		setProperty(RowCollapsingID, rowCollapsing);
	}    

	/**
	 * Offset 23. RowSelectionChanging at 24 is the last of the non-filter events.
	 */
	public String getRowSelectionChanged()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(RowSelectionChangedID), 
                                                           getUnifiedValueExpression("rowSelectionChanged")); 
	}

	public void setRowSelectionChanged(String rowSelectionChanged)
	{
		setProperty(RowSelectionChangedID, rowSelectionChanged);
	}

	public String getRowSelectionChanging()
	{
        return (String) DataBindingHelper.getBoundProperty(getFacesContext(), 
                                                           getProperty(RowSelectionChangingID), 
                                                           getUnifiedValueExpression("rowSelectionChanging")); 
	}

	public void setRowSelectionChanging(String rowSelectionChanging)
	{
		setProperty(RowSelectionChangingID, rowSelectionChanging);
	}
    
   /**
    * Starts the filter group at offset 25. The accessor shape is unchanged: ID for the stored
    * value, lowerCamelCase name for the binding.
    */
   public String getDataFiltering()
   {
       return (String)DataBindingHelper.getBoundProperty(getFacesContext(),
                                                         getProperty(DataFilteringID),
                                                         getUnifiedValueExpression("dataFiltering"));
   }
    
   public void setDataFiltering(String dataFiltering)
   {
       setProperty(DataFilteringID, dataFiltering);
   }
    
   public String getDataFiltered()
   {
       return (String)DataBindingHelper.getBoundProperty(getFacesContext(),
                                                     getProperty(DataFilteredID),
                                                     getUnifiedValueExpression("dataFiltered"));
   }
    
   public void setDataFiltered(String dataFiltered)
   {
       setProperty(DataFilteredID, dataFiltered);
   }
    
   /**
    * Offset 27. This event has no paired "adding" slot, so the filter group does not consist
    * solely of before/after pairs.
    */
   public String getColumnFilterAdded(){
       return (String)DataBindingHelper.getBoundProperty(getFacesContext(),
                                                     getProperty(ColumnFilterAddedID),
                                                     getUnifiedValueExpression("columnFilterAdded"));
   }
    
   public void setColumnFilterAdded(String columnFilterAdded)
   {
       setProperty(ColumnFilterAddedID, columnFilterAdded);
   }

   /**
    * Offsets 28 to 31 hold the dropdown's displaying, displayed, hiding and hidden handlers, in
    * that order in both the array and the IDs.
    */
   public String getFilterDropdownDisplaying()
   {
       return (String)DataBindingHelper.getBoundProperty(getFacesContext(),
                                                     getProperty(FilterDropdownDisplayingID),
                                                     getUnifiedValueExpression("filterDropdownDisplaying"));
   }
    
   public void setFilterDropdownDisplaying(String filterDropdownDisplaying)
   {
       setProperty(FilterDropdownDisplayingID, filterDropdownDisplaying);
   }
    
   public String getFilterDropdownDisplayed()
   {
       return (String)DataBindingHelper.getBoundProperty(getFacesContext(),
                                                     getProperty(FilterDropdownDisplayedID),
                                                     getUnifiedValueExpression("filterDropdownDisplayed"));
   }
   
   public void setFilterDropdownDisplayed(String filterDropdownDisplayed)
   {
       setProperty(FilterDropdownDisplayedID, filterDropdownDisplayed);
   }

   public String getFilterDropdownHiding()
   {
       return (String)DataBindingHelper.getBoundProperty(getFacesContext(),
                                                     getProperty(FilterDropdownHidingID),
                                                     getUnifiedValueExpression("filterDropdownHiding"));
   }

   public void setFilterDropdownHiding(String filterDropdownHiding)
   {
       setProperty(FilterDropdownHidingID, filterDropdownHiding);
   }
    
   public String getFilterDropdownHidden()
   {
       return (String)DataBindingHelper.getBoundProperty(getFacesContext(),
                                                     getProperty(FilterDropdownHiddenID),
                                                     getUnifiedValueExpression("filterDropdownHidden"));
   }

   public void setFilterDropdownHidden(String filterDropdownHidden)
   {
       setProperty(FilterDropdownHiddenID, filterDropdownHidden);
   }
    
   /**
    * Offset 32, distinct from EnteringEditModeID at offset 0. The attribute name
    * "filterEnteringEditMode" carries the prefix, so filter and cell edit handlers never share a
    * slot or a binding.
    */
   public String getFilterEnteringEditMode()
   {
       return (String)DataBindingHelper.getBoundProperty(getFacesContext(),
                                                     getProperty(FilterEnteringEditModeID),
                                                     getUnifiedValueExpression("filterEnteringEditMode"));
   }

   public void setFilterEnteringEditMode(String filterEnteringEditMode)
   {
       setProperty(FilterEnteringEditModeID, filterEnteringEditMode);
   }
    
   public String getFilterEnteredEditMode()
   {
       return (String)DataBindingHelper.getBoundProperty(getFacesContext(),
                                                     getProperty(FilterEnteredEditModeID),
                                                     getUnifiedValueExpression("filterEnteredEditMode"));
   }

   public void setFilterEnteredEditMode(String filterEnteredEditMode)
   {
       setProperty(FilterEnteredEditModeID, filterEnteredEditMode);
   }
    
   public String getFilterExitingEditMode()
   {
       return (String)DataBindingHelper.getBoundProperty(getFacesContext(),
                                                     getProperty(FilterExitingEditModeID),
                                                     getUnifiedValueExpression("filterExitingEditMode"));
   }

   public void setFilterExitingEditMode(String filterExitingEditMode)
   {
       setProperty(FilterExitingEditModeID, filterExitingEditMode);
   }

   /**
    * Offset 35, the last filter edit-mode slot. The two events after it, at 36 and 37, close the
    * local range.
    */
   public String getFilterExitedEditMode()
   {
       return (String)DataBindingHelper.getBoundProperty(getFacesContext(),
                                                     getProperty(FilterExitedEditModeID),
                                                     getUnifiedValueExpression("filterExitedEditMode"));
   }

   public void setFilterExitedEditMode(String filterExitedEditMode)
   {
       setProperty(FilterExitedEditModeID, filterExitedEditMode);
   }  

   /**
    * Offset 36. The attribute "moreRowsRequesting" and the ID must change together if this event
    * is renamed, because the getter uses both.
    */
   public String getMoreRowsRequesting()
   {
       return (String)DataBindingHelper.getBoundProperty(getFacesContext(),
                                                         getProperty(MoreRowsRequestingID),
                                                         getUnifiedValueExpression("moreRowsRequesting"));
   }
    
   public void setMoreRowsRequesting(String moreRowsRequesting)
   {
       setProperty(MoreRowsRequestingID, moreRowsRequesting);
   }
    
   /**
    * Offset 37, the highest slot. A new event added after it would take
    * ClientEventsBase.NumberOfProperties + 38, and NumberOfPropertiesLocal and _namesLocal must
    * grow with it.
    */
   public String getMoreRowsReceived()
   {
       return (String)DataBindingHelper.getBoundProperty(getFacesContext(),
                                                         getProperty(MoreRowsReceivedID),
                                                         getUnifiedValueExpression("moreRowsReceived"));
   }
    
   /**
    * Stores under MoreRowsReceivedID only; the other 37 grid slots and any base class slots are
    * unaffected.
    */
   public void setMoreRowsReceived(String moreRowsReceived)
   {
       setProperty(MoreRowsReceivedID, moreRowsReceived);
   }
    

}
