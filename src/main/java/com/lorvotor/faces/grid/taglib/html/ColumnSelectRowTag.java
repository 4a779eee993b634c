/*
 * Acts as the JSP tag for a select-row grid column: the container calls the setters with attribute
 * expressions, then setProperties with a component of the type named by getComponentType, and
 * release to reset the instance. setProperties copies each non-null attribute onto the
 * HtmlColumnSelectRow. For the boolean attributes, a literal expression is parsed to a Boolean, a
 * dynamic one is stored on the component under the property name, and any other value is parsed as
 * text. The style attributes skip the literal check and pass every expression through unchanged.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlColumnSelectRow;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

public class ColumnSelectRowTag extends UnifiedComponentTag {
   
    /**
     * Each attribute field is typed Object and stays null until its setter runs. Null means the
     * attribute was absent, so setProperties leaves that component property untouched.
     */
    private Object showSelectAll;
    private Object defaultSelected;
    private Object style;
    private Object styleClass;
    private Object movable;
    private Object resizable;

    /**
     * Together with getRendererType, this names the component and renderer that the tag machinery
     * creates before passing the instance to setProperties. Both values come from constants on
     * HtmlColumnSelectRow.
     */
    public String getComponentType() {
        return HtmlColumnSelectRow.COMPONENT_TYPE;
    }

    public String getRendererType() {
        return HtmlColumnSelectRow.RENDERER_TYPE;
    }

    public static final String DEFAULT_TAG_NAME = "columnSelectRow";

    /**
     * Initialize the tag to its brand new state.
     */
    @Override
    public void release() {
        // The parent state is reset first, then each attribute goes back to null, so an instance
        // reused for another element carries no values from the previous one.
        super.release();
        showSelectAll = null;
        defaultSelected = null;
        style = null;
        styleClass = null;
        defaultSelected = null;
        movable = null;
        resizable = null;
    }

    public ColumnSelectRowTag() {
        super();
    }

    /**
     * Each setter stores the expression as given, without evaluating it. Parsing or deferring
     * happens later in setProperties.
     */
    public void setShowSelectAll(ValueExpression newValue) {
        showSelectAll = newValue;
    }

    public void setDefaultSelected(ValueExpression newValue) {
        defaultSelected = newValue;
    }

    public void setStyle(ValueExpression newValue) {
        style = newValue;
    }

    public void setStyleClass(ValueExpression newValue) {
        styleClass = newValue;
    }
    
    public void setMovable(ValueExpression newValue)
    {
        movable = newValue;
    }    

    public void setResizable(ValueExpression newValue)
    {
        resizable = newValue;
    }

    @Override
    protected void setProperties(UIComponent component) {
        // The superclass applies the common attributes first. The cast below assumes the component
        // was created from getComponentType; any other component type throws ClassCastException.
        super.setProperties(component);
        HtmlColumnSelectRow targetComponent = (HtmlColumnSelectRow) component;
        boolean handled = true;

        // defaultSelected
        if (defaultSelected != null) {
            // A literal expression such as defaultSelected="true" with no EL is parsed once here
            // and kept as a plain Boolean. Only a dynamic expression is handed to the component,
            // stored under the name "defaultSelected" so it can be evaluated later.
            if (this.isValueExpression(defaultSelected)) {
                //see if it is a Unified object. If not then wrap it in one
                UnifiedValueExpression expr;
                expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), defaultSelected);

                if (expr.isLiteral()) {
                    targetComponent.setDefaultSelected(Boolean.valueOf(expr.getExpressionString()));
                } else {
                    targetComponent.setUnifiedValueExpression("defaultSelected", expr);
                }
            } else {
                // Boolean.valueOf gives true only for "true" ignoring case, so "TRUE" gives true
                // while "yes", "1" or an empty string all give false.
                targetComponent.setDefaultSelected(Boolean.valueOf((String) defaultSelected));
            }
        }

// ShowSelectAll
        if (handled && showSelectAll != null) {
            // Uses the same pattern as defaultSelected: a literal is parsed to a Boolean, and a
            // dynamic expression is stored under "showSelectAll".
            if (this.isValueExpression(showSelectAll)) {
                //see if it is a Unified object. If not then wrap it in one
                UnifiedValueExpression expr;
                expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), showSelectAll);

                if (expr.isLiteral()) {
                    targetComponent.setShowSelectAll(Boolean.valueOf(expr.getExpressionString()));
                } else {
                    targetComponent.setUnifiedValueExpression("showSelectAll", expr);
                }
            } else {
                targetComponent.setShowSelectAll(Boolean.valueOf((String) showSelectAll));
            }
        }

        if (defaultSelected != null) {
            if (this.isValueExpression(defaultSelected)) {
                //see if it is a Unified object. If not then wrap it in one
                UnifiedValueExpression expr;
                expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), defaultSelected);

                if (expr.isLiteral()) {
                    targetComponent.setDefaultSelected(Boolean.valueOf(expr.getExpressionString()));
                } else {
                    targetComponent.setUnifiedValueExpression("defaultSelected", expr);
                }
            } else {
                targetComponent.setDefaultSelected(Boolean.valueOf((String) defaultSelected));
            }
        }

        //style
        if (style != null) {
            // Unlike the boolean attributes, there is no literal check here. Even a literal style
            // expression is handed over as an expression rather than through setStyle.
            if (this.isValueExpression(style)) {
                //see if it is a Unified object. If not then wrap it in one
                UnifiedValueExpression expr;
                expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), style);

                targetComponent.setUnifiedValueExpression("style", expr);
            } else {
                targetComponent.setStyle((String) style);
            }
        }

        // styleClass
        if (styleClass != null) {
            // Handled the same way as style: any expression is passed on unchanged under
            // "styleClass", and plain text goes to setStyleClass.
            if (this.isValueExpression(styleClass)) {
                //see if it is a Unified object. If not then wrap it in one
                UnifiedValueExpression expr;
                expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), styleClass);

                targetComponent.setUnifiedValueExpression("styleClass", expr);
            } else {
                targetComponent.setStyleClass((String) styleClass);
            }
        }
        
        // Uses the same boolean pattern as defaultSelected. For example, a literal "false" becomes
        // Boolean.FALSE, and an EL expression is stored under "movable".
        if (handled && movable != null) {
            if (this.isValueExpression(movable)) {
                //see if it is a Unified object. if not, then wrap it in one
                UnifiedValueExpression expr;
                expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), movable);

                if (expr.isLiteral()) {
                    targetComponent.setMovable(Boolean.valueOf(expr.getExpressionString()));
                } else {
                    targetComponent.setUnifiedValueExpression("movable", expr);
                }
            } else {
                targetComponent.setMovable(Boolean.valueOf((String) movable));
            }
        }

        // This is the last attribute applied, and it uses the same literal-or-deferred choice as
        // movable, storing dynamic expressions under "resizable".
        if (handled && resizable != null) {
            if (this.isValueExpression(resizable)) {
                //see if it is a Unified object. if not, then wrap it in one
                UnifiedValueExpression expr;
                expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), resizable);

                if (expr.isLiteral()) {
                    targetComponent.setResizable(Boolean.valueOf(expr.getExpressionString()));
                } else {
                    targetComponent.setUnifiedValueExpression("resizable", expr);
                }
            } else {
                targetComponent.setResizable(Boolean.valueOf((String) resizable));
            }
        }        
        
    }
}
