package com.lorvotor.faces.grid.component.html;

import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;

import javax.faces.context.FacesContext;

/** Represents a UI grid control. */
public class HtmlGridView extends GridView {

    public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.GridView";
    public static String COMPONENT_TYPE = "com.lorvotor.faces.grid.HtmlGridView";
    public static String RENDERER_TYPE = "com.lorvotor.faces.grid.GridViewRenderer";


    /**
     * Every appearance field starts null and is held locally. Each getter combines it, through
     * DataBindingHelper, with the value expression of the same attribute name.
     */
    private String columnFooterStyleClass = null;
    private String columnHeaderStyleClass = null;
    private String columnStyleClass = null;
    private String footerStyleClass = null;
    private String headerStyleClass = null;
    private String rowAlternateStyleClass = null;
    private String rowHoverStyleClass = null;
    private String rowSelectedStyleClass = null;
    private String rowStyleClass = null;

    
    /**
     * style holds inline CSS declarations, while the *StyleClass fields hold CSS class names.
     */
    private String style = null;
    private String styleClass = null;

    /** @inheritDoc */
    @Override
    public String getFamily() {
        return COMPONENT_FAMILY;
    }
    
    /** 
     * Gets the CSS class applied to column footers
     * @return {@link String} the CSS class applied to column footers
     */
    public String getColumnFooterStyleClass(){        
        // The local value and the expression bound as "columnFooterStyleClass" go to the helper,
        // which chooses the result. The other getters follow the same pattern with their own
        // attribute names.
        return DataBindingHelper.getBoundProperty(
                                                this.getFacesContext(),
                                                this.columnFooterStyleClass,
                                                this.getUnifiedValueExpression("columnFooterStyleClass"));
    }
    
    
    /** 
     * Gets the CSS class applied to column headers
     * @return {@link String} the CSS class applied to column headers
     */
    public String getColumnHeaderStyleClass(){
        return DataBindingHelper.getBoundProperty(
                                                                            this.getFacesContext(), 
                                                                            this.columnHeaderStyleClass,
                                                                            this.getUnifiedValueExpression("columnHeaderStyleClass"));
    }
    
    
    /** 
     * Gets the CSS class applied to columns
     * @return {@link String} the CSS class applied to columns
     */
    public String getColumnStyleClass(){
        return DataBindingHelper.getBoundProperty(
                                                                            this.getFacesContext(), 
                                                                            this.columnStyleClass,
                                                                            this.getUnifiedValueExpression("columnStyleClass"));
    }
    
    
    /** 
     * Gets the CSS class applied to the footer
     * @return {@link String} the CSS class applied to the footer
     */
    public String getFooterStyleClass(){
        return DataBindingHelper.getBoundProperty(
                                                                            this.getFacesContext(), 
                                                                            this.footerStyleClass,
                                                                            this.getUnifiedValueExpression("footerStyleClass"));
    }
    
    
    /** 
     * Gets the CSS class applied to the header
     * @return {@link String} the CSS class applied to the header
     */
    public String getHeaderStyleClass(){
        return DataBindingHelper.getBoundProperty(
                                                                            this.getFacesContext(), 
                                                                            this.headerStyleClass,
                                                                            this.getUnifiedValueExpression("headerStyleClass"));
    }
    
    
    /** 
     * Gets the class applied to the alternate rows in the grid
     * @return {@link String} the class applied to the alternate rows in the grid
     */
    public String getRowAlternateStyleClass(){
        // Applied to alternating rows. Whether it adds to or replaces rowStyleClass is left to the
        // renderer.
        return DataBindingHelper.getBoundProperty(
                                                                            this.getFacesContext(), 
                                                                            this.rowAlternateStyleClass,
                                                                            this.getUnifiedValueExpression("rowAlternateStyleClass"));
    }
    
    
    /** 
     * Gets the class applied to the rows when the mouse pointer hovers 
     * over on these rows.
     * @return {@link String} the class applied when mouse hovers on a row
     */
    public String getRowHoverStyleClass(){
        return DataBindingHelper.getBoundProperty(
                                                                            this.getFacesContext(), 
                                                                            this.rowHoverStyleClass,
                                                                            this.getUnifiedValueExpression("rowHoverStyleClass"));
    }
    
    
    /** 
     * Gets the class applied to the selected rows
     * @return {@link String} the styleclass applied to the selected rows
     */
    public String getRowSelectedStyleClass(){
        return DataBindingHelper.getBoundProperty(
                                                                            this.getFacesContext(), 
                                                                            this.rowSelectedStyleClass,
                                                                            this.getUnifiedValueExpression("rowSelectedStyleClass"));
    }

    
    /** 
     * Gets the class applied to the rows by default
     * @return {@link String} the class applied on the grid rows by default
     */
    public String getRowStyleClass(){
        return DataBindingHelper.getBoundProperty(
                                                                            this.getFacesContext(), 
                                                                            this.rowStyleClass,
                                                                            this.getUnifiedValueExpression("rowStyleClass"));
    }

    
    /** 
     * Gets the general CSS styles that are applied on the grid
     * @return {@link String} general CSS styles that are applied on the grid 
     */
    public String getStyle(){
        return DataBindingHelper.getBoundProperty(
                                                                            this.getFacesContext(), 
                                                                            this.style,
                                                                            this.getUnifiedValueExpression("style"));
    }
    
    
    /** 
     * Gets the general CSS class used by the grid
     * @return {@link String} the general CSS class used by the grid
     */
    public String getStyleClass(){
        // Reads the field without "this."; it behaves the same as the other getters.
        return DataBindingHelper.getBoundProperty(
                                                                            this.getFacesContext(), 
                                                                            styleClass,
                                                                            this.getUnifiedValueExpression("styleClass"));
    }
    
    
    /** 
     * Sets the CSS class applied to column footers
     * @param columnFooterStyleClass {@link String} the CSS class applied to column footers
     */
    public void setColumnFooterStyleClass(String columnFooterStyleClass){
        // Setters store their argument as given. Null clears the local value, leaving only a bound
        // expression, if any, for the helper.
        this.columnFooterStyleClass = columnFooterStyleClass;
    }
    
    
    /** 
     * Sets the CSS class applied to column headers
     * @param columnHeaderStyleClass {@link String} the CSS class applied to column headers
     */
    public void setColumnHeaderStyleClass(String columnHeaderStyleClass){
        this.columnHeaderStyleClass = columnHeaderStyleClass;
    }
    
    
    /** 
     * Sets the CSS class applied to columns
     * @param columnStyleClass {@link String} the CSS class applied to columns
     */
    public void setColumnStyleClass(String columnStyleClass){
        this.columnStyleClass = columnStyleClass;
    }
    
    
    /** 
     * Sets the CSS class applied to the footer
     * @param footerStyleClass {@link String} the CSS class applied to the footer
     */
    public void setFooterStyleClass(String footerStyleClass){
        this.footerStyleClass = footerStyleClass;
    }
    
    
    /** 
     * Sets the CSS class applied to the header
     * @param headerStyleClass {@link String} the CSS class applied to the header
     */
    public void setHeaderStyleClass(String headerStyleClass){
        this.headerStyleClass = headerStyleClass;
    }
    
    
    /** 
     * Sets the class applied to the alternate rows in the grid
     * @param rowAlternateStyleClass {@link String} the class applied to the alternate rows in the grid
     */
    public void setRowAlternateStyleClass(String rowAlternateStyleClass){
        this.rowAlternateStyleClass = rowAlternateStyleClass;
    }
        
    
    /** 
     * Sets the class applied to the rows when the mouse pointer hovers 
     * over on these rows.
     * @param rowHoverStyleClass {@link String} the class applied when mouse hovers on a row
     */
    public void setRowHoverStyleClass(String rowHoverStyleClass){
        this.rowHoverStyleClass = rowHoverStyleClass;
    }
    
    
    /** 
     * Sets the class applied to the selected rows
     * @param rowSelectedStyleClass {@link String} the styleclass applied to the selected rows
     */
    public void setRowSelectedStyleClass(String rowSelectedStyleClass){
        this.rowSelectedStyleClass = rowSelectedStyleClass;
    }

    
    /** 
     * Sets the class applied to the rows by default
     * @param rowStyleClass {@link String} the class applied on the grid rows by default
     */
    public void setRowStyleClass(String rowStyleClass){
        this.rowStyleClass = rowStyleClass;
    }
    
    
    /** 
     * Sets the general CSS styles that are applied on the grid
     * @param style {@link String} general CSS styles that are applied on the grid 
     */
    public void setStyle(String style){
        this.style = style;
    }
    
    
    /** 
     * Sets the general CSS class used by the grid
     * @param styleClass {@link String} the general CSS class used by the grid
     */
    public void setStyleClass(String styleClass){
        this.styleClass = styleClass;
    }
    
    
    @Override
    public void restoreState(FacesContext facesContext, Object state) {
        // State must be the twelve-slot array built by saveState. Anything else fails with
        // ClassCastException or ArrayIndexOutOfBoundsException before any field is set.
        Object[] values = (Object[]) state;
    
        // Slot 0 is the superclass state and is restored before this class's fields, mirroring the
        // write order in saveState.
        super.restoreState(facesContext, values[0]);
        
        // Slots 1 to 9 hold the style classes in field declaration order. Each index here must
        // match the one saveState writes.
        this.columnFooterStyleClass = (String) values[1];
        this.columnHeaderStyleClass = (String) values[2];
        this.columnStyleClass= (String) values[3];
        this.footerStyleClass = (String) values[4];
        this.headerStyleClass = (String) values[5];
        this.rowAlternateStyleClass = (String) values[6];
        this.rowHoverStyleClass = (String) values[7];
        this.rowSelectedStyleClass = (String) values[8];
        this.rowStyleClass = (String) values[9];        
        // Slots 10 and 11 hold the inline style and the general class.
        this.style = (String) values[10];
        this.styleClass = (String) values[11]; 
    }


    @Override
    public Object saveState(FacesContext facesContext) {
        // Twelve slots: 0 superclass, 1 to 9 style classes, 10 style, 11 styleClass. A new field
        // takes slot 12, making the array 13 long, and restoreState must read index 12.
        // Renumbering existing slots would load values into the wrong fields.
        Object[] values = new Object[12];    
        values[0] = super.saveState(facesContext);    
        
        values[1] = this.columnFooterStyleClass;
        values[2] = this.columnHeaderStyleClass;
        values[3] = this.columnStyleClass;
        values[4] = this.footerStyleClass;
        values[5] = this.headerStyleClass;
        values[6] = this.rowAlternateStyleClass;
        values[7] = this.rowHoverStyleClass;
        values[8] = this.rowSelectedStyleClass;
        values[9] = this.rowStyleClass;
        
        values[10] = this.style;
        values[11] = this.styleClass;      
        
        // JSF hands this array back unchanged as the state argument of restoreState.
        return values;
    }
        
}
