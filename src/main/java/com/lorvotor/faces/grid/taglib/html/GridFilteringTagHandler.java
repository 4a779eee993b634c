/*
 * Copies the attributes of a grid filtering tag onto the HtmlGridFiltering component that Facelets
 * creates for that tag. Each attribute is looked up once, when the handler is built.
 * onComponentCreated then handles every present property attribute the same way. A value that the
 * UnifiedComponentTag test accepts as an expression is stored on the component as a unified value
 * expression under the property's name. Otherwise the value is set directly: as text for the
 * string properties, or parsed as a Boolean for enabled and customFilteringEnabled. The
 * filterChangedListener attribute becomes a method expression instead.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlGridFiltering;
import com.lorvotor.faces.shared.event.FilterEvent;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

public class GridFilteringTagHandler extends ComponentHandler
{
	/**
	 * Each field is null when the tag leaves that attribute out, and the null checks in
	 * onComponentCreated rely on this. The initializers can call getAttribute because Java runs
	 * field initializers only after super(config) has returned and stored the tag configuration.
	 */
	private TagAttribute style = getAttribute("style");
	private TagAttribute styleClass = getAttribute("styleClass");
	/**
	 * This one names a method to call when the filter changes, not a property value, so it is
	 * handled on its own below.
	 */
	private TagAttribute filterChangedListener = getAttribute("filterChangedListener");
	
	/**
	 * These two attributes are Boolean-valued, and their text is parsed with Boolean.valueOf
	 * rather than passed on as a string.
	 */
	private TagAttribute enabled = getAttribute("enabled");	
	private TagAttribute customFilteringEnabled = getAttribute("customFilteringEnabled");
	private TagAttribute icon = getAttribute("icon");
	private TagAttribute appliedIcon = getAttribute("appliedIcon");
	private TagAttribute filterPositionRendered = getAttribute("filterPositionRendered");

	public GridFilteringTagHandler(ComponentConfig config)
	{
		super(config);
	}

	/**
	 * Facelets calls this once the component for the tag exists. Each attribute is handled by its
	 * own independent block, and attributes missing from the tag leave the component's own
	 * defaults untouched.
	 */
	protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent)
	{
		// The cast assumes the handler is registered only for HtmlGridFiltering components; any
		// other component type makes it throw ClassCastException.
		HtmlGridFiltering targetComponent = (HtmlGridFiltering)c;
        
        if (style != null)
        {
            // An expression is stored unevaluated as a unified value expression rather than being
            // resolved here, so nothing is fixed at build time.
            if (UnifiedComponentTag.isValueExpression(style.getValue()))
            {
            	targetComponent.setUnifiedValueExpression(
                    "style", 
                    UnificationHelper.createUnifiedValueExpression(
                            ctx.getFacesContext(), 
                            style.getValue()));
            }
            else
            {
                // A literal contains no expression, so its text is the value itself.
                if (style.isLiteral()) 
                {
                	targetComponent.setStyle(style.getValue());
                }
                else 
                {
                    // This branch is reached only when the value is neither accepted as a value
                    // expression nor literal. It is evaluated once, now. A result that is not a
                    // String, including null, falls back to the raw attribute text.
                    Object o = style.getObject(ctx);
                    if (o instanceof String)
                    {
                        String value = (String)o;
                        targetComponent.setStyle(value);
                    }
                    else
                    {
                    	targetComponent.setStyle(style.getValue());
                    }
                }
            }
        }
        
        // This uses the same three-way handling as style: stored expression, literal text, or
        // evaluated result with raw text as the fallback.
        if (styleClass != null)
        {
        	if (UnifiedComponentTag.isValueExpression(styleClass.getValue()))
            {
            	targetComponent.setUnifiedValueExpression(
                    "styleClass", 
                    UnificationHelper.createUnifiedValueExpression(
                                    ctx.getFacesContext(), 
                                    styleClass.getValue()));
            }
            else
            {
                if (styleClass.isLiteral()) 
                {
                	targetComponent.setStyleClass(styleClass.getValue());
                }
                else 
                {
                    Object o = styleClass.getObject(ctx);
                    if (o instanceof String)
                    {
                        String value = (String)o;
                        targetComponent.setStyleClass(value);
                    }
                    else
                    {
                    	targetComponent.setStyleClass(styleClass.getValue());
                    }
                }
            }
        }
        
        // This is the same handling as style, applied to the icon property.
        if (icon != null)
        {
        	if (UnifiedComponentTag.isValueExpression(icon.getValue()))
            {
            	targetComponent.setUnifiedValueExpression(
                    "icon", 
                    UnificationHelper.createUnifiedValueExpression(
                            ctx.getFacesContext(), 
                            icon.getValue()));
            }
            else
            {
                if (icon.isLiteral()) 
                {
                	targetComponent.setIcon(icon.getValue());
                }
                else 
                {
                    Object o = icon.getObject(ctx);
                    if (o instanceof String)
                    {
                        String value = (String)o;
                        targetComponent.setIcon(value);
                    }
                    else
                    {
                    	targetComponent.setIcon(icon.getValue());
                    }
                }
            }
        }

        // This is the same handling as style, applied to the icon property for the applied state.
        if (appliedIcon != null)
        {
        	if (UnifiedComponentTag.isValueExpression(appliedIcon.getValue()))
            {
            	targetComponent.setUnifiedValueExpression(
                    "appliedIcon", 
                    UnificationHelper.createUnifiedValueExpression(
                            ctx.getFacesContext(), 
                            appliedIcon.getValue()));
            }
            else
            {
                if (appliedIcon.isLiteral()) 
                {
                	targetComponent.setAppliedIcon(appliedIcon.getValue());
                }
                else 
                {
                    Object o = appliedIcon.getObject(ctx);
                    if (o instanceof String)
                    {
                        String value = (String)o;
                        targetComponent.setAppliedIcon(value);
                    }
                    else
                    {
                    	targetComponent.setAppliedIcon(appliedIcon.getValue());
                    }
                }
            }
        }
		
        // This is handled as a string property exactly like style; the setter receives text, not a
        // parsed Boolean.
        if (filterPositionRendered != null)
        {
        	if (UnifiedComponentTag.isValueExpression(filterPositionRendered.getValue()))
            {
            	targetComponent.setUnifiedValueExpression(
                    "filterPositionRendered", 
                    UnificationHelper.createUnifiedValueExpression(
                            ctx.getFacesContext(), 
                            filterPositionRendered.getValue()));
            }
            else
            {
                if (filterPositionRendered.isLiteral()) 
                {
                	targetComponent.setFilterPositionRendered(filterPositionRendered.getValue());
                }
                else 
                {
                    Object o = filterPositionRendered.getObject(ctx);
                    if (o instanceof String)
                    {
                        String value = (String)o;
                        targetComponent.setFilterPositionRendered(value);
                    }
                    else
                    {
                    	targetComponent.setFilterPositionRendered(filterPositionRendered.getValue());
                    }
                }
            }
        }
        
        // A listener given as plain text, or one the expression test does not accept, sets no
        // listener at all.
        if (filterChangedListener != null && UnifiedComponentTag.isValueExpression(filterChangedListener.getValue()))
        {
            // The target method must take exactly one FilterEvent parameter, or creating
            // the method expression cannot match it.
            Class args[] = { FilterEvent.class };
        	UnifiedMethodExpression filterListener = UnificationHelper.createUnifiedMethodExpression(ctx.getFacesContext(), filterChangedListener.getValue(), args);
        	// The method expression is kept on the component rather than stored as a value
        	// expression, so it is not exposed through setUnifiedValueExpression.
        	targetComponent.setFilterListener(filterListener);
        }
        
        if (enabled != null)
        {
        	// As with the string properties, an expression is stored by name so the component can
        	// evaluate it later.
        	if (UnifiedComponentTag.isValueExpression(enabled.getValue()))
            {
            	targetComponent.setUnifiedValueExpression(
                    "enabled", 
                    UnificationHelper.createUnifiedValueExpression(
                            ctx.getFacesContext(), 
                            enabled.getValue()));
            }
            else
            {
                // Boolean.valueOf gives true only for the text true in any letter case. For
                // example, "True" gives true, while "yes" or "1" give false.
                if (enabled.isLiteral()) 
                {
                	targetComponent.setEnabled(Boolean.valueOf(enabled.getValue()));
                }
                else 
                {
                    Object o = enabled.getObject(ctx);
                    // An evaluated result that is already a Boolean is used as is, without going
                    // through text.
                    if (o instanceof Boolean)
                    {
                        Boolean value = (Boolean)o;
                        targetComponent.setEnabled(value);
                    }
                    else
                    {
                    	// The result is read through its string form. Boolean.valueOf gives
                    	// false for a null result.
                    	targetComponent.setEnabled(Boolean.valueOf(String.valueOf(o)));
                    }
                }
            }
        }
        
        // This is the same Boolean handling as enabled: stored expression, parsed literal, or
        // evaluated result.
        if (customFilteringEnabled != null)
        {
        	if (UnifiedComponentTag.isValueExpression(customFilteringEnabled.getValue()))
            {
            	targetComponent.setUnifiedValueExpression(
                    "customFilteringEnabled", 
                    UnificationHelper.createUnifiedValueExpression(
                            ctx.getFacesContext(), 
                            customFilteringEnabled.getValue()));
            }
            else
            {
                if (customFilteringEnabled.isLiteral()) 
                {
                	targetComponent.setCustomFilteringEnabled(Boolean.valueOf(customFilteringEnabled.getValue()));
                }
                else 
                {
                    Object o = customFilteringEnabled.getObject(ctx);
                    if (o instanceof Boolean)
                    {
                        Boolean value = (Boolean)o;
                        targetComponent.setCustomFilteringEnabled(value);
                    }
                    else
                    {
                    	// Any non-Boolean result goes through its string form. For example, the
                    	// String "TRUE" becomes true, the Integer 1 becomes false, and a null
                    	// result becomes false.
                    	targetComponent.setCustomFilteringEnabled(Boolean.valueOf(String.valueOf(o)));
                    }
                }
            }
        }
        
	}
}
