/*
 * A JSP tag handler that configures an HtmlGridView component from page attributes. The container
 * first calls the setters, and each one stores its raw attribute value in a field. When the JSF
 * tag base creates or updates the component, it calls setProperties, which copies each non-null
 * field onto the component. A literal is parsed into a concrete value, any other value expression
 * is kept as a deferred expression, and a listener becomes a method expression typed to its event
 * class. release clears every field so the handler instance can be used again, and the event
 * classes are resolved once, during class initialization.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponent;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * The tag handler extends UnifiedComponentTag, which supplies setProperties chaining,
 * isValueExpression and getFacesContext used throughout; the grid-specific state lives in the
 * Object fields below.
 */
public class GridViewTag extends UnifiedComponentTag {

    /**
     * Each attribute field holds whatever its setter received (a ValueExpression in the shown
     * setters) or null when the attribute was absent from the tag; setProperties skips null
     * fields, so an absent attribute leaves the component's own default untouched.
     */
    private Object forceVerticalScrollBar;
    private Object allowFixedColumns;
    private Object bottomPagerRendered;
    private Object columnFooterStyleClass;
    private Object columnHeaderStyleClass;
    private Object columnStyleClass;
    private Object customPagingEnabled;
    private Object customSortingEnabled;
    private Object dataKeyName;
    private Object dataSource;
    private Object fixedColumnCount;
    private Object footerStyleClass;
    private Object headerStyleClass;
    private Object itemCount;
    private Object pageChangeListener;
    private Object pageSize;
    private Object resizableColumns;
    private Object rowAlternateStyleClass;
    private Object rowHoverStyleClass;
    private Object rowSelectedStyleClass;
    private Object rowStyleClass;
    private Object selectedRowsChangeListener;
    private Object sortingMode;
    private Object sortListener;
    private Object style;
    private Object styleClass;
    private Object topPagerRendered;
    private Object rowFetchSize;
    private Object loadOnDemand;

    public static final String DEFAULT_TAG_NAME = "gridView";
    private Object movableColumns;
    private Object language;
    private Object country;
    private Object variant;

    /**
     * Tells JSF which component type to instantiate for this tag; it must match the type under
     * which HtmlGridView is registered, otherwise the component created in the tree is not an
     * HtmlGridView and the cast in setProperties fails.
     */
    @Override
    public String getComponentType() {
        return HtmlGridView.COMPONENT_TYPE;
    }

    /**
     * Names the renderer JSF attaches to the created component, taken from the same HtmlGridView
     * constants so the tag and component cannot drift apart.
     */
    @Override
    public String getRendererType() {
        return HtmlGridView.RENDERER_TYPE;
    }

    /**
     * @see javax.servlet.jsp.tagext.Tag#release()
     */
    public void release() {
        // The superclass state is released first, then every grid attribute is reset, so a handler
        // instance reused for another tag occurrence never carries over values from the previous
        // one.
        super.release();

        // Every field declared above is nulled here, including the later additions rowFetchSize,
        // loadOnDemand, movableColumns and the locale trio; a newly added attribute field must
        // also be cleared in this list.
        forceVerticalScrollBar = null;
        allowFixedColumns = null;
        bottomPagerRendered = null;
        columnFooterStyleClass = null;
        columnHeaderStyleClass = null;
        columnStyleClass = null;
        customPagingEnabled = null;
        customSortingEnabled = null;
        dataKeyName = null;
        dataSource = null;
        fixedColumnCount = null;
        footerStyleClass = null;
        headerStyleClass = null;
        itemCount = null;
        pageChangeListener = null;
        pageSize = null;
        resizableColumns = null;
        rowAlternateStyleClass = null;
        rowFetchSize = null;
        rowHoverStyleClass = null;
        rowSelectedStyleClass = null;
        rowStyleClass = null;
        selectedRowsChangeListener = null;
        sortingMode = null;
        sortListener = null;
        style = null;
        styleClass = null;
        topPagerRendered = null;
        loadOnDemand = null;
        movableColumns = null;
        language = null;
        country = null;
        variant = null;
    }

    /**
     * Sets the forceVerticalScrollBar of the rendered component.
     * @jsp.attribute description="Sets the forceVerticalScrollBar of the rendered component."
     */
    public void setForceVerticalScrollBar(ValueExpression newValue) {
        // Setters only store the expression; nothing is evaluated until setProperties runs, so the
        // order in which the container calls setters does not matter.
        forceVerticalScrollBar = newValue;
    }

    /**
     * Sets the allowFixedColumns of the rendered component.
     * @jsp.attribute description="Sets the allowFixedColumns of the rendered component."
     */
    public void setAllowFixedColumns(ValueExpression newValue) {
        allowFixedColumns = newValue;
    }

    /**
     * Sets the bottomPagerRendered of the rendered component.
     * @jsp.attribute description="Sets the bottomPagerRendered of the rendered component."
     */
    public void setBottomPagerRendered(ValueExpression newValue) {
        bottomPagerRendered = newValue;
    }

    /**
     * Sets the columnFooterStyleClass of the rendered component.
     * @jsp.attribute description="Sets the columnFooterStyleClass of the rendered component."
     */
    public void setColumnFooterStyleClass(ValueExpression newValue) {
        columnFooterStyleClass = newValue;
    }

    /**
     * Sets the columnHeaderStyleClass of the rendered component.
     * @jsp.attribute description="Sets the columnHeaderStyleClass of the rendered component."
     */
    public void setColumnHeaderStyleClass(ValueExpression newValue) {
        columnHeaderStyleClass = newValue;
    }

    /**
     * Sets the columnStyleClass of the rendered component.
     * @jsp.attribute description="Sets the columnStyleClass of the rendered component."
     */
    public void setColumnStyleClass(ValueExpression newValue) {
        columnStyleClass = newValue;
    }

    /**
     * Sets the customPagingEnabled of the rendered component.
     * @jsp.attribute description="Sets the customPagingEnabled of the rendered component."
     */
    public void setCustomPagingEnabled(ValueExpression newValue) {
        customPagingEnabled = newValue;
    }

    /**
     * Sets the customSortingEnabled of the rendered component.
     * @jsp.attribute description="Sets the customSortingEnabled of the rendered component."
     */
    public void setCustomSortingEnabled(ValueExpression newValue) {
        customSortingEnabled = newValue;
    }

    /**
     * Sets the dataKeyName of the rendered component.
     * @jsp.attribute description="Sets the dataKeyName of the rendered component."
     */
    public void setDataKeyName(ValueExpression newValue) {
        dataKeyName = newValue;
    }

    /**
     * Sets the dataSource of the rendered component.
     * @jsp.attribute description="Sets the dataSource of the rendered component."
     */
    public void setDataSource(ValueExpression newValue) {
        dataSource = newValue;
    }

    /**
     * Sets the fixedColumnCount of the rendered component.
     * @jsp.attribute description="Sets the fixedColumnCount of the rendered component."
     */
    public void setFixedColumnCount(ValueExpression newValue) {
        fixedColumnCount = newValue;
    }

    /**
     * Sets the footerStyleClass of the rendered component.
     * @jsp.attribute description="Sets the footerStyleClass of the rendered component."
     */
    public void setFooterStyleClass(ValueExpression newValue) {
        footerStyleClass = newValue;
    }

    /**
     * Sets the headerStyleClass of the rendered component.
     * @jsp.attribute description="Sets the headerStyleClass of the rendered component."
     */
    public void setHeaderStyleClass(ValueExpression newValue) {
        headerStyleClass = newValue;
    }

    /**
     * Sets the itemCount of the rendered component.
     * @jsp.attribute description="Sets the itemCount of the rendered component."
     */
    public void setItemCount(ValueExpression newValue) {
        itemCount = newValue;
    }

    /**
     * @jsp.attribute description="Sets the language of the rendered component."
     */
    public Object getLanguage() {
        // Returns the stored attribute as given, a ValueExpression or null, not the evaluated
        // language string; the same holds for getCountry and getVariant.
        return language;
    }

    /**
     * @jsp.attribute description="Sets the language of the rendered component."
     */
    public void setLanguage(ValueExpression language) {

        // Stored as a ValueExpression; setProperties later applies a literal directly as a string
        // and keeps any other expression deferred under the "language" key.
        this.language = language;
    }

    /**
     * @jsp.attribute description="Sets the country of the rendered component."
     */
    public Object getCountry() {
        return country;
    }

    /**
     * @jsp.attribute description="Sets the country of the rendered component."
     */
    public void setCountry(ValueExpression country) {

        this.country = country;
    }

    /**
     * @jsp.attribute description="Sets the variant of the rendered component."
     */
    public Object getVariant() {
        return variant;
    }
    /**
     * @jsp.attribute description="Sets the variant of the rendered component."
     */
    public void setVariant(ValueExpression variant) {

        this.variant = variant;
    }


    /**
     * Sets the pageChangeListener of the rendered component.
     * @jsp.attribute description="Sets the pageChangeListener of the rendered component."
     */
    public void setPageChangeListener(ValueExpression newValue) {
        pageChangeListener = newValue;
    }

    /**
     * Sets the pageSize of the rendered component.
     * @jsp.attribute description="Sets the pageSize of the rendered component."
     */
    public void setPageSize(ValueExpression newValue) {
        pageSize = newValue;
    }

    /**
     * Sets the resizableColumns of the rendered component.
     * @jsp.attribute description="Sets the resizableColumns of the rendered component."
     */
    public void setResizableColumns(ValueExpression newValue) {
        resizableColumns = newValue;
    }

    /**
     * Sets the rowAlternateStyleClass of the rendered component.
     * @jsp.attribute description="Sets the rowAlternateStyleClass of the rendered component."
     */
    public void setRowAlternateStyleClass(ValueExpression newValue) {
        rowAlternateStyleClass = newValue;
    }

    /**
     * Sets the rowHoverStyleClass of the rendered component.
     * @jsp.attribute description="Sets the rowHoverStyleClass of the rendered component."
     */
    public void setRowHoverStyleClass(ValueExpression newValue) {
        rowHoverStyleClass = newValue;
    }

    /**
     * Sets the rowSelectedStyleClass of the rendered component.
     * @jsp.attribute description="Sets the rowSelectedStyleClass of the rendered component."
     */
    public void setRowSelectedStyleClass(ValueExpression newValue) {
        rowSelectedStyleClass = newValue;
    }

    /**
     * Sets the rowStyleClass of the rendered component.
     * @jsp.attribute description="Sets the rowStyleClass of the rendered component."
     */
    public void setRowStyleClass(ValueExpression newValue) {
        rowStyleClass = newValue;
    }

    /**
     * Sets the selectedRowsChangeListener of the rendered component.
     * @jsp.attribute description="Sets the selectedRowsChangeListener of the rendered component."
     * 
     */
    public void setSelectedRowsChangeListener(ValueExpression newValue) {
        selectedRowsChangeListener = newValue;
    }

    /**
     * Sets the sortingMode of the rendered component.
     * @jsp.attribute description="Sets the sortingMode of the rendered component."
     */
    public void setSortingMode(ValueExpression newValue) {
        sortingMode = newValue;
    }

    /**
     * Sets the sortListener of the rendered component.
     * @jsp.attribute description="Sets the sortListener of the rendered component."
     */
    public void setSortListener(ValueExpression newValue) {
        sortListener = newValue;
    }

    /**
     * Sets the style of the rendered component.
     * @jsp.attribute description="Sets the style of the rendered component."
     */
    public void setStyle(ValueExpression newValue) {
        style = newValue;
    }

    /**
     * Sets the styleClass of the rendered component.
     * @jsp.attribute description="Sets the styleClass of the rendered component."
     */
    public void setStyleClass(ValueExpression newValue) {
        styleClass = newValue;
    }

    /**
     * Sets the topPagerRendered of the rendered component.
     * @jsp.attribute description="Sets the topPagerRendered of the rendered component."
     */
    public void setTopPagerRendered(ValueExpression newValue) {
        topPagerRendered = newValue;
    }

    /**
     * Checks whether a binding expression can target this grid: it evaluates the expression and
     * accepts a null result (nothing bound yet) or an existing HtmlGridView, rejecting any other
     * type.
     */
    public boolean canBind(ValueExpression binding) {
        try {
            // The current FacesContext is taken from the thread, so this only works during a JSF
            // request; outside one the resulting failure is swallowed by the catch below and
            // reported as false.
            FacesContext context = FacesContext.getCurrentInstance();
            UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(context, binding);
            Object boundValue = expr.getValue(context);
            // A null result means the bean property is still empty, so a fresh component can be
            // assigned to it; for example a binding to a new bean yields null and returns true.
            if (boundValue == null) {
                return true;
            } else {
                if (boundValue instanceof HtmlGridView)
                    return true;
                else
                    return false;
            }
        } catch (Exception ex) {
            // Any failure, such as an unresolvable bean or an evaluation error, is treated as
            // "cannot bind" rather than propagated to the page.
            return false;
        }
    }

    /**
     * Resolved once at class initialization, these arrays give the parameter type a listener
     * method must accept. The qualified GridViewTag.x form allows reading the static fields
     * declared further down without a forward-reference compile error; because those fields have
     * no initializers, the values assigned here are not overwritten afterwards.
     */
    private static final Class argsSelectedRowsChangeListener[] = { (GridViewTag.selectedRowsChangeEventClass == null ? GridViewTag.selectedRowsChangeEventClass = GridViewTag.loadClass("com.lorvotor.faces.grid.event.SelectedRowsChangeEvent") : GridViewTag.selectedRowsChangeEventClass) };
    private static final Class argsPageChangeListener[] = { (GridViewTag.pageChangeEventClass == null ? GridViewTag.pageChangeEventClass = GridViewTag.loadClass("com.lorvotor.faces.shared.event.PageChangeEvent") : GridViewTag.pageChangeEventClass) };
    private static final Class argsSortListener[] = { (GridViewTag.sortEventClass == null ? GridViewTag.sortEventClass = GridViewTag.loadClass("com.lorvotor.faces.shared.event.SortEvent") : GridViewTag.sortEventClass) };
    /**
     * Holds the component last configured by setProperties; it is null until setProperties has run
     * and is exposed through getTargetComponent.
     */
    HtmlGridView targetComponent;

    /**
     * Called by the JSF tag machinery with the component this tag created. Inherited attributes
     * are applied first through super, then each grid attribute in turn. Every block follows one
     * pattern: skip when null, handle a value expression (literal or deferred), otherwise treat
     * the field as a plain String.
     */
    protected void setProperties(UIComponent component) {
        // base component
        super.setProperties(component);
        // The cast assumes the component was created from getComponentType; any other component
        // class throws ClassCastException here, before any grid attribute is applied.
        targetComponent = (HtmlGridView) component;
        boolean handled = true;

        // forceVerticalScrollBar

        if (forceVerticalScrollBar != null) {
            // A value expression is wrapped in the library's unified form; the else branch expects
            // the field to be a String and would throw ClassCastException for any other
            // non-expression object.
            if (super.isValueExpression(forceVerticalScrollBar)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        forceVerticalScrollBar);
                // A literal such as "true" is converted immediately; Boolean.valueOf is
                // case-insensitive and yields false for anything but "true", so "TRUE" gives true
                // while "yes" or "" give false. A non-literal like "#{bean.flag}" is stored so it
                // is re-evaluated whenever the component reads it.
                if (expr.isLiteral())
                    targetComponent.setForceVerticalScrollBar(Boolean.valueOf(expr.getExpressionString()));
                else
                    targetComponent.setUnifiedValueExpression("forceVerticalScrollBar", expr);
            }
            else
                targetComponent.setForceVerticalScrollBar(Boolean.valueOf((String) forceVerticalScrollBar));
        }

        // allowFixedColumns

        if (handled && allowFixedColumns != null) {
            if (super.isValueExpression(allowFixedColumns)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        allowFixedColumns);
                if (expr.isLiteral())
                    targetComponent.setAllowFixedColumns(Boolean.valueOf(expr.getExpressionString()));
                else
                    targetComponent.setUnifiedValueExpression("allowFixedColumns", expr);
            }
            else
                targetComponent.setAllowFixedColumns(Boolean.valueOf((String) allowFixedColumns));
        }

        // bottomPagerRendered

        if (handled && bottomPagerRendered != null) {
            if (super.isValueExpression(bottomPagerRendered)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        bottomPagerRendered);
                if (expr.isLiteral())
                    targetComponent.setBottomPagerRendered(Boolean.valueOf(expr.getExpressionString()));
                else
                    targetComponent.setUnifiedValueExpression("bottomPagerRendered", expr);
            }
            else
                targetComponent.setBottomPagerRendered(Boolean.valueOf((String) bottomPagerRendered));
        }

        // columnFooterStyleClass

        if (columnFooterStyleClass != null) {
            // Style-class attributes have no literal branch: every value expression is stored as
            // an expression, even a constant one, and is resolved when the component reads it.
            if (super.isValueExpression(columnFooterStyleClass)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        columnFooterStyleClass);
                targetComponent.setUnifiedValueExpression("columnFooterStyleClass", expr);
            }
            else
                targetComponent.setColumnFooterStyleClass((String) columnFooterStyleClass);
        }

        // columnHeaderStyleClass

        if (columnHeaderStyleClass != null) {
            if (super.isValueExpression(columnHeaderStyleClass)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        columnHeaderStyleClass);
                targetComponent.setUnifiedValueExpression("columnHeaderStyleClass", expr);
            }
            else
                targetComponent.setColumnHeaderStyleClass((String) columnHeaderStyleClass);
        }

        // columnStyleClass

        if (columnStyleClass != null) {
            if (super.isValueExpression(columnStyleClass)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        columnStyleClass);
                targetComponent.setUnifiedValueExpression("columnStyleClass", expr);
            }
            else
                targetComponent.setColumnStyleClass((String) columnStyleClass);
        }

        // customPagingEnabled

        if (handled && customPagingEnabled != null) {
            if (super.isValueExpression(customPagingEnabled)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        customPagingEnabled);
                if (expr.isLiteral())
                    targetComponent.setCustomPagingEnabled(Boolean.valueOf(expr.getExpressionString()));
                else
                    targetComponent.setUnifiedValueExpression("customPagingEnabled", expr);
            }
            else
                targetComponent.setCustomPagingEnabled(Boolean.valueOf((String) customPagingEnabled));
        }

        // customSortingEnabled

        if (handled && customSortingEnabled != null) {
            if (super.isValueExpression(customSortingEnabled)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        customSortingEnabled);
                if (expr.isLiteral())
                    targetComponent.setCustomSortingEnabled(Boolean.valueOf(expr.getExpressionString()));
                else
                    targetComponent.setUnifiedValueExpression("customSortingEnabled", expr);
            }
            else
                targetComponent.setCustomSortingEnabled(Boolean.valueOf((String) customSortingEnabled));
        }

        // dataKeyName

        if (dataKeyName != null) {
            if (super.isValueExpression(dataKeyName)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        dataKeyName);
                targetComponent.setUnifiedValueExpression("dataKeyName", expr);
            }
            else
                targetComponent.setDataKeyName((String) dataKeyName);
        }

        // dataSource

        if (handled && dataSource != null) {
            // The data source is applied only when given as a value expression; a plain
            // non-expression value is not set on the component at all.
            if (super.isValueExpression(dataSource)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        dataSource);
                targetComponent.setUnifiedValueExpression("dataSource", expr);
            }
        }

        // fixedColumnCount

        if (handled && fixedColumnCount != null) {
            if (super.isValueExpression(fixedColumnCount)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        fixedColumnCount);
                // Integer literals are parsed eagerly, so "3" sets 3 fixed columns, while "abc",
                // "" or "3.5" throw NumberFormatException from setProperties during tag
                // processing.
                if (expr.isLiteral())
                    targetComponent.setFixedColumnCount(Integer.parseInt(expr.getExpressionString()));
                else
                    targetComponent.setUnifiedValueExpression("fixedColumnCount", expr);
            }
            else
                targetComponent.setFixedColumnCount(Integer.parseInt((String) fixedColumnCount));
        }

        // footerStyleClass

        if (footerStyleClass != null) {
            if (super.isValueExpression(footerStyleClass)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        footerStyleClass);
                targetComponent.setUnifiedValueExpression("footerStyleClass", expr);
            }
            else
                targetComponent.setFooterStyleClass((String) footerStyleClass);
        }

        // headerStyleClass

        if (headerStyleClass != null) {
            if (super.isValueExpression(headerStyleClass)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        headerStyleClass);
                targetComponent.setUnifiedValueExpression("headerStyleClass", expr);
            }
            else
                targetComponent.setHeaderStyleClass((String) headerStyleClass);
        }

        // itemCount

        if (handled && itemCount != null) {
            if (super.isValueExpression(itemCount)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        itemCount);
                // Same eager parsing as fixedColumnCount; a literal "250" sets an item count of
                // 250 without storing any expression.
                if (expr.isLiteral())
                    targetComponent.setItemCount(Integer.parseInt(expr.getExpressionString()));
                else
                    targetComponent.setUnifiedValueExpression("itemCount", expr);
            }
            else
                targetComponent.setItemCount(Integer.parseInt((String) itemCount));
        }

        // language

        if (language != null) {
            // Locale parts are plain strings, so a literal expression's text is passed through
            // unchanged, for example "de" sets the language to "de".
            if (super.isValueExpression(language)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        language);
                if (expr.isLiteral())
                    targetComponent.setLanguage(expr.getExpressionString());
                else
                    targetComponent.setUnifiedValueExpression("language", expr);
            }
            else
                targetComponent.setLanguage((String) language);
        }

        // country

        if (country != null) {
            if (super.isValueExpression(country)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        country);
                if (expr.isLiteral())
                    targetComponent.setCountry(expr.getExpressionString());
                else
                    targetComponent.setUnifiedValueExpression("country", expr);
            }
            else
                targetComponent.setCountry((String) country);
        }

        // variant

        if (variant != null) {
            if (super.isValueExpression(variant)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        variant);
                if (expr.isLiteral())
                    targetComponent.setVariant(expr.getExpressionString());
                else
                    targetComponent.setUnifiedValueExpression("variant", expr);
            }
            else
                targetComponent.setVariant((String) variant);
        }

        // pageChangeListener

        if (handled && pageChangeListener != null) {
            if (super.isValueExpression(pageChangeListener)) {
                // Builds the parameter-type array inline; the ternary loads the event class only
                // if static initialization left the field null, and caches it for later calls.
                Class[] args = { pageChangeEventClass == null
                        ? (pageChangeEventClass = loadClass("com.lorvotor.faces.shared.event.PageChangeEvent"))
                        : pageChangeEventClass };
                // The listener is wrapped as a method expression whose target method must accept
                // one argument of the event type; a non-expression value for this attribute is
                // ignored.
                UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(this.getFacesContext(),
                        pageChangeListener, args);
                targetComponent.setPageChangeListener(expr);
            }
        }

        // pageSize

        if (handled && pageSize != null) {
            // Page size literals are parsed to int immediately, so "20" gives a page size of 20; a
            // bad literal fails with NumberFormatException during setProperties.
            if (super.isValueExpression(pageSize)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        pageSize);
                if (expr.isLiteral())
                    targetComponent.setPageSize(Integer.parseInt(expr.getExpressionString()));
                else
                    targetComponent.setUnifiedValueExpression("pageSize", expr);
            }
            else
                targetComponent.setPageSize(Integer.parseInt((String) pageSize));
        }

        // resizableColumns

        if (handled && resizableColumns != null) {
            if (super.isValueExpression(resizableColumns)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        resizableColumns);
                if (expr.isLiteral())
                    targetComponent.setResizableColumns(Boolean.valueOf(expr.getExpressionString()));
                else
                    targetComponent.setUnifiedValueExpression("resizableColumns", expr);
            }
            else
                targetComponent.setResizableColumns(Boolean.valueOf((String) resizableColumns));
        }

        // Handled exactly like the other boolean attributes: literal text goes through
        // Boolean.valueOf, any other expression is deferred under "movableColumns".
        if (movableColumns != null) {
            if (super.isValueExpression(movableColumns)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        movableColumns);
                if (expr.isLiteral())
                    targetComponent.setMovableColumns(Boolean.valueOf(expr.getExpressionString()));
                else
                    targetComponent.setUnifiedValueExpression("movableColumns", expr);
            }
            else
                targetComponent.setMovableColumns(Boolean.valueOf((String) movableColumns));
        }

        // rowAlternateStyleClass

        if (rowAlternateStyleClass != null) {
            if (super.isValueExpression(rowAlternateStyleClass)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        rowAlternateStyleClass);
                targetComponent.setUnifiedValueExpression("rowAlternateStyleClass", expr);
            }
            else
                targetComponent.setRowAlternateStyleClass((String) rowAlternateStyleClass);
        }

        // rowHoverStyleClass

        if (rowHoverStyleClass != null) {
            if (super.isValueExpression(rowHoverStyleClass)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        rowHoverStyleClass);
                targetComponent.setUnifiedValueExpression("rowHoverStyleClass", expr);
            }
            else
                targetComponent.setRowHoverStyleClass((String) rowHoverStyleClass);
        }

        // rowSelectedStyleClass

        if (rowSelectedStyleClass != null) {
            if (super.isValueExpression(rowSelectedStyleClass)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        rowSelectedStyleClass);
                targetComponent.setUnifiedValueExpression("rowSelectedStyleClass", expr);
            }
            else
                targetComponent.setRowSelectedStyleClass((String) rowSelectedStyleClass);
        }
        
        // loadOnDemand
        if (handled && loadOnDemand != null) {
            // loadOnDemand has no literal branch and its direct setter takes a String, so even a
            // constant value is kept unparsed and interpretation is left to the component.
            if (super.isValueExpression(loadOnDemand)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        loadOnDemand);
                targetComponent.setUnifiedValueExpression("loadOnDemand", expr);
            }
            else
                targetComponent.setLoadOnDemand((String) loadOnDemand);
        }

        // rowFetchSize
        if (handled && rowFetchSize != null) {
            if (super.isValueExpression(rowFetchSize)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        rowFetchSize);
                // Integer.valueOf parses like parseInt but returns a boxed Integer, so "50" yields
                // 50 and a non-numeric literal throws NumberFormatException.
                if (expr.isLiteral())
                    targetComponent.setRowFetchSize(Integer.valueOf(expr.getExpressionString()));
                else
                    targetComponent.setUnifiedValueExpression("rowFetchSize", expr);
            }
            else
                targetComponent.setRowFetchSize(Integer.valueOf((String) rowFetchSize));
        }
        

        // rowStyleClass

        if (rowStyleClass != null) {
            if (super.isValueExpression(rowStyleClass)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        rowStyleClass);
                targetComponent.setUnifiedValueExpression("rowStyleClass", expr);
            }
            else
                targetComponent.setRowStyleClass((String) rowStyleClass);
        }

        // selectedRowsChangeListener

        if (handled && selectedRowsChangeListener != null) {
            // Uses the array prepared at class initialization, so the bound method must take a
            // single event argument of the class loaded for it.
            if (super.isValueExpression(selectedRowsChangeListener)) {
                UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(this.getFacesContext(),
                        selectedRowsChangeListener, argsSelectedRowsChangeListener);
                targetComponent.setSelectedRowsChangeListener(expr);
            }
        }

        // sortingMode

        if (handled && sortingMode != null) {
            // Sorting mode is stored as an expression or as a raw String; no literal branch
            // exists, so validation of the mode value is left to the component.
            if (super.isValueExpression(sortingMode)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        sortingMode);
                ((UnifiedComponent) component).setUnifiedValueExpression("sortingMode", expr);
            }
            else
                targetComponent.setSortingMode((String) sortingMode);
        }

        // sortListener

        if (handled && sortListener != null) {
            // Like the other listeners, only the expression form is applied, typed to the sort
            // event class loaded at class initialization.
            if (super.isValueExpression(sortListener)) {
                UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(this.getFacesContext(),
                        sortListener, argsSortListener);
                targetComponent.setSortListener(expr);
            }
        }

        // style

        if (style != null) {
            if (super.isValueExpression(style)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        style);
                targetComponent.setUnifiedValueExpression("style", expr);
            }
            else
                targetComponent.setStyle((String) style);
        }

        // styleClass

        if (styleClass != null) {
            if (super.isValueExpression(styleClass)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        styleClass);
                targetComponent.setUnifiedValueExpression("styleClass", expr);
            }
            else
                targetComponent.setStyleClass((String) styleClass);
        }

        // topPagerRendered

        if (handled && topPagerRendered != null) {
            // The top pager follows the boolean pattern: a literal "false" hides it at once, while
            // "#{bean.showPager}" is evaluated at render time.
            if (super.isValueExpression(topPagerRendered)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        topPagerRendered);
                if (expr.isLiteral())
                    targetComponent.setTopPagerRendered(Boolean.valueOf(expr.getExpressionString()));
                else
                    targetComponent.setUnifiedValueExpression("topPagerRendered", expr);
            }
            else
                targetComponent.setTopPagerRendered(Boolean.valueOf((String) topPagerRendered));
        }

        // sortingMode

        if (sortingMode != null) {
            if (super.isValueExpression(sortingMode)) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),
                        sortingMode);
                targetComponent.setUnifiedValueExpression("sortingMode", expr);
            }
            else
                targetComponent.setSortingMode((String) sortingMode);
        }
    }

    /**
     * Stores the expression for setProperties, which converts a literal to an Integer or defers it
     * under "rowFetchSize".
     */
    public void setRowFetchSize(ValueExpression rowFetchSize) {

        this.rowFetchSize = rowFetchSize;
    }
    
    /**
     * Stored for setProperties, where a value expression is always deferred under "loadOnDemand"
     * and never parsed.
     */
    public void setLoadOnDemand(ValueExpression loadOnDemand) {
        
        this.loadOnDemand = loadOnDemand;
    }


    /**
     * Stored for setProperties, which applies it with the same boolean literal-or-deferred rule
     * used for resizableColumns.
     */
    public void setMovableColumns(ValueExpression newValue) {
        movableColumns = newValue;
    }

    /**
     * Returns the component from the most recent setProperties call, or null if setProperties has
     * not run on this instance.
     */
    public HtmlGridView getTargetComponent() {
        return this.targetComponent;
    }
    
    /**
     * Resolves a class by name via Class.forName using this class's loader; used during static
     * initialization and lazily in setProperties.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            // The checked ClassNotFoundException is turned into an unchecked NoClassDefFoundError
            // with the original as cause. Raised during static initialization, this error makes
            // the whole tag class fail to initialize, so a missing event class surfaces on first
            // use of the tag.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
    /**
     * Caches for the loaded event classes, shared by all tag instances; they are filled by the
     * static array initializers above and also read, and filled if null, by the pageChangeListener
     * branch of setProperties.
     */
    static Class selectedRowsChangeEventClass;
    static Class pageChangeEventClass;
    static Class sortEventClass;
}
