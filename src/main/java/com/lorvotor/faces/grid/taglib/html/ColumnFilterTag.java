/*
 * JSP tag that creates an HtmlColumnFilter and copies nine filter and style attributes onto it.
 * The container calls the setters with each attribute's value, setProperties then transfers the
 * stored values, and release clears them so a reused tag instance starts empty. A value that
 * isValueExpression accepts is bound to the component as a UnifiedValueExpression under the
 * property name; any other value is set directly as text. For customLabels and the two enabled
 * flags, a literal expression is resolved at once into a label array or a boolean instead of being
 * bound.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlColumnFilter;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import java.util.StringTokenizer;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

/**
 * Tag definition for ColumnFilter - HTML
 * 
 */
public class ColumnFilterTag extends UnifiedComponentTag
{
  public String getComponentType() { return HtmlColumnFilter.COMPONENT_TYPE; }

  public String getRendererType() { return HtmlColumnFilter.RENDERER_TYPE; }

  public ColumnFilterTag() { }

  /**
   * Every field must be cleared here, or a stale value would be applied to the next component the
   * reused tag builds.
   */
  public void release() 
  {
	  super.release();
	  this.filterBy = null;
	  this.filterType = null;
	  this.icon = null;
	  this.filteringEnabled = null;
	  this.customFilteringEnabled = null;
	  this.customLabels = null;
	  this.appliedIcon = null;
	  this.style = null;
	  this.styleClass = null;
  }

  /**
   * Declared as Object so that setProperties can hold either an expression or plain text and test
   * which one it has.
   */
  private Object filterBy;
  private Object filterType;
  private Object icon;
  private Object filteringEnabled;
  private Object customFilteringEnabled;
  private Object customLabels;
  private Object appliedIcon;
  private Object style;
  private Object styleClass;

  public void setStyle(ValueExpression newValue) { this.style = newValue; }
  public void setStyleClass(ValueExpression newValue) { this.styleClass = newValue; }
  public void setFilterBy(ValueExpression filterBy) { this.filterBy = filterBy; }
  public void setFilterType(ValueExpression filterType) { this.filterType = filterType; }
  public void setIcon(ValueExpression filterIcon) { this.icon = filterIcon; }
  public void setFilteringEnabled(ValueExpression filteringEnabled) { this.filteringEnabled = filteringEnabled; }
  public void setCustomFilteringEnabled(ValueExpression customFilteringEnabled) { this.customFilteringEnabled = customFilteringEnabled; }
  public void setCustomLabels(ValueExpression customLabels) { this.customLabels = customLabels; }
  public void setAppliedIcon(ValueExpression appliedIcon) { this.appliedIcon = appliedIcon; }

  /**
   * super.setProperties runs first, so base attributes are applied before the filter attributes.
   * Each attribute left null is skipped, which keeps the component's own default.
   */
  protected void setProperties(UIComponent component) 
  {
	  super.setProperties(component);
	  HtmlColumnFilter targetComponent = (HtmlColumnFilter)component;
	  
	  // An expression is stored on the component by property name and evaluated later, while plain
	  // text goes straight into the typed setter.
	  if (this.style != null)
	  {
		  if (isValueExpression(this.style))
		  {
			  UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.style);
			  targetComponent.setUnifiedValueExpression("style", expr);
		  }
		  else
		  {
			  targetComponent.setStyle((String)this.style);
		  }
	  }
	  
	  if (this.styleClass != null)
	  {
		  if (isValueExpression(this.styleClass))
		  {
			  UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.styleClass);
			  targetComponent.setUnifiedValueExpression("styleClass", expr);
		  }
		  else
		  {
			  targetComponent.setStyleClass((String)this.styleClass);
		  }
	  }
	  
	  if (this.filterBy != null)
	  {
		  if (isValueExpression(this.filterBy))
		  {
			  UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.filterBy);
			  targetComponent.setUnifiedValueExpression("filterBy", expr);
		  }
		  else
		  {
			  targetComponent.setFilterBy((String)this.filterBy);
		  }
	  }
	  
	  if (this.filterType != null)
	  {
		  if (isValueExpression(this.filterType))
		  {
			  UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.filterType);
			  targetComponent.setUnifiedValueExpression("filterType", expr);
		  }
		  else
		  {
			  targetComponent.setFilterType((String)this.filterType);
		  }
	  }
	  
	  if (this.icon != null)
	  {
		  if (isValueExpression(this.icon))
		  {
			  UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.icon);
			  targetComponent.setUnifiedValueExpression("icon", expr);
		  }
		  else
		  {
			  targetComponent.setIcon((String)this.icon);
		  }
	  }
	  
	  if (this.customLabels != null)
	  {
		  if (isValueExpression(this.customLabels))
		  {
			  UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.customLabels);
			  // A literal expression holds plain text, so its expression string is split into
			  // labels now instead of being kept as a binding that would evaluate to a single
			  // string.
			  if (!expr.isLiteral())
				  targetComponent.setUnifiedValueExpression("customLabels", expr);
			  else
				  targetComponent.setCustomLabels(this.parseLabels(expr.getExpressionString()));
		  }
		  else
		  {
			  targetComponent.setCustomLabels(this.parseLabels((String)this.customLabels));
		  }
	  }
	  
	  if (this.appliedIcon != null)
	  {
		  if (isValueExpression(this.appliedIcon))
		  {
			  UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.appliedIcon);
			  targetComponent.setUnifiedValueExpression("appliedIcon", expr);
		  }
		  else
		  {
			  targetComponent.setAppliedIcon((String)this.appliedIcon);
		  }
	  }
	  if (this.filteringEnabled != null)
	  {
		  if (isValueExpression(this.filteringEnabled))
		  {
			  UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.filteringEnabled);
			  // A literal flag is converted with Boolean.valueOf, which ignores case: "TRUE" gives
			  // true and "yes" gives false.
			  if (!expr.isLiteral())
				  targetComponent.setUnifiedValueExpression("filteringEnabled", expr);
			  else
				  targetComponent.setFilteringEnabled(Boolean.valueOf(expr.getExpressionString()));
		  }
		  else
		  {
			  // Lowercasing before the comparison gives the same case-insensitive result as
			  // Boolean.valueOf.
			  targetComponent.setFilteringEnabled(((String)this.filteringEnabled).toLowerCase().equals("true"));
		  }
	  }
	  
	  if (this.customFilteringEnabled != null)
	  {
		  if (isValueExpression(this.customFilteringEnabled))
		  {
			  UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.customFilteringEnabled);
			  if (!expr.isLiteral())
				  targetComponent.setUnifiedValueExpression("customFilteringEnabled", expr);
			  else
				  targetComponent.setCustomFilteringEnabled(Boolean.valueOf(expr.getExpressionString()));
		  }
		  else
		  {
			  targetComponent.setCustomFilteringEnabled(((String)this.customFilteringEnabled).toLowerCase().equals("true"));
		  }
	  }
  }
  
  /**
   * Splits on semicolons. StringTokenizer skips empty tokens, so "All;Blanks;;Custom" gives three
   * labels and an empty string gives a zero-length array.
   */
  private String[] parseLabels(String labelsString)
  {
	  StringTokenizer tokenizer = new StringTokenizer(labelsString, ";");
	  int count = tokenizer.countTokens();
	  String[] labels = new String[count];
	  for (int i = 0; i < count; i++)
		  labels[i] = tokenizer.nextToken();
	  
	  return labels;
  }
  
}
