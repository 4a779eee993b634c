/*
 * Holds the CSS classes a grid applies to its active cell, column and row, starting from fixed
 * defaults that setters can replace. Each getter passes its stored field and the value expression
 * for the matching property name to DataBindingHelper.getBoundProperty and returns the result.
 * saveState packs the superclass state and the three fields into a four-slot array, and
 * restoreState unpacks that array slot by slot, so the two methods must change together.
 */
package com.lorvotor.faces.grid.component.html;

import com.lorvotor.faces.grid.component.GridActivation;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;

import javax.faces.context.FacesContext;

/** Represents the activation settings of a grid */
public class HtmlGridActivation extends GridActivation {

    public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.GridActivation";
    public static String COMPONENT_TYPE = "com.lorvotor.faces.grid.HtmlGridActivation";
    public static String RENDERER_TYPE = null;
    /**
     * These three defaults stay in the fields below until a setter or restoreState replaces them.
     */
    protected static final String DEFAULT_CSSCLASS_ACTIVE_CELL = "igGridCellActive";
    protected static final String DEFAULT_CSSCLASS_ACTIVE_COLUMN = "igGridColumnActive";
    protected static final String DEFAULT_CSSCLASS_ACTIVE_ROW = "igGridRowActive";

        
    /**
     * Starts at the default, so a getter has a value to pass even when no setter has run.
     */
    private String activeCellStyleClass = DEFAULT_CSSCLASS_ACTIVE_CELL;
    private String activeColumnStyleClass = DEFAULT_CSSCLASS_ACTIVE_COLUMN;
    private String activeRowStyleClass = DEFAULT_CSSCLASS_ACTIVE_ROW; 
    
    
    public HtmlGridActivation(){
        // Passing null leaves this component with no renderer type.
        this.setRendererType(RENDERER_TYPE);
    }
    
    
    /** @inheritDoc */
    @Override
    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    
    /**
     * Gets the CSS class applied to the activated cells
     * @return {@link String} the CSS class 
     */
    @Override 
    public String getActiveCellStyleClass() {
        // The literal "activeCellStyleClass" is the key for the value expression. The column and
        // row getters follow the same pattern with their own keys.
        return DataBindingHelper.getBoundProperty(
                                                                    this.getFacesContext(),
                                                                    this.activeCellStyleClass,
                                                                    this.getUnifiedValueExpression("activeCellStyleClass"));
    }
    
    
    /**
     * Gets the css class applied to a column once it's being activated 
     * @return {@link String} the css class applied to a column once it's being activated 
     */
    @Override 
    public String getActiveColumnStyleClass(){
        return DataBindingHelper.getBoundProperty(
                                                                    this.getFacesContext(),
                                                                    this.activeColumnStyleClass,
                                                                    this.getUnifiedValueExpression("activeColumnStyleClass"));
    }
    
    
    /**
     * Gets the css class applied to a row once it's being activated
     * @return {@link String} css class applied to a row once it's being activated
     */
    @Override 
    public String getActiveRowStyleClass(){
        return DataBindingHelper.getBoundProperty(
                                                                    this.getFacesContext(),
                                                                    this.activeRowStyleClass,
                                                                    this.getUnifiedValueExpression("activeRowStyleClass"));
    }
    
    
    @Override 
    public void setActiveCellStyleClass(String cssClass){
        // The value is stored exactly as given, including null.
        this.activeCellStyleClass = cssClass;
    }
    
    
    @Override 
    public void setActiveColumnStyleClass(String cssClass){
        this.activeColumnStyleClass = cssClass;
    }
    
    
    @Override 
    public void setActiveRowStyleClass(String cssClass){
        this.activeRowStyleClass = cssClass;
    }
    
    
    @Override
    public void restoreState(FacesContext facesContext, Object state) {
        // The state must be the four-slot array built by saveState. Any other shape throws on the
        // cast or on an index.
        Object[] values = (Object[]) state;
    
        // Slot 0 goes to the superclass first, then slots 1 to 3 refill the cell, column and row
        // classes.
        super.restoreState(facesContext, values[0]);
        this.activeCellStyleClass = (String)values[1];
        this.activeColumnStyleClass = (String)values[2];
        this.activeRowStyleClass= (String)values[3];
    }


    @Override
    public Object saveState(FacesContext facesContext) {
        // The layout is 0 superclass state, 1 cell, 2 column, 3 row class. restoreState reads
        // these exact indices, so adding a field means growing the array and updating both
        // methods.
        Object[] values = new Object[4];
        values[0] = super.saveState(facesContext);
        values[1] = this.activeCellStyleClass;
        values[2] = this.activeColumnStyleClass;
        values[3] = this.activeRowStyleClass;
        return values;
    }
}
