/*
 * Transfers a Facelets column tag's attributes onto a newly created HtmlColumn: readOnly,
 * resizable, movable, sortBy, style, styleClass, language, country and variant. The attributes are
 * looked up once per handler in field initializers. onComponentCreated then walks them in a fixed
 * order, making the same three-way choice for each: store a deferred expression under the property
 * name, apply the literal text, or evaluate the attribute immediately against the FaceletContext.
 * Boolean properties parse text with Boolean.valueOf, while string properties take text as is.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlColumn;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

public class ColumnTagHandler extends ComponentHandler {

    /**
     * These initializers run after super(config) has finished, so getAttribute sees the configured
     * tag. Each field is null when the page leaves that attribute out.
     */
    private TagAttribute readOnly = getAttribute("readOnly");
    private TagAttribute resizable = getAttribute("resizable");
    private TagAttribute movable = getAttribute("movable");
    private TagAttribute sortBy = getAttribute("sortBy");
    private TagAttribute style = getAttribute("style");
    private TagAttribute styleClass = getAttribute("styleClass");
    private TagAttribute language = getAttribute("language");
    private TagAttribute country = getAttribute("country");
    private TagAttribute variant = getAttribute("variant");

    /**
     * All attribute lookup happens in the field initializers, which Java runs right after this
     * super call.
     */
    public ColumnTagHandler(ComponentConfig config) {
        super(config);
    }

    /**
     * Called for a newly created component. Values taken by the evaluation branches are fixed at
     * creation and stored as plain values, not as expressions.
     */
    @Override
    protected void onComponentCreated(FaceletContext ctx, UIComponent c,
            UIComponent parent) {
        
        // narrow to our Component
        HtmlColumn targetComponent = (HtmlColumn) c;

        if (readOnly != null) {

            // The raw attribute text is tested before isLiteral. Text accepted as a value
            // expression is stored on the component under "readOnly" to be resolved later, and
            // only other text is parsed or evaluated here.
            if (UnifiedComponentTag.isValueExpression(readOnly.getValue())) {
                targetComponent.setUnifiedValueExpression("readOnly", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), readOnly.getValue()));
            } else if (readOnly.isLiteral()) {
                // The literal text is parsed with Boolean.valueOf: readOnly="TRUE" gives true,
                // while "yes" or "1" give false.
                targetComponent.setReadOnly(Boolean.valueOf(readOnly.getValue()));
            } else {
                // The attribute is evaluated now. A Boolean result is applied as is; otherwise the
                // attribute is evaluated again and cast to String, where null gives false and
                // another type fails the cast.
                Object o = readOnly.getObject(ctx);
                if (o instanceof Boolean) {
                    targetComponent.setReadOnly((Boolean) o);
                } else {
                    targetComponent.setReadOnly(Boolean.valueOf((String) (readOnly.getObject(ctx))));
                }

            }
        }

        // Uses the same three-way handling as readOnly, stored under "resizable" when deferred.
        if (resizable != null) {
            if (UnifiedComponentTag.isValueExpression(resizable.getValue())) {
                targetComponent.setUnifiedValueExpression("resizable", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), resizable.getValue()));
            } else if (resizable.isLiteral()) {
                targetComponent.setResizable(Boolean.valueOf(resizable.getValue()));
            } else {
                Object o = resizable.getObject(ctx);
                if (o instanceof Boolean) {
                    targetComponent.setResizable((Boolean) o);
                } else {
                    targetComponent.setResizable(Boolean.valueOf((String) (resizable.getObject(ctx))));
                }
            }
        }

        // Uses the same boolean handling as readOnly and resizable, stored under "movable" when
        // deferred.
        if (movable != null) {
            if (UnifiedComponentTag.isValueExpression(movable.getValue())) {
                targetComponent.setUnifiedValueExpression("movable", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), movable.getValue()));
            } else if (movable.isLiteral()) {
                targetComponent.setMovable(Boolean.valueOf(movable.getValue()));
            } else {
                Object o = movable.getObject(ctx);
                if (o instanceof Boolean) {
                    targetComponent.setMovable((Boolean) o);
                } else {
                    targetComponent.setMovable(Boolean.valueOf((String) (movable.getObject(ctx))));
                }
            }
        }

        // sortBy is a string property, so literal text is stored verbatim: sortBy="name" sets
        // "name".
        if (sortBy != null) {
            if (UnifiedComponentTag.isValueExpression(sortBy.getValue())) {
                targetComponent.setUnifiedValueExpression("sortBy", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), sortBy.getValue()));
            } else if (sortBy.isLiteral()) {
                targetComponent.setSortBy(sortBy.getValue());
            } else {
                Object o = sortBy.getObject(ctx);
                if (o instanceof String) {
                    targetComponent.setSortBy((String) o);
                } else {
                    // A non-String result, including null, falls back to the raw attribute text,
                    // so that text is stored rather than the evaluated value.
                    targetComponent.setSortBy(sortBy.getValue());
                }
            }
        }

        // Uses the same string handling as sortBy, including the fallback to raw text when
        // evaluation does not yield a String.
        if (style != null) {
            if (UnifiedComponentTag.isValueExpression(style.getValue())) {
                targetComponent.setUnifiedValueExpression("style", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), style.getValue()));
            } else if (style.isLiteral()) {
                targetComponent.setStyle(style.getValue());
            } else {
                Object o = style.getObject(ctx);
                if (o instanceof String) {
                    targetComponent.setStyle((String) o);
                } else {
                    targetComponent.setStyle(style.getValue());
                }
            }
        }

        // Uses the same handling as style, stored under "styleClass" when deferred.
        if (styleClass != null) {
            if (UnifiedComponentTag.isValueExpression(styleClass.getValue())) {
                targetComponent.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), styleClass.getValue()));
            } else if (styleClass.isLiteral()) {
                targetComponent.setStyleClass(styleClass.getValue());
            } else {
                Object o = styleClass.getObject(ctx);
                if (o instanceof String) {
                    targetComponent.setStyleClass((String) o);
                } else {
                    targetComponent.setStyleClass(styleClass.getValue());
                }
            }
        }
        
        
        //Language
        if (this.language != null) {
            // Unlike the attributes above, the evaluation branch has no type check: the result is
            // cast straight to String, so null passes through to setLanguage and a result of any
            // other type fails the cast.
            if (UnifiedComponentTag.isValueExpression(this.language.getValue())) {
                targetComponent.setUnifiedValueExpression("language", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.language.getValue()));
            } else if (this.language.isLiteral()) {
                targetComponent.setLanguage(this.language.getValue());
            } else {
                targetComponent.setLanguage((String) this.language.getObject(ctx));
            }
        }

        //country
        if (this.country != null) {
            // Uses the same handling as language, including the unchecked String cast on
            // evaluation.
            if (UnifiedComponentTag.isValueExpression(this.country.getValue())) {
                targetComponent.setUnifiedValueExpression("country", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.country.getValue()));
            } else if (this.country.isLiteral()) {
                targetComponent.setCountry(this.country.getValue());
            } else {
                targetComponent.setCountry((String) this.country.getObject(ctx));
            }
        }

        //variant
        if (this.variant != null) {
            // This is the last attribute transferred, using the same handling as language and
            // country.
            if (UnifiedComponentTag.isValueExpression(this.variant.getValue())) {
                targetComponent.setUnifiedValueExpression("variant", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.variant.getValue()));
            } else if (this.variant.isLiteral()) {
                targetComponent.setVariant(this.variant.getValue());
            } else {
                targetComponent.setVariant((String) this.variant.getObject(ctx));
            }
        }
    }
}
