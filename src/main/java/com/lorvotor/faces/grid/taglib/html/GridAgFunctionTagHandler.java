package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlGridAgFunction;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

/**
 * Facelets counterpart of GridAgFunctionTag, handling the same four attributes.
 */
public class GridAgFunctionTagHandler extends ComponentHandler {
	
	/**
	 * Attributes are looked up once per handler. One missing from the tag stays null and is
	 * skipped at creation.
	 */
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
	 * Applied only when the component is created. Each present attribute is bound as an
	 * expression, set as a literal, or evaluated through the FaceletContext.
	 */
	protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
		
		HtmlGridAgFunction targetComponent = (HtmlGridAgFunction)c;
						
			        UnifiedValueExpression u_style; 
		
	        String styleStr;
	        if(style != null) {
			
	        	// The raw text is tested as an expression before isLiteral. A match is stored
	        	// unevaluated under the name "style".
	        	if (UnifiedComponentTag.isValueExpression(style.getValue())) {
	        		u_style = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), style.getValue());				
			targetComponent.setUnifiedValueExpression("style", u_style);	
			} 
			else if (style.isLiteral()) {
				styleStr = (String) style.getValue();
	    			targetComponent.setStyle(styleStr);	
	    		} 
			else {
	    			// A non-literal, non-expression value is evaluated now. A non-String result
	    			// falls back to the attribute's raw text.
	    			Object o_style = style.getObject(ctx);
	    			if(o_style instanceof String) {
	    				styleStr = (String)o_style;
			targetComponent.setStyle(styleStr);			    		
	    				} 
        	    		else {
        	    			targetComponent.setStyle((String)style.getValue());	
        	    			}	
	    			}	    
	    	}	
		
			
			        UnifiedValueExpression u_styleClass; 
		
	        String styleClassStr;
	        if(styleClass != null) {
			
	        	if (UnifiedComponentTag.isValueExpression(styleClass.getValue())) {
	        		u_styleClass = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), styleClass.getValue());				
			targetComponent.setUnifiedValueExpression("styleClass", u_styleClass);	
			} 
			else if (styleClass.isLiteral()) {
				styleClassStr = (String) styleClass.getValue();
	    			targetComponent.setStyleClass(styleClassStr);	
	    		} 
			else {
	    			Object o_styleClass = styleClass.getObject(ctx);
	    			if(o_styleClass instanceof String) {
	    				styleClassStr = (String)o_styleClass;
			targetComponent.setStyleClass(styleClassStr);			    		
	    				} 
        	    		else {
        	    			targetComponent.setStyleClass((String)styleClass.getValue());	
        	    			}	
	    			}	    
	    	}	
		
			
			        UnifiedValueExpression u_type; 
		
	        String typeStr;
	        if(type != null) {
			
	        	// Same order as for style: expression first, then literal, then evaluated value.
	        	if (UnifiedComponentTag.isValueExpression(type.getValue())) {
	        		u_type = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), type.getValue());				
			targetComponent.setUnifiedValueExpression("type", u_type);	
			} 
			else if (type.isLiteral()) {
				typeStr = (String) type.getValue();
	    			targetComponent.setType(typeStr);	
	    		} 
			else {
	    			Object o_type = type.getObject(ctx);
	    			if(o_type instanceof String) {
	    				typeStr = (String)o_type;
			targetComponent.setType(typeStr);			    		
	    				} 
        	    		else {
        	    			targetComponent.setType((String)type.getValue());	
        	    			}	
	    			}	    
	    	}	
		
			
			        UnifiedValueExpression u_applyOn; 
		
	        String applyOnStr;
	        if(applyOn != null) {
			
	        	if (UnifiedComponentTag.isValueExpression(applyOn.getValue())) {
	        		u_applyOn = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), applyOn.getValue());				
			targetComponent.setUnifiedValueExpression("applyOn", u_applyOn);	
			} 
			else if (applyOn.isLiteral()) {
				applyOnStr = (String) applyOn.getValue();
	    			targetComponent.setApplyOn(applyOnStr);	
	    		} 
			else {
	    			Object o_applyOn = applyOn.getObject(ctx);
	    			if(o_applyOn instanceof String) {
	    				applyOnStr = (String)o_applyOn;
			targetComponent.setApplyOn(applyOnStr);			    		
	    				} 
        	    		else {
        	    			targetComponent.setApplyOn((String)applyOn.getValue());	
        	    			}	
	    			}	    
	    	}	
		
					
					}
	
}
