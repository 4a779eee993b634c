/*
 * Copies the showSelectAll, defaultSelected, style and styleClass attributes of a Facelets page
 * tag onto a newly created HtmlColumnSelectRow. The constructor looks each attribute up once from
 * the tag configuration. onComponentCreated then makes one of three choices per attribute: hand a
 * deferred expression to the component, parse the literal text, or evaluate the attribute right
 * away against the FaceletContext and store the result.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlColumnSelectRow;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

public class ColumnSelectRowTagHandler extends ComponentHandler {

    /**
     * Each field is null when the page omits that attribute, and that null is how
     * onComponentCreated skips it.
     */
    private TagAttribute showSelectAll;
    private TagAttribute defaultSelected;
    private TagAttribute style;
    private TagAttribute styleClass;

    public ColumnSelectRowTagHandler(ComponentConfig config) {
        super(config);
        defaultSelected = this.getAttribute("defaultSelected");
        showSelectAll = this.getAttribute("showSelectAll");
        style = this.getAttribute("style");
        styleClass = this.getAttribute("styleClass");
    }

    /**
     * Runs when the component is first created, so a value taken by an evaluation branch is
     * computed at that moment and stored as a plain value.
     */
    @Override
    protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
        // narrow to our Component
        HtmlColumnSelectRow targetComponent = (HtmlColumnSelectRow) c;

        if (showSelectAll != null) {
            // The raw attribute text is tested first. Text that isValueExpression accepts is kept
            // as an expression on the component, and only other text reaches the literal or
            // evaluation branches.
            if (UnifiedComponentTag.isValueExpression(showSelectAll.getValue())) {
                targetComponent.setUnifiedValueExpression("showSelectAll", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), showSelectAll.getValue()));
            } else if (showSelectAll.isLiteral()) {
                // Literal text is parsed with Boolean.valueOf: "True" or "true" gives true, and
                // anything else gives false.
                targetComponent.setShowSelectAll(Boolean.valueOf(showSelectAll.getValue()));
            } else {
                // The attribute is evaluated now. A Boolean result is used directly; otherwise the
                // attribute is evaluated a second time and cast to String, where a null result
                // gives false and a result of any other type fails the cast.
                Object o = showSelectAll.getObject(ctx);
                if (o instanceof Boolean) {
                    targetComponent.setShowSelectAll((Boolean) o);
                } else {
                    targetComponent.setShowSelectAll(Boolean.valueOf((String) (showSelectAll.getObject(ctx))));
                }
            }
        }


        if (defaultSelected != null) {
            if (UnifiedComponentTag.isValueExpression(defaultSelected.getValue())) {
                targetComponent.setUnifiedValueExpression("defaultSelected", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), defaultSelected.getValue()));
            } else if (defaultSelected.isLiteral()) {
                // Uses the same literal parsing as showSelectAll, for example "TRUE" gives true
                // and "on" gives false.
                targetComponent.setDefaultSelected(Boolean.valueOf(defaultSelected.getValue()));
            } else {
                Object o = defaultSelected.getObject(ctx);
                if (o instanceof Boolean) {
                    targetComponent.setDefaultSelected((Boolean) o);
                } else {
                    targetComponent.setDefaultSelected(Boolean.valueOf((String) (defaultSelected.getObject(ctx))));
                }
            }
        }

        if (style != null) {
            if (UnifiedComponentTag.isValueExpression(style.getValue())) {
                targetComponent.setUnifiedValueExpression("style", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), style.getValue()));
            } else if (style.isLiteral()) {
                targetComponent.setStyle(style.getValue());
            } else {
                // When the evaluated style is not a String, including null, the raw attribute text
                // is stored instead of the evaluated value.
                Object o = style.getObject(ctx);
                if (o instanceof String) {
                    targetComponent.setStyle((String) o);
                } else {
                    targetComponent.setStyle(style.getValue());
                }
            }
        }

        if (styleClass != null) {
            if (UnifiedComponentTag.isValueExpression(styleClass.getValue())) {
                targetComponent.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), styleClass.getValue()));
            } else if (styleClass.isLiteral()) {
                targetComponent.setStyleClass(styleClass.getValue());
            } else {
                // Uses the same fallback as style: a non-String result leaves the raw attribute
                // text as the style class.
                Object o = styleClass.getObject(ctx);
                if (o instanceof String) {
                    targetComponent.setStyleClass((String) o);
                } else {
                    targetComponent.setStyleClass(styleClass.getValue());
                }
            }
        }

    }
}
