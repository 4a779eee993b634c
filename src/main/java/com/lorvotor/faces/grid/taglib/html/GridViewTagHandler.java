/*
 * Copies the attributes written on a grid tag onto a newly created HtmlGridView component while
 * Facelets builds the view. The field initializers and the constructor look up each attribute once
 * per tag. onComponentCreated then goes through them in a fixed order and handles each one in one
 * of three ways. It stores a unified value expression on the component under the property's name,
 * or converts literal text to the property's type, or evaluates the attribute at once and converts
 * the result. Listener attributes become unified method expressions whose parameter types come
 * from event classes that are loaded by name and cached in static fields.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlGridView;
import com.lorvotor.faces.grid.enumeration.SortingMode;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.model.DataModel;

/**
 * Extends the Facelets ComponentHandler, so the superclass creates the component and handles the
 * standard attributes. This class adds only the grid's own attributes, in onComponentCreated.
 */
public class GridViewTagHandler extends
    com.sun.facelets.tag.jsf.ComponentHandler {
  /**
   * getAttribute returns null when the tag omits an attribute, and every block in
   * onComponentCreated tests for null before it touches the component. Java runs these
   * initializers after super(config) has returned, so the tag configuration is already in place
   * when they run.
   */
  private TagAttribute forceVerticalScrollBar = getAttribute("forceVerticalScrollBar");
  private TagAttribute allowFixedColumns = getAttribute("allowFixedColumns");
  private TagAttribute bottomPagerRendered = getAttribute("bottomPagerRendered");
  private TagAttribute columnFooterStyleClass = getAttribute("columnFooterStyleClass");
  private TagAttribute columnHeaderStyleClass = getAttribute("columnHeaderStyleClass");
  private TagAttribute columnStyleClass = getAttribute("columnStyleClass");
  private TagAttribute currentEventLoD = getAttribute("currentEventLoD");
  private TagAttribute currentVirtualPage = getAttribute("currentVirtualPage");
  private TagAttribute customPagingEnabled = getAttribute("customPagingEnabled");
  private TagAttribute customSortingEnabled = getAttribute("customSortingEnabled");
  private TagAttribute dataKeyName = getAttribute("dataKeyName");
  private TagAttribute dataSource = getAttribute("dataSource");
  private TagAttribute fixedColumnCount = getAttribute("fixedColumnCount");
  private TagAttribute footerStyleClass = getAttribute("footerStyleClass");
  private TagAttribute headerStyleClass = getAttribute("headerStyleClass");
  private TagAttribute itemCount = getAttribute("itemCount");
  private TagAttribute loadOnDemand = getAttribute("loadOnDemand");
  /**
   * The fields from here down get their attributes in the constructor instead of an initializer,
   * and each stays null until the constructor assigns it.
   */
  private TagAttribute pageChangeListener;
  private TagAttribute pageSize;
  private TagAttribute resizableColumns;
  private TagAttribute movableColumns;
  private TagAttribute rowAlternateStyleClass;
  private TagAttribute rowFetchSize;
  private TagAttribute rowHoverStyleClass;
  private TagAttribute rowSelectedStyleClass;
  private TagAttribute rowStyleClass;
  private TagAttribute selectedRowsChangeListener;
  private TagAttribute sortingMode;
  private TagAttribute sortListener;
  private TagAttribute style;
  private TagAttribute styleClass;
  private TagAttribute topPagerRendered;
  private TagAttribute language;
  private TagAttribute country;
  private TagAttribute variant;

  /**
   * Looks up the remaining attributes by their tag names. If a name here does not match the name
   * used in the tag, that field stays null and onComponentCreated skips the attribute without any
   * error.
   */
  public GridViewTagHandler(ComponentConfig config) {
    super(config);

    this.loadOnDemand = getAttribute("loadOnDemand");
    this.pageChangeListener = getAttribute("pageChangeListener");
    this.pageSize = getAttribute("pageSize");
    this.resizableColumns = getAttribute("resizableColumns");
    this.movableColumns = getAttribute("movableColumns");
    this.rowAlternateStyleClass = getAttribute("rowAlternateStyleClass");
    this.rowFetchSize = getAttribute("rowFetchSize");
    this.rowFetchSize = getAttribute("rowFetchSize");
    this.rowHoverStyleClass = getAttribute("rowHoverStyleClass");
    this.rowSelectedStyleClass = getAttribute("rowSelectedStyleClass");
    this.rowStyleClass = getAttribute("rowStyleClass");
    this.selectedRowsChangeListener = getAttribute("selectedRowsChangeListener");
    this.sortingMode = getAttribute("sortingMode");
    this.sortListener = getAttribute("sortListener");
    this.style = getAttribute("style");
    this.styleClass = getAttribute("styleClass");
    this.topPagerRendered = getAttribute("topPagerRendered");
    this.language = getAttribute("language");
    this.country = getAttribute("country");
    this.variant = getAttribute("variant");
  }

  /**
   * Facelets calls this when it builds a new component instance, so these values are applied at
   * creation and not each time an existing component is found in a restored tree. Most blocks
   * follow one pattern. Raw text that UnifiedComponentTag judges to be an expression is stored
   * unevaluated under the property name. A literal is converted from its text. Any other value is
   * evaluated now with getObject, and the result is converted.
   */
  protected void onComponentCreated(FaceletContext ctx, UIComponent c,
      UIComponent parent) {
    // The cast requires the configured component type to produce an HtmlGridView; any other
    // component class throws ClassCastException here, before any attribute is applied.
    final HtmlGridView targetComponent = (HtmlGridView) c;

    if (forceVerticalScrollBar != null) {
      if (UnifiedComponentTag.isValueExpression(forceVerticalScrollBar.getValue())) {
        // The expression is kept unevaluated, so the component can read its current bound value
        // later instead of a snapshot taken while the tag is handled.
        targetComponent.setUnifiedValueExpression("forceVerticalScrollBar",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                forceVerticalScrollBar.getValue()));
      } else {
        if (forceVerticalScrollBar.isLiteral()) {
          // Boolean.valueOf gives true only for "true" in any letter case. "yes", "1" and an empty
          // value all give false without any error.
          targetComponent.setForceVerticalScrollBar(Boolean.valueOf(forceVerticalScrollBar.getValue()));
        } else {
          // This branch runs when Facelets treats the value as non-literal but UnifiedComponentTag
          // did not call it an expression, so the attribute is evaluated once here. A Boolean
          // result is used directly. A String result is read as in the literal case, and a null
          // result casts without error and becomes false. A result of any other type makes the
          // String cast throw ClassCastException.
          Object o = forceVerticalScrollBar.getObject(ctx);
          if ( o instanceof Boolean ) {
            Boolean value = (Boolean) o;
            targetComponent.setForceVerticalScrollBar(value);
          }
          else {targetComponent.setForceVerticalScrollBar(Boolean.valueOf((String) forceVerticalScrollBar.getObject(ctx)));
          }
        }
      }
    }
    // Uses the same three-way handling and the same text rule as forceVerticalScrollBar: only
    // "true", in any case, turns fixed columns on.
    if (allowFixedColumns != null) {
      if (UnifiedComponentTag.isValueExpression(allowFixedColumns.getValue())) {
        targetComponent.setUnifiedValueExpression("allowFixedColumns",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                allowFixedColumns.getValue()));
      } else {
        if (allowFixedColumns.isLiteral()) {
          targetComponent.setAllowFixedColumns(Boolean.valueOf(allowFixedColumns.getValue()));
        } else {
          Object o = allowFixedColumns.getObject(ctx);
          if ( o instanceof Boolean ) {
            Boolean value = (Boolean) o;
            targetComponent.setAllowFixedColumns(value);
          }
          else {targetComponent.setAllowFixedColumns(Boolean.valueOf((String) allowFixedColumns.getObject(ctx)));
          }
        }
      }
    }
    // Follows the same boolean pattern. An evaluated result that is neither Boolean nor String
    // fails at the String cast.
    if (bottomPagerRendered != null) {
      if (UnifiedComponentTag.isValueExpression(bottomPagerRendered.getValue())) {
        targetComponent.setUnifiedValueExpression("bottomPagerRendered",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                bottomPagerRendered.getValue()));
      } else {
        if (bottomPagerRendered.isLiteral()) {
          targetComponent.setBottomPagerRendered(Boolean.valueOf(bottomPagerRendered.getValue()));
        } else {
          Object o = bottomPagerRendered.getObject(ctx);
          if ( o instanceof Boolean ) {
            Boolean value = (Boolean) o;
            targetComponent.setBottomPagerRendered(value);
          }
          else {targetComponent.setBottomPagerRendered(Boolean.valueOf((String) bottomPagerRendered.getObject(ctx)));
          }
        }
      }
    }
    // String properties take the literal text as it stands, with no trimming or conversion.
    if (columnFooterStyleClass != null) {
      if (UnifiedComponentTag.isValueExpression(columnFooterStyleClass.getValue())) {
        targetComponent.setUnifiedValueExpression("columnFooterStyleClass",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                columnFooterStyleClass.getValue()));
      } else {
        if (columnFooterStyleClass.isLiteral()) {
          targetComponent.setColumnFooterStyleClass(columnFooterStyleClass.getValue());
        } else {
          // A String result is used directly. Otherwise the attribute is evaluated a second time
          // and cast to String, so null passes through as null and a non-String result throws
          // ClassCastException.
          Object o = columnFooterStyleClass.getObject(ctx);
          if ( o instanceof String) {
            String value = (String) o;
            targetComponent.setColumnFooterStyleClass(value);
          }
          else {targetComponent.setColumnFooterStyleClass((String) columnFooterStyleClass.getObject(ctx));
          }
        }
      }
    }
    if (columnHeaderStyleClass != null) {
      if (UnifiedComponentTag.isValueExpression(columnHeaderStyleClass.getValue())) {
        targetComponent.setUnifiedValueExpression("columnHeaderStyleClass",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                columnHeaderStyleClass.getValue()));
      } else {
        if (columnHeaderStyleClass.isLiteral()) {
          targetComponent.setColumnHeaderStyleClass(columnHeaderStyleClass.getValue());
        } else {
          // Unlike columnFooterStyleClass, a non-String result is turned into text with toString.
          // For example, an Integer 3 becomes "3", and null stays null.
          Object o = columnHeaderStyleClass.getObject(ctx);
          if ( o instanceof String) {
            String value = (String) o;
            targetComponent.setColumnHeaderStyleClass(value);
          }
          else {targetComponent.setColumnHeaderStyleClass(o == null ? null : o.toString());
          }
        }
      }
    }
    if (columnStyleClass != null) {
      if (UnifiedComponentTag.isValueExpression(columnStyleClass.getValue())) {
        targetComponent.setUnifiedValueExpression("columnStyleClass",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                columnStyleClass.getValue()));
      } else {
        if (columnStyleClass.isLiteral()) {
          targetComponent.setColumnStyleClass(columnStyleClass.getValue());
        } else {
          // A non-String result goes through toString, the same as for columnHeaderStyleClass.
          Object o = columnStyleClass.getObject(ctx);
          if ( o instanceof String) {
            String value = (String) o;
            targetComponent.setColumnStyleClass(value);
          }
          else {targetComponent.setColumnStyleClass(o == null ? null : o.toString());
          }
        }
      }
    }
    if (currentEventLoD != null) {
      if (UnifiedComponentTag.isValueExpression(currentEventLoD.getValue())) {
        targetComponent.setUnifiedValueExpression("currentEventLoD",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                currentEventLoD.getValue()));
      } else {
        if (currentEventLoD.isLiteral()) {
          targetComponent.setCurrentEventLoD(Boolean.valueOf(currentEventLoD.getValue()));
        } else {
          // A non-Boolean result goes through String.valueOf. So null becomes "null" and therefore
          // false, and any other object is true only if its text is "true" in any case.
          Object o = currentEventLoD.getObject(ctx);
          if ( o instanceof Boolean ) {
            Boolean value = (Boolean) o;
            targetComponent.setCurrentEventLoD(value);
          }
          else {targetComponent.setCurrentEventLoD(Boolean.valueOf(String.valueOf(o)));
          }
        }
      }
    }
    if (currentVirtualPage != null) {
      if (UnifiedComponentTag.isValueExpression(currentVirtualPage.getValue())) {
        targetComponent.setUnifiedValueExpression("currentVirtualPage",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                currentVirtualPage.getValue()));
      } else {
        if (currentVirtualPage.isLiteral()) {
          // Integer.parseInt accepts only an optional sign followed by decimal digits. " 2", "2.0"
          // and an empty value throw NumberFormatException while the component is being built.
          targetComponent.setCurrentVirtualPage(Integer.parseInt(currentVirtualPage.getValue()));
        } else {
          // A non-Integer result is parsed from its string form, so a Long 4 gives 4. A null
          // result becomes the text "null", which throws NumberFormatException.
          Object o = currentVirtualPage.getObject(ctx);
          if ( o instanceof Integer ) { 
            Integer value = (Integer) o;
            targetComponent.setCurrentVirtualPage(value);}
          else {
            targetComponent.setCurrentVirtualPage(Integer.parseInt(String.valueOf(o)));
          }
        }
      }
    }
    if (customPagingEnabled != null) {
      if (UnifiedComponentTag.isValueExpression(customPagingEnabled.getValue())) {
        targetComponent.setUnifiedValueExpression("customPagingEnabled",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                customPagingEnabled.getValue()));
      } else {
        if (customPagingEnabled.isLiteral()) {
          targetComponent.setCustomPagingEnabled(Boolean.valueOf(customPagingEnabled.getValue()));
        } else {
          // Like the other boolean blocks, a result that is not a Boolean must be a String or
          // null, and null gives false.
          Object o = customPagingEnabled.getObject(ctx);
          if ( o instanceof Boolean ) {
            Boolean value = (Boolean) o;
            targetComponent.setCustomPagingEnabled(value);
          }
          else {targetComponent.setCustomPagingEnabled(Boolean.valueOf((String) customPagingEnabled.getObject(ctx)));
          }
        }
      }
    }
    if (customSortingEnabled != null) {
      if (UnifiedComponentTag.isValueExpression(customSortingEnabled.getValue())) {
        targetComponent.setUnifiedValueExpression("customSortingEnabled",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                customSortingEnabled.getValue()));
      } else {
        if (customSortingEnabled.isLiteral()) {
          targetComponent.setCustomSortingEnabled(Boolean.valueOf(customSortingEnabled.getValue()));
        } else {
          // Uses the same conversion as customPagingEnabled. For example, the evaluated text
          // "TRUE" enables custom sorting and "on" does not.
          Object o = customSortingEnabled.getObject(ctx);
          if ( o instanceof Boolean ) {
            Boolean value = (Boolean) o;
            targetComponent.setCustomSortingEnabled(value);
          }
          else {targetComponent.setCustomSortingEnabled(Boolean.valueOf((String) customSortingEnabled.getObject(ctx)));
          }
        }
      }
    }
    if (dataKeyName != null) {
      if (UnifiedComponentTag.isValueExpression(dataKeyName.getValue())) {
        targetComponent.setUnifiedValueExpression(
            "dataKeyName",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                dataKeyName.getValue()));
      } else {
        if (dataKeyName.isLiteral()) {
          targetComponent.setDataKeyName(dataKeyName.getValue());
        } else {
          // A non-String result is cast after a second evaluation, so null passes through and any
          // other type throws ClassCastException.
          Object o = dataKeyName.getObject(ctx);
          if ( o instanceof String) {
            String value = (String) o;
            targetComponent.setDataKeyName(value);
          }
          else {targetComponent.setDataKeyName((String) dataKeyName.getObject(ctx));
          }
        }
      }
    }
    // dataSource is the only attribute whose expression goes through getResolvedVariable first. An
    // alias such as #{rows} that the variable mapper binds is replaced by the expression it stands
    // for before the component stores it.
    if (dataSource != null) {
      if (UnifiedComponentTag.isValueExpression(dataSource.getValue())) {
        // For example, if the mapper binds rows to #{bean.items}, then "#{rows}" becomes
        // "#{bean.items}". "#{bean.items}" contains a dot, so it is kept unchanged.
        String exprString = getResolvedVariable(ctx, dataSource.getValue());
        targetComponent.setUnifiedValueExpression(
            "dataSource",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), exprString));
      } else {
        // A literal that is not an expression is never applied, so plain text in this attribute
        // leaves dataSource unset.
        if (!dataSource.isLiteral())  {
          // The attribute is evaluated now. A String result that is itself expression text is
          // stored as a value expression. A DataModel result is set directly. Any other result,
          // including null, leaves dataSource unset.
          Object ref = dataSource.getObject(ctx);
          if ( ref != null && ref instanceof String
              && UnifiedComponentTag.isValueExpression((String) ref) )
          targetComponent.setUnifiedValueExpression(
              "dataSource",
              UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                (String)ref));
          else
          if ( ref instanceof DataModel)
            targetComponent.setDataSource((DataModel)ref);
        }
      }
    }
    if (fixedColumnCount != null) {
      if (UnifiedComponentTag.isValueExpression(fixedColumnCount.getValue())) {
        targetComponent.setUnifiedValueExpression("fixedColumnCount",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                fixedColumnCount.getValue()));
      } else {
        if (fixedColumnCount.isLiteral()) {
          // A literal such as "2" becomes 2. Text that is not a plain integer throws
          // NumberFormatException.
          targetComponent.setFixedColumnCount(Integer.parseInt(fixedColumnCount.getValue()));
        } else {
          Object o = fixedColumnCount.getObject(ctx);
          if ( o instanceof Integer ) { 
            Integer value = (Integer) o;
            targetComponent.setFixedColumnCount(value);}
          else {
            // A non-Integer result (a Long from EL, or text) is parsed from its string form.
            targetComponent.setFixedColumnCount(Integer.parseInt(String.valueOf(o)));}
        }
      }
    }
    if (footerStyleClass != null) {
      if (UnifiedComponentTag.isValueExpression(footerStyleClass.getValue())) {
        targetComponent.setUnifiedValueExpression("footerStyleClass",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                footerStyleClass.getValue()));
      } else {
        if (footerStyleClass.isLiteral()) {
          targetComponent.setFooterStyleClass(footerStyleClass.getValue());
        } else {
          // A non-String result goes through toString, and a null result clears the property to
          // null.
          Object o = footerStyleClass.getObject(ctx);
          if ( o instanceof String) {
            String value = (String) o;
            targetComponent.setFooterStyleClass(value);
          }
          else {targetComponent.setFooterStyleClass(o == null ? null : o.toString());
          }
        }
      }
    }
    if (headerStyleClass != null) {
      if (UnifiedComponentTag.isValueExpression(headerStyleClass.getValue())) {
        targetComponent.setUnifiedValueExpression("headerStyleClass",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                headerStyleClass.getValue()));
      } else {
        if (headerStyleClass.isLiteral()) {
          targetComponent.setHeaderStyleClass(headerStyleClass.getValue());
        } else {
          // Uses the same String handling as footerStyleClass: a String is used as it is, another
          // type is turned into text, and null stays null.
          Object o = headerStyleClass.getObject(ctx);
          if ( o instanceof String) {
            String value = (String) o;
            targetComponent.setHeaderStyleClass(value);
          }
          else {targetComponent.setHeaderStyleClass(o == null ? null : o.toString());
          }
        }
      }
    }
    if (itemCount != null) {
      if (UnifiedComponentTag.isValueExpression(itemCount.getValue())) {
        targetComponent.setUnifiedValueExpression("itemCount",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                itemCount.getValue()));
      } else {
        if (itemCount.isLiteral()) {
          // A literal such as "250" becomes 250. A trailing space or a decimal point throws
          // NumberFormatException.
          targetComponent.setItemCount(Integer.parseInt(itemCount.getValue()));
        } else {
          // A non-Integer result, such as a Long, is parsed from its text. A null result gives
          // "null" and throws NumberFormatException.
          Object o = itemCount.getObject(ctx);
          if ( o instanceof Integer ) { 
            Integer value = (Integer) o;
            targetComponent.setItemCount(value);}
          else {
            targetComponent.setItemCount(Integer.parseInt(String.valueOf(o)));}
        }
      }
    }
    // language, country and variant check the type of the evaluated value only through the cast,
    // so a non-String result throws ClassCastException and null is passed on as null.
    if (language != null) {
      if (UnifiedComponentTag.isValueExpression(language.getValue())) {
        targetComponent.setUnifiedValueExpression(
            "language",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                language.getValue()));
      } else {
        if (language.isLiteral()) {
          targetComponent.setLanguage(language.getValue());
        } else {
          targetComponent.setLanguage((String) language.getObject(ctx));
        }
      }
    }
    if (country != null) {
      if (UnifiedComponentTag.isValueExpression(country.getValue())) {
        targetComponent.setUnifiedValueExpression(
            "country",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                country.getValue()));
      } else {
        if (country.isLiteral()) {
          targetComponent.setCountry(country.getValue());
        } else {
          targetComponent.setCountry((String) country.getObject(ctx));
        }
      }
    }
    if (variant != null) {
      if (UnifiedComponentTag.isValueExpression(variant.getValue())) {
        targetComponent.setUnifiedValueExpression(
            "variant",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                variant.getValue()));
      } else {
        if (variant.isLiteral()) {
          targetComponent.setVariant(variant.getValue());
        } else {
          targetComponent.setVariant((String) variant.getObject(ctx));
        }
      }
    }
    if (loadOnDemand != null) {
      if (UnifiedComponentTag.isValueExpression(loadOnDemand.getValue())) {
        targetComponent.setUnifiedValueExpression("loadOnDemand",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                loadOnDemand.getValue()));
      } else {
        if (loadOnDemand.isLiteral()) {
          // loadOnDemand is handed to the component as text, so the literal is passed without any
          // conversion.
          targetComponent.setLoadOnDemand(loadOnDemand.getValue());
        } else {
          Object o = loadOnDemand.getObject(ctx);
          if ( o instanceof String) {
            String value = (String) o;
            targetComponent.setLoadOnDemand(value);
          }
          else {targetComponent.setLoadOnDemand((String) loadOnDemand.getObject(ctx));
          }
        }
      }
    }
    
     if (loadOnDemand != null) {
      if (UnifiedComponentTag.isValueExpression(loadOnDemand.getValue())) {
        targetComponent.setUnifiedValueExpression("loadOnDemand",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                loadOnDemand.getValue()));
      } else {
        if (loadOnDemand.isLiteral()) {
          targetComponent.setLoadOnDemand(loadOnDemand.getValue());
        } else {
          Object o = loadOnDemand.getObject(ctx);
          if ( o instanceof String) {
            String value = (String) o;
            targetComponent.setLoadOnDemand(value);
          }
          else {targetComponent.setLoadOnDemand((String) loadOnDemand.getObject(ctx));
          }
        }
      }
    }
    // The listener needs method expressions, not value expressions, so this block follows a
    // different pattern from the property blocks above.
    if (this.pageChangeListener != null) {
      ctx.getExpressionFactory();
      ctx.getFacesContext().getApplication().getExpressionFactory();
      // The PageChangeEvent class is loaded by name on first use and kept in the static field, so
      // later tags skip the lookup. The array lists the listener method's parameter types.
      Class[] args = new Class[] {(pageChangeEventClass == null)
          ? (pageChangeEventClass = classForName("com.lorvotor.faces.shared.event.PageChangeEvent"))
          : pageChangeEventClass};
      this.pageChangeListener.getMethodExpression(ctx,
          (objectClass == null) ? (objectClass = classForName("java.lang.Object"))
              : objectClass,
          args);
      // Only an expression value produces a listener. Any other value leaves the component without
      // a page change listener. The method expression returns Object and takes a single
      // PageChangeEvent.
      if (UnifiedComponentTag.isValueExpression(this.pageChangeListener.getValue())) {
        UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(ctx.getFacesContext(),
            this.pageChangeListener.getMethodExpression(ctx,
                (objectClass == null) ? (objectClass = classForName("java.lang.Object"))
                    : objectClass,
                args),
            args);
        targetComponent.setPageChangeListener(expr);
      }
    }
    if (pageSize != null) {
      if (UnifiedComponentTag.isValueExpression(pageSize.getValue())) {
        targetComponent.setUnifiedValueExpression("pageSize",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                pageSize.getValue()));
        // After the expression is stored, the value that getPageSize reports at that moment is
        // passed to setPageSize, so the component gets a page size at creation as well.
        targetComponent.setPageSize(targetComponent.getPageSize());
      } else {
        if (pageSize.isLiteral()) {
          targetComponent.setPageSize(Integer.parseInt(pageSize.getValue()));
        } else {
          // An Integer is used as it is. Anything else is parsed from its text, so a null result
          // throws NumberFormatException.
          Object o = pageSize.getObject(ctx);
          if ( o instanceof Integer ) { 
            Integer value = (Integer) o;
            targetComponent.setPageSize(value);}
          else {
            targetComponent.setPageSize(Integer.parseInt(String.valueOf(o)));}
        }
      }
    }
    if (resizableColumns != null) {
      if (UnifiedComponentTag.isValueExpression(resizableColumns.getValue())) {
        targetComponent.setUnifiedValueExpression("resizableColumns",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                resizableColumns.getValue()));
      } else {
        if (resizableColumns.isLiteral()) {
          // Uses the same boolean text rule as above, where only "true" in any case enables
          // resizing.
          targetComponent.setResizableColumns(Boolean.valueOf(resizableColumns.getValue()));
        } else {
          Object o = resizableColumns.getObject(ctx);
          if ( o instanceof Boolean ) {
            Boolean value = (Boolean) o;
            targetComponent.setResizableColumns(value);
          }
          else {targetComponent.setResizableColumns(Boolean.valueOf((String) resizableColumns.getObject(ctx)));
          }
        }
      }
    }
    if (movableColumns != null) {
      if (UnifiedComponentTag.isValueExpression(movableColumns.getValue())) {
        targetComponent.setUnifiedValueExpression("movableColumns",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                movableColumns.getValue()));
      } else {
        if (movableColumns.isLiteral()) {
          // Uses the same boolean handling as resizableColumns, including ClassCastException for a
          // result that is neither Boolean nor String.
          targetComponent.setMovableColumns(Boolean.valueOf(movableColumns.getValue()));
        } else {
          Object o = movableColumns.getObject(ctx);
          if ( o instanceof Boolean ) {
            Boolean value = (Boolean) o;
            targetComponent.setMovableColumns(value);
          }
          else {targetComponent.setMovableColumns(Boolean.valueOf((String) movableColumns.getObject(ctx)));
          }
        }
      }
    }
    if (rowAlternateStyleClass != null) {
      if (UnifiedComponentTag.isValueExpression(rowAlternateStyleClass.getValue())) {
        targetComponent.setUnifiedValueExpression("rowAlternateStyleClass",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                rowAlternateStyleClass.getValue()));
      } else {
        if (rowAlternateStyleClass.isLiteral()) {
          targetComponent.setRowAlternateStyleClass(rowAlternateStyleClass.getValue());
        } else {
          Object o = rowAlternateStyleClass.getObject(ctx);
          if ( o instanceof String) {
            String value = (String) o;
            targetComponent.setRowAlternateStyleClass(value);
          }
          else {targetComponent.setRowAlternateStyleClass(o == null ? null : o.toString());
          }
        }
      }
    }
    if (rowFetchSize != null) {
      if (UnifiedComponentTag.isValueExpression(rowFetchSize.getValue())) {
        targetComponent.setUnifiedValueExpression("rowFetchSize",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                rowFetchSize.getValue()));
      } else {
        if (rowFetchSize.isLiteral()) {
          // new Integer(String) parses by the same rules as Integer.parseInt, so "100" gives 100
          // and "1e2" throws NumberFormatException.
          targetComponent.setRowFetchSize(new Integer(rowFetchSize.getValue()));
        } else {
          // A non-Integer result is parsed from its text, so a Long 50 gives 50 and null throws
          // NumberFormatException.
          Object o = rowFetchSize.getObject(ctx);
          if ( o instanceof Integer ) { 
            Integer value = (Integer) o;
            targetComponent.setRowFetchSize(value);}
          else {
            targetComponent.setRowFetchSize(new Integer(String.valueOf(o)));}
        }
      }
    }
    if (rowHoverStyleClass != null) {
      if (UnifiedComponentTag.isValueExpression(rowHoverStyleClass.getValue())) {
        targetComponent.setUnifiedValueExpression("rowHoverStyleClass",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                rowHoverStyleClass.getValue()));
      } else {
        if (rowHoverStyleClass.isLiteral()) {
          targetComponent.setRowHoverStyleClass(rowHoverStyleClass.getValue());
        } else {
          // A non-String result goes through toString, and null is passed on as null.
          Object o = rowHoverStyleClass.getObject(ctx);
          if ( o instanceof String) {
            String value = (String) o;
            targetComponent.setRowHoverStyleClass(value);
          }
          else {targetComponent.setRowHoverStyleClass(o == null ? null : o.toString());
          }
        }
      }
    }
    if (rowSelectedStyleClass != null) {
      if (UnifiedComponentTag.isValueExpression(rowSelectedStyleClass.getValue())) {
        targetComponent.setUnifiedValueExpression("rowSelectedStyleClass",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                rowSelectedStyleClass.getValue()));
      } else {
        if (rowSelectedStyleClass.isLiteral()) {
          targetComponent.setRowSelectedStyleClass(rowSelectedStyleClass.getValue());
        } else {
          // Uses the same String handling as rowHoverStyleClass.
          Object o = rowSelectedStyleClass.getObject(ctx);
          if ( o instanceof String) {
            String value = (String) o;
            targetComponent.setRowSelectedStyleClass(value);
          }
          else {targetComponent.setRowSelectedStyleClass(o == null ? null : o.toString());
          }
        }
      }
    }
    if (rowStyleClass != null) {
      if (UnifiedComponentTag.isValueExpression(rowStyleClass.getValue())) {
        targetComponent.setUnifiedValueExpression("rowStyleClass",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                rowStyleClass.getValue()));
      } else {
        if (rowStyleClass.isLiteral()) {
          targetComponent.setRowStyleClass(rowStyleClass.getValue());
        } else {
          // Uses the same String handling as the other style class properties.
          Object o = rowStyleClass.getObject(ctx);
          if ( o instanceof String) {
            String value = (String) o;
            targetComponent.setRowStyleClass(value);
          }
          else {targetComponent.setRowStyleClass(o == null ? null : o.toString());
          }
        }
      }
    }
    // This listener is created from the raw attribute text, not from getMethodExpression as the
    // page change and sort listeners are. A value that is not an expression is never applied.
    if (this.selectedRowsChangeListener != null
        && UnifiedComponentTag.isValueExpression(this.selectedRowsChangeListener.getValue())) {
      // The SelectedRowsChangeEvent class is cached in the static field on first use and becomes
      // the single parameter type of the listener method.
      Class[] args = new Class[] {(selectedRowsChangeEventClass == null)
          ? (selectedRowsChangeEventClass = classForName("com.lorvotor.faces.grid.event.SelectedRowsChangeEvent"))
          : selectedRowsChangeEventClass};
      UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(ctx.getFacesContext(),
          this.selectedRowsChangeListener.getValue(), args);
      targetComponent.setSelectedRowsChangeListener(expr);
    }
    if (sortingMode != null) {
      if (UnifiedComponentTag.isValueExpression(sortingMode.getValue())) {
        targetComponent.setUnifiedValueExpression("sortingMode",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                sortingMode.getValue()));
      } else {
        if (sortingMode.isLiteral()) {
          // The literal is passed as text, and the setter decides how that text maps to a sorting
          // mode.
          targetComponent.setSortingMode(sortingMode.getValue());
        } else {
          // An evaluated SortingMode constant is reduced to its name with name(), so the setter
          // always receives a String. Other results are cast to String, so a non-String, non-null
          // result throws ClassCastException.
          Object o = sortingMode.getObject(ctx);
          if ( o instanceof SortingMode ) {
            SortingMode value = (SortingMode) o;
            targetComponent.setSortingMode(value.name());
          }
          else {targetComponent.setSortingMode((String) sortingMode.getObject(ctx));
          }
        }
      }
    }
    // Like pageChangeListener, this gets its method expression from Facelets with Object as the
    // return type and one SortEvent parameter. Without an expression value, no sort listener is
    // set.
    if (this.sortListener != null && UnifiedComponentTag.isValueExpression(this.sortListener.getValue())) {
      Class[] args = new Class[] {(sortEventClass == null)
          ? (sortEventClass = classForName("com.lorvotor.faces.shared.event.SortEvent"))
          : sortEventClass};
      UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(ctx.getFacesContext(),
          this.sortListener.getMethodExpression(ctx,
              (objectClass == null) ? (objectClass = classForName("java.lang.Object"))
                  : objectClass,
              args),
          args);
      targetComponent.setSortListener(expr);
    }
    if (style != null) {
      if (UnifiedComponentTag.isValueExpression(style.getValue())) {
        targetComponent.setUnifiedValueExpression("style",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                style.getValue()));
      } else {
        if (style.isLiteral()) {
          // Inline style text is passed as written. An expression value is handled by the branch
          // above instead.
          targetComponent.setStyle(style.getValue());
        } else {
          Object o = style.getObject(ctx);
          if ( o instanceof String) {
            String value = (String) o;
            targetComponent.setStyle(value);
          }
          else {targetComponent.setStyle(o == null ? null : o.toString());
          }
        }
      }
    }
    if (styleClass != null) {
      if (UnifiedComponentTag.isValueExpression(styleClass.getValue())) {
        targetComponent.setUnifiedValueExpression("styleClass",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                styleClass.getValue()));
      } else {
        if (styleClass.isLiteral()) {
          targetComponent.setStyleClass(styleClass.getValue());
        } else {
          // A non-String result goes through toString, and a null result passes null to
          // setStyleClass.
          Object o = styleClass.getObject(ctx);
          if ( o instanceof String) {
            String value = (String) o;
            targetComponent.setStyleClass(value);
          }
          else {targetComponent.setStyleClass(o == null ? null : o.toString());
          }
        }
      }
    }
    if (topPagerRendered != null) {
      if (UnifiedComponentTag.isValueExpression(topPagerRendered.getValue())) {
        targetComponent.setUnifiedValueExpression("topPagerRendered",
            UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(),
                topPagerRendered.getValue()));
      } else {
        if (topPagerRendered.isLiteral()) {
          // Follows the same boolean rule as bottomPagerRendered, so the two pagers are controlled
          // independently.
          targetComponent.setTopPagerRendered(Boolean.valueOf(topPagerRendered.getValue()));
        } else {
          // A Boolean result is used directly, text is parsed, and any other type throws
          // ClassCastException at the cast.
          Object o = topPagerRendered.getObject(ctx);
          if ( o instanceof Boolean ) {
            Boolean value = (Boolean) o;
            targetComponent.setTopPagerRendered(value);
          }
          else {targetComponent.setTopPagerRendered(Boolean.valueOf((String) topPagerRendered.getObject(ctx)));
          }
        }
      }
    }
  }
  /**
   * Treats a value as a bare variable when it has no dot. For example, "#{rows}" gives true and
   * "#{bean.rows}" gives false. Any dot counts, including one inside a number such as "#{1.5}".
   */
  private boolean isVariable(String value) {
    return value.indexOf('.') == -1 ? true : false;
  }
  
  // A bare reference such as #{var} is replaced by the expression the variable is bound to.
  private String getResolvedVariable(FaceletContext ctx, String value) {
    // The name is taken by dropping the first two characters and the last one. For "#{rows}"
    // (length 7), substring(2, 6) gives "rows". This assumes the value has the form #{name}. A
    // name the variable mapper does not hold (a managed bean, say) keeps the value as it is.
    if ( isVariable(value) ) {
      ValueExpression mapped = ctx.getVariableMapper()
          .resolveVariable(value.substring(2, value.length() - 1));
      // getExpressionString gives the mapped expression's source text, which the caller then
      // builds into a new unified value expression.
      return mapped == null ? value : mapped.getExpressionString();
    }
    else 
    return value;
  }
  
  /**
   * Loads a class by name. It turns the checked ClassNotFoundException into an unchecked
   * NoClassDefFoundError that keeps the original exception as its cause, so the ternary
   * expressions that call it need no try block.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  /**
   * Filled lazily by the ternary in onComponentCreated. It stays null until a tag with a page
   * change listener is handled and is then shared by all handler instances.
   */
  static Class pageChangeEventClass;

  /**
   * The return type passed to getMethodExpression for page change and sort listeners, loaded by
   * whichever of them runs first.
   */
  static Class objectClass;

  /**
   * Filled on the first selected rows listener and then reused as that listener's parameter type.
   */
  static Class selectedRowsChangeEventClass;

  /**
   * Filled on the first sort listener and then reused as the SortEvent parameter type for later
   * tags.
   */
  static Class sortEventClass;
}
