/*
 * Facelets handler that creates an HtmlColumnFilter and sets the same nine attributes as the JSP
 * tag. The constructor captures each attribute once per tag definition, and onComponentCreated
 * applies them to each new component. filterBy and filterType are always passed as unified
 * expressions. Every other attribute takes one of three paths: it is bound as an expression when
 * isValueExpression accepts its text, set directly when the attribute is literal, or otherwise
 * evaluated once against the FaceletContext and stored as a fixed value.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlColumnFilter;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import java.util.StringTokenizer;

import javax.faces.component.UIComponent;

/**
 * Tag Handler definition for ColumnFilterTagHandler - HTML
 * 
 */
public class ColumnFilterTagHandler extends ComponentHandler {
	
	/**
	 * Each field is null when its attribute is absent from the tag, and that property is then left
	 * at the component's default.
	 */
	private TagAttribute filterBy;
	private TagAttribute filterType;	
	private TagAttribute icon;
	private TagAttribute filteringEnabled;	
	private TagAttribute customFilteringEnabled;
	private TagAttribute customLabels;
	private TagAttribute appliedIcon;
	private TagAttribute style;
	private TagAttribute styleClass;	
	
	public ColumnFilterTagHandler(ComponentConfig config) {
		super(config);
		
		// Attributes are fetched by name, and these names match the property names used in
		// onComponentCreated.
		this.filterBy = this.getAttribute("filterBy");
		this.filterType = this.getAttribute("filterType");		
		this.icon = this.getAttribute("icon");
		this.filteringEnabled = this.getAttribute("filteringEnabled");		
		this.customFilteringEnabled = this.getAttribute("customFilteringEnabled");
		this.customLabels = this.getAttribute("customLabels");
		this.appliedIcon = this.getAttribute("appliedIcon");
		this.style = this.getAttribute("style");		
		this.styleClass = this.getAttribute("styleClass");
		
	}

	/**
	 * Runs when Facelets builds the component, so any value resolved here through getObject stays
	 * fixed on the component instead of being evaluated again.
	 */
	protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) { 
		
        final HtmlColumnFilter targetComponent = (HtmlColumnFilter)c;

        // A literal text makes a literal expression, which sets the property at once.
        if (this.filterBy != null)
        	targetComponent.setUnifiedValueExpression("filterBy", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.filterBy.getValue()));
        if (this.filterType != null)
        	targetComponent.setUnifiedValueExpression("filterType", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.filterType.getValue()));
        
        if (this.filteringEnabled != null)
		{
			// The raw attribute text is tested, so an expression string is bound for later
			// evaluation rather than resolved here.
			if (UnifiedComponentTag.isValueExpression(this.filteringEnabled.getValue()))
			{
				targetComponent.setUnifiedValueExpression("filteringEnabled", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.filteringEnabled.getValue()));
			}
			else if (this.filteringEnabled.isLiteral())
			{
				// A literal flag goes through Boolean.valueOf, so "True" gives true and any other
				// text gives false.
				targetComponent.setFilteringEnabled(Boolean.valueOf(this.filteringEnabled.getValue()));
			}
			else
			{
				// getObject evaluates the attribute now; a Boolean result is used as it is, and
				// any other result is read as text.
				Object o = this.filteringEnabled.getObject(ctx);
				if (o instanceof Boolean)
				{
					boolean value = ((Boolean)o).booleanValue();
					targetComponent.setFilteringEnabled(value);
				}
				else
				{
					targetComponent.setFilteringEnabled(Boolean.valueOf((String)this.filteringEnabled.getObject(ctx)));
				}
			}
		}
        
        if (this.customFilteringEnabled != null)
		{
			// customFilteringEnabled follows the same three paths as filteringEnabled.
			if (UnifiedComponentTag.isValueExpression(this.customFilteringEnabled.getValue()))
			{
				targetComponent.setUnifiedValueExpression("customFilteringEnabled", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.customFilteringEnabled.getValue()));
			}
			else if (this.customFilteringEnabled.isLiteral())
			{
				targetComponent.setCustomFilteringEnabled(Boolean.valueOf(this.customFilteringEnabled.getValue()));
			}
			else
			{
				Object o = this.customFilteringEnabled.getObject(ctx);
				if (o instanceof Boolean)
				{
					boolean value = ((Boolean)o).booleanValue();
					targetComponent.setCustomFilteringEnabled(value);
				}
				else
				{
					targetComponent.setCustomFilteringEnabled(Boolean.valueOf((String)this.customFilteringEnabled.getObject(ctx)));
				}
			}
		}
        
        if (this.icon != null)
		{
			if (UnifiedComponentTag.isValueExpression(this.icon.getValue()))
			{
				targetComponent.setUnifiedValueExpression("icon", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.icon.getValue()));
			}
			else if (this.icon.isLiteral())
			{
				targetComponent.setIcon(this.icon.getValue());
			}
			else
			{
				// A String result becomes the icon; any other result falls back to the attribute's
				// raw text.
				Object o = this.icon.getObject(ctx);
				if (o instanceof String)
				{
					String value = (String)o;
					targetComponent.setIcon(value);
				}
				else
				{
					targetComponent.setIcon(this.icon.getValue());
				}
			}
		}
        
        if (this.customLabels != null)
		{
			if (UnifiedComponentTag.isValueExpression(this.customLabels.getValue()))
			{
				targetComponent.setUnifiedValueExpression("customLabels", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.customLabels.getValue()));
			}
			else if (this.customLabels.isLiteral())
			{
				// Literal labels are split on semicolons by parseLabels; for example, "A;B" gives
				// two labels.
				targetComponent.setCustomLabels(this.parseLabels(this.customLabels.getValue()));
			}
			else
			{
				// An evaluated String is split the same way; a result that is not a String falls
				// back to splitting the raw attribute text.
				Object o = this.customLabels.getObject(ctx);
				if (o instanceof String)
				{
					String value = (String)o;
					targetComponent.setCustomLabels(this.parseLabels(value));
				}
				else
				{
					targetComponent.setCustomLabels(this.parseLabels(this.customLabels.getValue()));
				}
			}
		}
        
        if (this.appliedIcon != null)
		{
			if (UnifiedComponentTag.isValueExpression(this.appliedIcon.getValue()))
			{
				targetComponent.setUnifiedValueExpression("appliedIcon", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.appliedIcon.getValue()));
			}
			else if (this.appliedIcon.isLiteral())
			{
				targetComponent.setAppliedIcon(this.appliedIcon.getValue());
			}
			else
			{
				Object o = this.appliedIcon.getObject(ctx);
				if (o instanceof String)
				{
					String value = (String)o;
					targetComponent.setAppliedIcon(value);
				}
				else
				{
					targetComponent.setAppliedIcon(this.appliedIcon.getValue());
				}
			}
		}
        
        // style and styleClass follow the same pattern as icon: a bound expression, literal text,
        // or an evaluated String with the raw text as fallback.
        if (this.style != null)
		{
			if (UnifiedComponentTag.isValueExpression(this.style.getValue()))
			{
				targetComponent.setUnifiedValueExpression("style", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.style.getValue()));
			}
			else if (this.style.isLiteral())
			{
				targetComponent.setStyle(this.style.getValue());
			}
			else
			{
				Object o = this.style.getObject(ctx);
				if (o instanceof String)
				{
					String value = (String)o;
					targetComponent.setStyle(value);
				}
				else
				{
					targetComponent.setStyle(this.style.getValue());
				}
			}
		}
        
        if (this.styleClass != null)
		{
			if (UnifiedComponentTag.isValueExpression(this.styleClass.getValue()))
			{
				targetComponent.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.styleClass.getValue()));
			}
			else if (this.styleClass.isLiteral())
			{
				targetComponent.setStyleClass(this.styleClass.getValue());
			}
			else
			{
				Object o = this.styleClass.getObject(ctx);
				if (o instanceof String)
				{
					String value = (String)o;
					targetComponent.setStyleClass(value);
				}
				else
				{
					targetComponent.setStyleClass(this.styleClass.getValue());
				}
			}
		}
    }
	
	/**
	 * Splits the same way as ColumnFilterTag.parseLabels: consecutive semicolons produce no empty
	 * label, and an empty string gives a zero-length array.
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
