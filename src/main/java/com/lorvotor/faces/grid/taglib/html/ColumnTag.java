package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlColumn;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

/**
 * JSP tag for HtmlColumn covering movable, readOnly, resizable, sortBy, style, styleClass and the
 * locale parts language, country and variant. Fields are Object so each can hold a ValueExpression
 * or a plain String.
 */
public class ColumnTag extends UnifiedComponentTag {

    private Object movable;
    private Object readOnly;
    private Object resizable;
    private Object sortBy;
    private Object style;
    private Object styleClass;
    private Object language;
    private Object country;
    private Object variant;

    public String getComponentType() {
        return HtmlColumn.COMPONENT_TYPE;
    }

    public String getRendererType() {
        return HtmlColumn.RENDERER_TYPE;
    }

    /**
     * Initialize the tag to its brand new state.
     */
    @Override
    public void release() {
        // A null field makes setProperties skip that attribute, so clearing fields keeps a reused
        // tag from carrying old values.
        super.release();
        this.movable = null;
        this.readOnly = null;
        this.resizable = null;
        this.sortBy = null;
        this.style = null;
        this.styleClass = null;
        this.language = null;
        this.country = null;
        this.variant = null;
    }

    /**
     * Setters only store the expression. Evaluation or conversion happens in setProperties.
     */
    public void setMovable(ValueExpression newValue) {
        movable = newValue;
    }

    public void setReadOnly(ValueExpression newValue) {
        readOnly = newValue;
    }

    public void setResizable(ValueExpression newValue) {
        resizable = newValue;
    }

    public void setSortBy(ValueExpression newValue) {
        sortBy = newValue;
    }

    public void setStyle(ValueExpression newValue) {
        style = newValue;
    }

    public void setStyleClass(ValueExpression newValue) {
        styleClass = newValue;
    }

    /**
     * @return the language
     */
    public Object getLanguage() {
        // Returns the stored value unevaluated: a ValueExpression, a String or null.
        return language;
    }

    /**
     * @param language the language to set
     */
    public void setLanguage(ValueExpression language) {
        this.language = language;
    }

    /**
     * @return the country
     */
    public Object getCountry() {
        return country;
    }

    /**
     * @param country the country to set
     */
    public void setCountry(ValueExpression country) {
        this.country = country;
    }

    /**
     * @return the variant
     */
    public Object getVariant() {
        return variant;
    }

    /**
     * @param variant the variant to set
     */
    public void setVariant(ValueExpression variant) {
        this.variant = variant;
    }

    /**
     * Boolean attributes with a literal expression are parsed with Boolean.valueOf. Non-literal
     * expressions are stored on the component under their property name. sortBy, style and
     * styleClass are always stored as expressions, never parsed.
     */
    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);

        // Throws ClassCastException if the component is not an HtmlColumn.
        HtmlColumn targetComponent = (HtmlColumn) component;
        boolean handled = true;

        // Movable
        if (handled && movable != null) {
            if (this.isValueExpression(movable)) {
                //see if it is a Unified object. if not, then wrap it in one
                UnifiedValueExpression expr;
                expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), movable);

                // Only a case-insensitive "true" gives true. "false", "no" or "1" all give false.
                if (expr.isLiteral()) {
                    targetComponent.setMovable(Boolean.valueOf(expr.getExpressionString()));
                } else {
                    targetComponent.setUnifiedValueExpression("movable", expr);
                }
            } else {
                targetComponent.setMovable(Boolean.valueOf((String) movable));
            }
        }


        // resizable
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

        // sortBy
        if (sortBy != null) {
            if (this.isValueExpression(sortBy)) {
                //see if it is a Unified object. if not, then wrap it in one
                UnifiedValueExpression expr;
                expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), sortBy);

                // sortBy is not checked for isLiteral, so even a constant expression is stored as
                // an expression.
                targetComponent.setUnifiedValueExpression("sortBy", expr);
            } else {
                targetComponent.setSortBy((String) sortBy);
            }
        }

        //style
        if (style != null) {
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
            if (this.isValueExpression(styleClass)) {
                //see if it is a Unified object. If not then wrap it in one
                UnifiedValueExpression expr;
                expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), styleClass);

                targetComponent.setUnifiedValueExpression("styleClass", expr);
            } else {
                targetComponent.setStyleClass((String) styleClass);
            }
        }

        // readOnly
        if (handled && readOnly != null) {
            if (this.isValueExpression(readOnly)) {
                //see if it is a Unified object. if not, then wrap it in one
                UnifiedValueExpression expr;
                expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), readOnly);

                // Same outcome as the other booleans, with the branches in reverse order.
                if (!expr.isLiteral()) {
                    targetComponent.setUnifiedValueExpression("readOnly", expr);
                } else {
                    targetComponent.setReadOnly(Boolean.valueOf(expr.getExpressionString()));
                }
            } else {

                // Case-insensitive: "TRUE" and "True" give true, anything else gives false. A
                // value that is not a String throws ClassCastException here.
                targetComponent.setReadOnly(((String) readOnly).toLowerCase().equals("true"));
            }

        }

        // language
        if (language != null) {
            // Locale parts are strings, so a literal expression is passed on as its text without
            // conversion. "en", "US" and an empty variant, for example, pass through unchanged.
            if (this.isValueExpression(language)) {
                //see if it is a Unified object. if not, then wrap it in one
                UnifiedValueExpression expr;
                expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), language);
                if (expr.isLiteral()) {
                    targetComponent.setLanguage(expr.getExpressionString());
                } else {
                    targetComponent.setUnifiedValueExpression("language", expr);
                }
            } else {
                targetComponent.setLanguage((String) language);
            }
        }

        // country
        if (country != null) {
            if (this.isValueExpression(country)) {
                //see if it is a Unified object. if not, then wrap it in one
                UnifiedValueExpression expr;
                expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), country);
                if (expr.isLiteral()) {
                    targetComponent.setCountry(expr.getExpressionString());
                } else {
                    targetComponent.setUnifiedValueExpression("country", expr);
                }
            } else {
                targetComponent.setCountry((String) country);
            }
        }

        // variant
        if (variant != null) {
            if (this.isValueExpression(variant)) {
                //see if it is a Unified object. if not, then wrap it in one
                UnifiedValueExpression expr;
                expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), variant);
                if (expr.isLiteral()) {
                    targetComponent.setVariant(expr.getExpressionString());
                } else {
                    targetComponent.setUnifiedValueExpression("variant", expr);
                }
            } else {
                targetComponent.setVariant((String) variant);
            }
        }
    }
}
