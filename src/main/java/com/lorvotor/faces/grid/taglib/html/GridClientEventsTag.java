/*
 * Carries the client-side event handler attributes of a JSF tag over to an HtmlGridClientEvents
 * component. Each of the tag's setters stores one attribute value in a matching Object field.
 * Later, setProperties walks all of those fields and, for each non-null one, either registers it
 * on the component as a UnifiedValueExpression keyed by the attribute name or passes it to the
 * component's typed String setter. release clears every field, so the tag instance carries no
 * values into its next use. The component and renderer type strings come from constants on
 * HtmlGridClientEvents.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlGridClientEvents;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

/**
 * Keeps one field per grid client event, and the same 39 names appear in four places: the field
 * list, the setters, release and setProperties. Adding or renaming an event therefore means
 * touching all four in step, or a value is either never copied to the component or never cleared.
 */
public class GridClientEventsTag extends UnifiedComponentTag
{
  
  /**
   * Each field holds whatever its setter received, or null when the attribute was not given on the
   * tag. The type is Object rather than ValueExpression so that setProperties can test at run time
   * whether the value is an expression or a plain String and take the matching branch.
   */
  private Object activeCellChanged;
  private Object activeCellChanging;
  private Object enteredEditMode;
  private Object enteringEditMode;
  private Object exitedEditMode;
  private Object exitingEditMode;
  private Object ajaxRequesting;
  private Object ajaxResponseCompleted;
  private Object cellClicked;
  private Object cellUpdated;
  private Object cellUpdating;
  private Object columnFixed;
  private Object columnFixing;
  private Object columnMoved;
  private Object columnMoving;
  private Object columnSorted;
  private Object columnSorting;
  private Object initialize;
  private Object pageChanged;
  private Object pageChanging;
  private Object rowExpanded;
  private Object rowExpanding;
  private Object rowCollapsed;
  private Object rowCollapsing;
  private Object rowSelectionChanged;
  private Object rowSelectionChanging;
  private Object dataFiltering;
  private Object dataFiltered;
  private Object columnFilterAdded;
  private Object filterDropdownDisplaying;
  private Object filterDropdownDisplayed;
  private Object filterDropdownHiding;
  private Object filterDropdownHidden;
  private Object filterEnteringEditMode;
  private Object filterEnteredEditMode;
  private Object filterExitingEditMode;
  private Object filterExitedEditMode;
  private Object moreRowsRequesting;
  private Object moreRowsReceived;
	
  private static final String DEFAULT_TAG_NAME = "gridClientEvents";
  	
  /**
   * Returns the type constant declared on HtmlGridClientEvents itself, so the tag and the
   * component class share a single identifier and cannot drift apart through a typo here.
   */
  public String getComponentType()
  {
    return HtmlGridClientEvents.COMPONENT_TYPE;
  }

  /**
   * Like getComponentType, this reads the identifier straight from the component class, which
   * keeps the renderer lookup string in one place.
   */
  public String getRendererType()
  {
    return HtmlGridClientEvents.RENDERER_TYPE;
  }

  /**
   * Resets the tag so no attribute value from one use survives into the next. The base class is
   * released before the local fields are nulled.
   */
  public void release()
  {
    // The inherited state is cleared first; the local fields below do not depend on it, so the
    // order among them does not matter.
    super .release();
    // Nulls all 39 attribute fields in an order different from their declarations. The order is
    // irrelevant, but none may be missed: a value left here would be non-null in the next
    // setProperties call and would be pushed onto an unrelated component.
    enteredEditMode = null;
    enteringEditMode = null;
    exitedEditMode = null;
    exitingEditMode = null;
    activeCellChanging = null;
    activeCellChanged = null;
    ajaxRequesting = null;
    ajaxResponseCompleted = null;
    cellClicked = null;
    cellUpdated = null;
    cellUpdating = null;
    columnFixed = null;
    columnFixing = null;
    columnMoved = null;
    columnMoving = null;
    columnSorted = null;
    columnSorting = null;
    initialize = null;
    pageChanged = null;
    pageChanging = null;
    rowExpanded = null;
    rowExpanding = null;
    rowCollapsed = null;
    rowCollapsing = null;
    rowSelectionChanged = null;
    rowSelectionChanging = null;
    dataFiltering = null;
    dataFiltered = null;
    columnFilterAdded = null;
    filterDropdownDisplaying = null;
    filterDropdownDisplayed = null;
    filterDropdownHiding = null;
    filterDropdownHidden = null;
    filterEnteringEditMode = null;
    filterEnteredEditMode = null;
    filterExitingEditMode = null;
    filterExitedEditMode = null;
    moreRowsRequesting = null;
    moreRowsReceived = null;
  }   
  
  /**
   * Stores the expression object as given; nothing is evaluated or checked here. Any evaluation
   * happens later, through the UnifiedValueExpression that setProperties builds from this field.
   * Passing null simply leaves the field null, which makes setProperties skip the event.
   */
  public void setActiveCellChanged(ValueExpression newValue){
    activeCellChanged = newValue;
  }    
  public void setActiveCellChanging(ValueExpression newValue){
    activeCellChanging = newValue;
  }    
  
  /**
   * The four cell edit-mode setters follow the same store-only rule; each writes only its own
   * field, so the setters can be called in any order and repeated calls keep the last value.
   */
  public void setEnteredEditMode(ValueExpression newValue){
    enteredEditMode = newValue;
  }    
  public void setEnteringEditMode(ValueExpression newValue){
    enteringEditMode = newValue;
  }    
  public void setExitedEditMode(ValueExpression newValue){
    exitedEditMode = newValue;
  }    
  public void setExitingEditMode(ValueExpression newValue){
    exitingEditMode = newValue;
  }    
  
  
  /**
   * Every setter in this run accepts only a ValueExpression, so after any of them runs the field
   * holds either that expression or, if null was passed, nothing at all.
   */
  public void setAjaxRequesting(ValueExpression newValue)
  {
    ajaxRequesting = newValue;
  }   
  public void setAjaxResponseCompleted(ValueExpression newValue)
  {
    ajaxResponseCompleted = newValue;
  }   
  public void setCellClicked(ValueExpression newValue)
  {
    cellClicked = newValue;
  }     
  public void setCellUpdated(ValueExpression newValue)
  {
    cellUpdated = newValue;
  }   
  public void setCellUpdating(ValueExpression newValue)
  {
    cellUpdating = newValue;
  }    
  public void setColumnFixed(ValueExpression newValue)
  {
    columnFixed = newValue;
  }   
  public void setColumnFixing(ValueExpression newValue)
  {
    columnFixing = newValue;
  }    
  public void setColumnMoved(ValueExpression newValue)
  {
    columnMoved = newValue;
  }   
  public void setColumnMoving(ValueExpression newValue)
  {
    columnMoving = newValue;
  }     
  public void setColumnSorted(ValueExpression newValue)
  {
    columnSorted = newValue;
  }   
  public void setColumnSorting(ValueExpression newValue)
  {
    columnSorting = newValue;
  }    
  /**
   * initialize has no paired before/after event, unlike most names here, yet it is stored and
   * copied exactly like the others.
   */
  public void setInitialize(ValueExpression newValue)
  {
    initialize = newValue;
  }    
  public void setPageChanged(ValueExpression newValue)
  {
    pageChanged = newValue;
  }   
  public void setPageChanging(ValueExpression newValue)
  {
    pageChanging = newValue;
  }    
  public void setRowExpanded(ValueExpression newValue)
  {
    rowExpanded = newValue;
  }   
  public void setRowExpanding(ValueExpression newValue)
  {
    rowExpanding = newValue;
  }    
  public void setRowCollapsed(ValueExpression newValue)
  {
    rowCollapsed = newValue;
  }   
  public void setRowCollapsing(ValueExpression newValue)
  {
    rowCollapsing = newValue;
  }    
  public void setRowSelectionChanged(ValueExpression newValue)
  {
    rowSelectionChanged = newValue;
  }   
  public void setRowSelectionChanging(ValueExpression newValue)
  {
    rowSelectionChanging = newValue;
  }    
  public void setDataFiltering(ValueExpression newValue)
  {
    dataFiltering = newValue;
  }   
  public void setDataFiltered(ValueExpression newValue)
  {
    dataFiltered = newValue;
  }    
  public void setColumnFilterAdded(ValueExpression newValue)
  {
    columnFilterAdded = newValue;
  }   
  /**
   * The filter dropdown setters come in four, two for displaying and two for hiding, and each
   * fills its own field with no cross-checks between them.
   */
  public void setFilterDropdownDisplaying(ValueExpression newValue)
  {
    filterDropdownDisplaying = newValue;
  }    
  public void setFilterDropdownDisplayed(ValueExpression newValue)
  {
    filterDropdownDisplayed = newValue;
  }   
  public void setFilterDropdownHiding(ValueExpression newValue)
  {
    filterDropdownHiding = newValue;
  }
  public void setFilterDropdownHidden(ValueExpression newValue)
  {
    filterDropdownHidden = newValue;
  }
  
  public void setFilterEnteringEditMode(ValueExpression newValue)
  {
    filterEnteringEditMode = newValue;
  }   
  public void setFilterEnteredEditMode(ValueExpression newValue)
  {
    filterEnteredEditMode = newValue;
  }    
  public void setFilterExitingEditMode(ValueExpression newValue)
  {
    filterExitingEditMode = newValue;
  }   
  public void setFilterExitedEditMode(ValueExpression newValue)
  {
    filterExitedEditMode = newValue;
  }
  
  /**
   * Last pair of setters; their fields are read by the final two blocks of setProperties and
   * cleared at the end of release.
   */
  public void setMoreRowsRequesting(ValueExpression newValue)
  {
    moreRowsRequesting = newValue;
  }   
  public void setMoreRowsReceived(ValueExpression newValue)
  {
    moreRowsReceived = newValue;
  } 

  /**
   * Copies each attribute the tag received onto the component. For every one of the 39 fields the
   * same three-way choice applies: null means skip, an expression means wrap and register it under
   * the attribute name, and anything else is treated as a literal String and given to the typed
   * setter.
   */
  protected void setProperties(UIComponent component) {
    // Base properties are applied before the event handlers, so the component already has its
    // inherited attributes set when the handlers below are copied.
    super .setProperties(component);

    // The cast assumes the component was built from getComponentType; a component of any other
    // class makes this line throw ClassCastException before any handler is copied.
    HtmlGridClientEvents targetComponent = (HtmlGridClientEvents)component;
    boolean handled = true;
    
    // A null field means the attribute was absent, so the component is left untouched and keeps
    // whatever value it already had for this event. Example: a tag given only cellClicked runs
    // just the cellClicked block, and the other 38 are skipped.
    if (activeCellChanging != null) {
      // isValueExpression is inherited; its answer alone decides between storing a deferred
      // expression and setting a fixed string on the component.
      if (isValueExpression(activeCellChanging)) {
        // The expression is wrapped with the current FacesContext from getFacesContext, so this
        // must run while a faces request is active.
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), activeCellChanging);
        // The key string matches the field and setter name, as in every block here; a copied block
        // with a mismatched key would register the expression under another event's name.
        targetComponent.setUnifiedValueExpression("activeCellChanging", expr);
      } else {
        // This branch casts to String, so a non-expression value of any other type makes this line
        // throw ClassCastException rather than be skipped.
        targetComponent.setActiveCellChanging((java.lang.String)activeCellChanging);
      }
    }
    
    if (activeCellChanged != null) {
      if (isValueExpression(activeCellChanged)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), activeCellChanged);
        targetComponent.setUnifiedValueExpression("activeCellChanged", expr);
      } else {
        targetComponent.setActiveCellChanged((java.lang.String)activeCellChanged);
      }
    }
    
    // The four cell edit-mode blocks repeat the pattern; each reads and writes only its own event,
    // so moving blocks around does not change the result.
    if (enteredEditMode != null) {
      if (isValueExpression(enteredEditMode)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), enteredEditMode);
        targetComponent.setUnifiedValueExpression("enteredEditMode", expr);
      } else {
        targetComponent.setEnteredEditMode((java.lang.String)enteredEditMode);
      }
    }
    
    if (enteringEditMode != null) {
      if (isValueExpression(enteringEditMode)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), enteringEditMode);
        targetComponent.setUnifiedValueExpression("enteringEditMode", expr);
      } else {
        targetComponent.setEnteringEditMode((java.lang.String)enteringEditMode);
      }
    }
    
    if (exitedEditMode != null) {
      if (isValueExpression(exitedEditMode)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), exitedEditMode);
        targetComponent.setUnifiedValueExpression("exitedEditMode", expr);
      } else {
        targetComponent.setExitedEditMode((java.lang.String)exitedEditMode);
      }
    }
    
    if (exitingEditMode != null) {
      if (isValueExpression(exitingEditMode)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), exitingEditMode);
        targetComponent.setUnifiedValueExpression("exitingEditMode", expr);
      } else {
        targetComponent.setExitingEditMode((java.lang.String)exitingEditMode);
      }
    }
    
    // Ajax request and response handlers; as elsewhere, an expression is stored unevaluated under
    // its key, while a literal is set directly through the typed setter.
    if (ajaxRequesting != null) {
      if (isValueExpression(ajaxRequesting)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), ajaxRequesting);
        targetComponent.setUnifiedValueExpression("ajaxRequesting", expr);
      } else {
        targetComponent.setAjaxRequesting((java.lang.String)ajaxRequesting);
      }
    }
    
    if (ajaxResponseCompleted != null) {
      if (isValueExpression(ajaxResponseCompleted)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), ajaxResponseCompleted);
        targetComponent.setUnifiedValueExpression("ajaxResponseCompleted", expr);
      } else {
        targetComponent.setAjaxResponseCompleted((java.lang.String)ajaxResponseCompleted);
      }
    }
    
    // Example for one event: if setCellClicked received an expression, the field is non-null,
    // isValueExpression accepts it, and it is registered under the key cellClicked; setCellClicked
    // on the component is not called in that case.
    if (cellClicked != null) {
      if (isValueExpression(cellClicked)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), cellClicked);
        targetComponent.setUnifiedValueExpression("cellClicked", expr);
      } else {
        targetComponent.setCellClicked((java.lang.String)cellClicked);
      }
    }
    
    if (cellUpdated != null) {
      if (isValueExpression(cellUpdated)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), cellUpdated);
        targetComponent.setUnifiedValueExpression("cellUpdated", expr);
      } else {
        targetComponent.setCellUpdated((java.lang.String)cellUpdated);
      }
    }
    
    if (cellUpdating != null) {
      if (isValueExpression(cellUpdating)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), cellUpdating);
        targetComponent.setUnifiedValueExpression("cellUpdating", expr);
      } else {
        targetComponent.setCellUpdating((java.lang.String)cellUpdating);
      }
    }
    
    // Column fix, move and sort come as before/after pairs; each half of a pair is handled
    // independently, so giving only one half sets only that one.
    if (columnFixed != null) {
      if (isValueExpression(columnFixed)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), columnFixed);
        targetComponent.setUnifiedValueExpression("columnFixed", expr);
      } else {
        targetComponent.setColumnFixed((java.lang.String)columnFixed);
      }
    }
    
    if (columnFixing != null) {
      if (isValueExpression(columnFixing)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), columnFixing);
        targetComponent.setUnifiedValueExpression("columnFixing", expr);
      } else {
        targetComponent.setColumnFixing((java.lang.String)columnFixing);
      }
    }
    
    if (columnMoved != null) {
      if (isValueExpression(columnMoved)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), columnMoved);
        targetComponent.setUnifiedValueExpression("columnMoved", expr);
      } else {
        targetComponent.setColumnMoved((java.lang.String)columnMoved);
      }
    }
    
    if (columnMoving != null) {
      if (isValueExpression(columnMoving)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), columnMoving);
        targetComponent.setUnifiedValueExpression("columnMoving", expr);
      } else {
        targetComponent.setColumnMoving((java.lang.String)columnMoving);
      }
    }
    
    if (columnSorted != null) {
      if (isValueExpression(columnSorted)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), columnSorted);
        targetComponent.setUnifiedValueExpression("columnSorted", expr);
      } else {
        targetComponent.setColumnSorted((java.lang.String)columnSorted);
      }
    }
    
    if (columnSorting != null) {
      if (isValueExpression(columnSorting)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), columnSorting);
        targetComponent.setUnifiedValueExpression("columnSorting", expr);
      } else {
        targetComponent.setColumnSorting((java.lang.String)columnSorting);
      }
    }
    
    // initialize is the one unpaired event; its block behaves exactly like the paired ones.
    if (initialize != null) {
      if (isValueExpression(initialize)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), initialize);
        targetComponent.setUnifiedValueExpression("initialize", expr);
      } else {
        targetComponent.setInitialize((java.lang.String)initialize);
      }
    }
    
    // Page change pair; a null in either field leaves that event unset on the component.
    if (pageChanged != null) {
      if (isValueExpression(pageChanged)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), pageChanged);
        targetComponent.setUnifiedValueExpression("pageChanged", expr);
      } else {
        targetComponent.setPageChanged((java.lang.String)pageChanged);
      }
    }
    
    if (pageChanging != null) {
      if (isValueExpression(pageChanging)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), pageChanging);
        targetComponent.setUnifiedValueExpression("pageChanging", expr);
      } else {
        targetComponent.setPageChanging((java.lang.String)pageChanging);
      }
    }
    
    // Row expand, collapse and selection events, six blocks in all, each guarded by its own null
    // check.
    if (rowExpanded != null) {
      if (isValueExpression(rowExpanded)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), rowExpanded);
        targetComponent.setUnifiedValueExpression("rowExpanded", expr);
      } else {
        targetComponent.setRowExpanded((java.lang.String)rowExpanded);
      }
    }
    
    if (rowExpanding != null) {
      if (isValueExpression(rowExpanding)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), rowExpanding);
        targetComponent.setUnifiedValueExpression("rowExpanding", expr);
      } else {
        targetComponent.setRowExpanding((java.lang.String)rowExpanding);
      }
    }
    
    if (rowCollapsed != null) {
      if (isValueExpression(rowCollapsed)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), rowCollapsed);
        targetComponent.setUnifiedValueExpression("rowCollapsed", expr);
      } else {
        targetComponent.setRowCollapsed((java.lang.String)rowCollapsed);
      }
    }
    
    if (rowCollapsing != null) {
      if (isValueExpression(rowCollapsing)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), rowCollapsing);
        targetComponent.setUnifiedValueExpression("rowCollapsing", expr);
      } else {
        targetComponent.setRowCollapsing((java.lang.String)rowCollapsing);
      }
    }
    
    if (rowSelectionChanged != null) {
      if (isValueExpression(rowSelectionChanged)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), rowSelectionChanged);
        targetComponent.setUnifiedValueExpression("rowSelectionChanged", expr);
      } else {
        targetComponent.setRowSelectionChanged((java.lang.String)rowSelectionChanged);
      }
    }
    
    if (rowSelectionChanging != null) {
      if (isValueExpression(rowSelectionChanging)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), rowSelectionChanging);
        targetComponent.setUnifiedValueExpression("rowSelectionChanging", expr);
      } else {
        targetComponent.setRowSelectionChanging((java.lang.String)rowSelectionChanging);
      }
    }
    
    // Data filtering and column filter events begin here and run through the filter edit-mode
    // blocks, all following the same choice between expression and literal.
    if (dataFiltering != null) {
      if (isValueExpression(dataFiltering)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), dataFiltering);
        targetComponent.setUnifiedValueExpression("dataFiltering", expr);
      } else {
        targetComponent.setDataFiltering((java.lang.String)dataFiltering);
      }
    }
    
    if (dataFiltered != null) {
      if (isValueExpression(dataFiltered)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), dataFiltered);
        targetComponent.setUnifiedValueExpression("dataFiltered", expr);
      } else {
        targetComponent.setDataFiltered((java.lang.String)dataFiltered);
      }
    }
    
    if (columnFilterAdded != null) {
      if (isValueExpression(columnFilterAdded)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), columnFilterAdded);
        targetComponent.setUnifiedValueExpression("columnFilterAdded", expr);
      } else {
        targetComponent.setColumnFilterAdded((java.lang.String)columnFilterAdded);
      }
    }
    
    // Filter dropdown display and hide events; four independent blocks, none of which reads
    // another's field.
    if (filterDropdownDisplaying != null) {
      if (isValueExpression(filterDropdownDisplaying)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), filterDropdownDisplaying);
        targetComponent.setUnifiedValueExpression("filterDropdownDisplaying", expr);
      } else {
        targetComponent.setFilterDropdownDisplaying((java.lang.String)filterDropdownDisplaying);
      }
    }
    
    if (filterDropdownDisplayed != null) {
      if (isValueExpression(filterDropdownDisplayed)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), filterDropdownDisplayed);
        targetComponent.setUnifiedValueExpression("filterDropdownDisplayed", expr);
      } else {
        targetComponent.setFilterDropdownDisplayed((java.lang.String)filterDropdownDisplayed);
      }
    }
    
    if (filterDropdownHiding != null) {
      if (isValueExpression(filterDropdownHiding)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), filterDropdownHiding);
        targetComponent.setUnifiedValueExpression("filterDropdownHiding", expr);
      } else {
        targetComponent.setFilterDropdownHiding((java.lang.String)filterDropdownHiding);
      }
    }
    
    if (filterDropdownHidden != null) {
      if (isValueExpression(filterDropdownHidden)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), filterDropdownHidden);
        targetComponent.setUnifiedValueExpression("filterDropdownHidden", expr);
      } else {
        targetComponent.setFilterDropdownHidden((java.lang.String)filterDropdownHidden);
      }
    }
    
    // Filter edit-mode events mirror the four cell edit-mode blocks earlier but use their own
    // fields and keys.
    if (filterEnteringEditMode != null) {
      if (isValueExpression(filterEnteringEditMode)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), filterEnteringEditMode);
        targetComponent.setUnifiedValueExpression("filterEnteringEditMode", expr);
      } else {
        targetComponent.setFilterEnteringEditMode((java.lang.String)filterEnteringEditMode);
      }
    }
    
    if (filterEnteredEditMode != null) {
      if (isValueExpression(filterEnteredEditMode)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), filterEnteredEditMode);
        targetComponent.setUnifiedValueExpression("filterEnteredEditMode", expr);
      } else {
        targetComponent.setFilterEnteredEditMode((java.lang.String)filterEnteredEditMode);
      }
    }
    
    if (filterExitingEditMode != null) {
      if (isValueExpression(filterExitingEditMode)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), filterExitingEditMode);
        targetComponent.setUnifiedValueExpression("filterExitingEditMode", expr);
      } else {
        targetComponent.setFilterExitingEditMode((java.lang.String)filterExitingEditMode);
      }
    }
    
    if (filterExitedEditMode != null) {
      if (isValueExpression(filterExitedEditMode)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), filterExitedEditMode);
        targetComponent.setUnifiedValueExpression("filterExitedEditMode", expr);
      } else {
        targetComponent.setFilterExitedEditMode((java.lang.String)filterExitedEditMode);
      }
    }
    
    // The last two blocks handle moreRowsRequesting and moreRowsReceived; together with the blocks
    // above they cover all 39 fields, and a new event would need its own block added here.
    if (moreRowsRequesting != null) {
      if (isValueExpression(moreRowsRequesting)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), moreRowsRequesting);
        targetComponent.setUnifiedValueExpression("moreRowsRequesting", expr);
      } else {
        targetComponent.setMoreRowsRequesting((java.lang.String)moreRowsRequesting);
      }
    }
    
    // Final block; nothing else runs after it, so the component holds exactly the handlers whose
    // fields were non-null when this method was called.
    if (moreRowsReceived != null) {
      if (isValueExpression(moreRowsReceived)) {
        UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), moreRowsReceived);
        targetComponent.setUnifiedValueExpression("moreRowsReceived", expr);
      } else {
        targetComponent.setMoreRowsReceived((java.lang.String)moreRowsReceived);
      }
    }
 

  }

}
