/*
 * Facelets handler for the HtmlGridAgFunction component, applying style, styleClass, type and
 * applyOn when the component is created. The constructor looks each attribute up once, and absent
 * attributes stay null and are skipped. For each present attribute, expression text is bound as a
 * unified value expression under the property name, and a literal is set as is. Any other value is
 * evaluated in the facelet context and used only if it is a String, otherwise the raw attribute
 * text is used.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlGridAgFunction;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

public class GridAgFunctionTagHandler extends ComponentHandler {
	
	public GridAgFunctionTagHandler(ComponentConfig config) {
		super(config);
		style = getAttribute("style");
		styleClass = getAttribute("styleClass");
		type = getAttribute("type");
		applyOn = getAttribute("applyOn");
	}
	
	private TagAttribute style;
        private TagAttribute styleClass;
        private TagAttribute type;
        private TagAttribute applyOn;
	
	/**
	 * Runs with the component Facelets has just created, so these values become its starting
	 * configuration.
	 */
	protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
		
		HtmlGridAgFunction targetComponent = (HtmlGridAgFunction)c;
						
		
	        if(style != null) {
			
	        	// The expression check comes before isLiteral, so expression text is bound as is
	        	// and not evaluated here.
	        	if (UnifiedComponentTag.isValueExpression(style.getValue())) {
			targetComponent.setUnifiedValueExpression("style", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), style.getValue()));	
			} 
			else if (style.isLiteral()) {
	    			targetComponent.setStyle(style.getValue());	
	    		} 
			else {
	    			// getObject evaluates the attribute, and the result is used only when it is a
	    			// String.
	    			Object o_style = style.getObject(ctx);
	    			if(o_style instanceof String) {
			targetComponent.setStyle((String)o_style);			    		
	    				} 
        	    		else {
        	    			// For a non-String result, the raw attribute text is set instead.
        	    			targetComponent.setStyle(style.getValue());	
        	    			}	
	    			}	    
	    	}	
		
			
		
	        if(styleClass != null) {
			
	        	if (UnifiedComponentTag.isValueExpression(styleClass.getValue())) {
			targetComponent.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), styleClass.getValue()));	
			} 
			else if (styleClass.isLiteral()) {
	    			targetComponent.setStyleClass(styleClass.getValue());	
	    		} 
			else {
	    			Object o_styleClass = styleClass.getObject(ctx);
	    			if(o_styleClass instanceof String) {
			targetComponent.setStyleClass((String)o_styleClass);			    		
	    				} 
        	    		else {
        	    			targetComponent.setStyleClass(styleClass.getValue());	
        	    			}	
	    			}	    
	    	}	
		
			
		
	        if(type != null) {
			
	        	if (UnifiedComponentTag.isValueExpression(type.getValue())) {
			// type is handled like style, and its binding name must match the component property
			// name.
			targetComponent.setUnifiedValueExpression("type", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), type.getValue()));	
			} 
			else if (type.isLiteral()) {
	    			targetComponent.setType(type.getValue());	
	    		} 
			else {
	    			Object o_type = type.getObject(ctx);
	    			if(o_type instanceof String) {
			targetComponent.setType((String)o_type);			    		
	    				} 
        	    		else {
        	    			targetComponent.setType(type.getValue());	
        	    			}	
	    			}	    
	    	}	
		
			
		
	        if(applyOn != null) {
			
	        	if (UnifiedComponentTag.isValueExpression(applyOn.getValue())) {
			targetComponent.setUnifiedValueExpression("applyOn", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), applyOn.getValue()));	
			} 
			else if (applyOn.isLiteral()) {
	    			targetComponent.setApplyOn(applyOn.getValue());	
	    		} 
			else {
	    			// For applyOn, as for the other attributes, a non-String evaluated value falls
	    			// back to the raw attribute text.
	    			Object o_applyOn = applyOn.getObject(ctx);
	    			if(o_applyOn instanceof String) {
			targetComponent.setApplyOn((String)o_applyOn);			    		
	    				} 
        	    		else {
        	    			targetComponent.setApplyOn(applyOn.getValue());	
        	    			}	
	    			}	    
	    	}	
		
					
					}
	
}
