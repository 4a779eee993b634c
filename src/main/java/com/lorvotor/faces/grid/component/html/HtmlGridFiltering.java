package com.lorvotor.faces.grid.component.html;

import com.lorvotor.faces.grid.component.GridFiltering;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;

import javax.faces.context.FacesContext;

/** Represents the filtering settings of a grid */
public class HtmlGridFiltering extends GridFiltering {

    public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.GridFiltering";
    public static String COMPONENT_TYPE = "com.lorvotor.faces.grid.HtmlGridFiltering";
    /**
     * This component names a renderer, so JSF delegates its encoding to the renderer registered
     * under this type.
     */
    public static String RENDERER_TYPE = "com.lorvotor.faces.grid.HtmlGridFilteringRenderer";
        
    /**
     * All style fields start null. Until a setter runs, the getters hand null to the helper as the
     * local value.
     */
    private String style = null;
    private String styleClass = null;
    
    private String dropDownStyle = null;
    private String dropDownStyleClass = null;
    
    private String dropDownItemStyleClass = null;
    private String dropDownItemStyle = null;
    
    /** {@link HtmlGridFiltering} constructor */
    public HtmlGridFiltering(){
        this.setRendererType(RENDERER_TYPE);
    }
    
    /** @inheritDoc */
    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    
    /**
     * Gets the custom css styles for the dropdown drawing area
     * @return {@link String} custom css styles for the dropdown drawing area
     */
    public String getDropDownStyle() {
        return DataBindingHelper.getBoundProperty(
                                                                this.getFacesContext(),
                                                                dropDownStyle,
                                                                this.getUnifiedValueExpression("dropDownStyle"));
    }
    
    
    /**
     * Gets the custom css styles for a dropdown item
     * @return  {@link String} custom css styles for a dropdown item
     */
    public String getDropDownItemStyle() {
        return DataBindingHelper.getBoundProperty(
                                                                this.getFacesContext(),
                                                                dropDownItemStyle,
                                                                this.getUnifiedValueExpression("dropDownItemStyle"));
    }
    
    
    /**
     * Sets the custom css styles for a dropdown item
     * @param style {@link String} custom css styles for a dropdown item
     */
    public void setDropDownItemStyle(String style) {
        dropDownItemStyle=style;
    }
    
    
    /**
     * Sets the custom css styles for the drawing area of the dropdown items
     * @param style {@link String} custom css styles for the drawing area of the dropdown items
     */
    public void setDropDownStyle(String style) {
        dropDownStyle=style;
    }
    
    
    /**
     * Gets the css class applied to the dropdown filtering area 
     * @return {@link String} the css class applied to the dropdown filtering area 
     */
    public String getDropDownStyleClass() {
        return DataBindingHelper.getBoundProperty(
                                                                this.getFacesContext(),
                                                                dropDownStyleClass,
                                                                this.getUnifiedValueExpression("dropDownStyleClass"));
    }
    
    
    /**
     *  Sets the css class applied to the dropdown filtering area 
     * @param cssClass {@link String}  css class applied to the dropdown filtering area 
     */
    public void setDropDownStyleClass(String cssClass) {
        dropDownStyleClass=cssClass;
    }
    
    
    /**
     * Gets the custom css styles for the overall filtering area
     * @return {@link String} custom css styles for the overall filtering area
     */ 
    public String getStyle(){
        // Passes the local field and the expression bound under "style" to the helper, which
        // decides the returned value.
        return DataBindingHelper.getBoundProperty(
                                                                this.getFacesContext(),
                                                                style,
                                                                this.getUnifiedValueExpression("style"));
    }
    
    
    /**
     * Gets the css class applied to the overall filtering area
     * @return {@link String} the css class applied to the overall filtering area
     */
    public String getStyleClass() {
        // Same pattern as getStyle, using the expression bound under "styleClass".
        return DataBindingHelper.getBoundProperty(
                                                                this.getFacesContext(),
                                                                styleClass,
                                                                this.getUnifiedValueExpression("styleClass"));
    }

    public void setStyleClass(String cssClass) {
        // Stores the argument as given. Null clears the local class.
        styleClass=cssClass;
    }
    
    /**
     * Sets the css class applied to each dropdown filtering item
     * @param cssClass {@link String} css class applied to each dropdown filtering item
     */

    public void setDropDownItemStyleClass(String cssClass) {
        dropDownItemStyleClass=cssClass;
    }

    /**
     * Gets the css class applied to each dropdown filtering item
     * @return {@link String} the css class applied to each dropdown filtering item
     */
    public String getDropDownItemStyleClass() {
        return DataBindingHelper.getBoundProperty(
                                                                this.getFacesContext(),
                                                                dropDownItemStyleClass,
                                                                this.getUnifiedValueExpression("dropDownItemStyleClass"));
    }

    
    /**
     *  Sets the css styles applied to the overall filtering area
     * @param cssStyle {@link String} css styles applied to the overall filtering area
     */
    public void setStyle(String cssStyle){
        // Inline CSS text, not a class name. Stored as given, null included.
        this.style =cssStyle;
    }
        
    @Override
    /** @inheritDoc */
    public void restoreState(FacesContext facesContext, Object state) {
        // State must be the seven-slot array built by saveState. A different shape throws on the
        // cast or the index.
        Object[] values = (Object[]) state;
    
        // Superclass state sits in slot 0 and is restored first, matching saveState.
        super.restoreState(facesContext, values[0]);

        this.style = (String)values[1];
        this.styleClass = (String)values[2];
        this.dropDownStyle = (String)values[3];
        this.dropDownStyleClass = (String)values[4];
        this.dropDownItemStyle = (String)values[5];
        this.dropDownItemStyleClass = (String)values[6];
    }


    @Override
    /** @inheritDoc */
    public Object saveState(FacesContext facesContext) {
        // Layout is 0 superclass, 1 style, 2 styleClass, 3 to 6 the dropdown styles and classes.
        // restoreState reads these exact indices, so keep the two methods in step.
        Object[] values = new Object[7];
        values[0] = super.saveState(facesContext);
        
        values[1] = this.style;
        values[2] = this.styleClass;
        values[3] = this.dropDownStyle;
        values[4] = this.dropDownStyleClass;
        values[5] = this.dropDownItemStyle;
        values[6] = this.dropDownItemStyleClass;
        
        return values;
    }
}
