package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlGridActivation;
import com.lorvotor.faces.grid.event.ActiveCellChangedEvent;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

/**
 * Facelets counterpart of GridActivationTag. It reads the same four attributes and applies them to
 * the component it creates.
 */
public class GridActivationTagHandler extends ComponentHandler {
	
	public GridActivationTagHandler(ComponentConfig config) {
		super(config);
		// getAttribute returns null for an attribute absent from the tag, and onComponentCreated
		// skips every null field.
		activeCellChangedListener = getAttribute("activeCellChangedListener");
		activeCellStyleClass = getAttribute("activeCellStyleClass");
		activeColumnStyleClass = getAttribute("activeColumnStyleClass");
		activeRowStyleClass = getAttribute("activeRowStyleClass");
	}
	
	private TagAttribute activeCellChangedListener;
        private TagAttribute activeCellStyleClass;
        private TagAttribute activeColumnStyleClass;
        private TagAttribute activeRowStyleClass;
	
	/**
	 * Runs only when Facelets builds a new component, so the values are applied once per created
	 * component.
	 */
	protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
		
		HtmlGridActivation targetComponent = (HtmlGridActivation)c;
						
			        UnifiedValueExpression u_activeCellStyleClass; 
		
	        String activeCellStyleClassStr;
	        if(activeCellStyleClass != null) {
			
	        	// The raw attribute text is tested before isLiteral. Text recognised as an
	        	// expression is bound by property name without being evaluated here.
	        	if (UnifiedComponentTag.isValueExpression(activeCellStyleClass.getValue())) {
	        		u_activeCellStyleClass = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), activeCellStyleClass.getValue());				
			targetComponent.setUnifiedValueExpression("activeCellStyleClass", u_activeCellStyleClass);	
			} 
			else if (activeCellStyleClass.isLiteral()) {
				// A literal's text is used as the value directly.
				activeCellStyleClassStr = (String) activeCellStyleClass.getValue();
	    			targetComponent.setActiveCellStyleClass(activeCellStyleClassStr);	
	    		} 
			else {
	    			// Any other attribute is evaluated now against the FaceletContext. If the
	    			// result is not a String, the raw attribute text is set instead.
	    			Object o_activeCellStyleClass = activeCellStyleClass.getObject(ctx);
	    			if(o_activeCellStyleClass instanceof String) {
	    				activeCellStyleClassStr = (String)o_activeCellStyleClass;
			targetComponent.setActiveCellStyleClass(activeCellStyleClassStr);			    		
	    				} 
        	    		else {
        	    			targetComponent.setActiveCellStyleClass((String)activeCellStyleClass.getValue());	
        	    			}	
	    			}	    
	    	}	
		
			
			        UnifiedValueExpression u_activeColumnStyleClass; 
		
	        String activeColumnStyleClassStr;
	        if(activeColumnStyleClass != null) {
			
	        	if (UnifiedComponentTag.isValueExpression(activeColumnStyleClass.getValue())) {
	        		u_activeColumnStyleClass = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), activeColumnStyleClass.getValue());				
			targetComponent.setUnifiedValueExpression("activeColumnStyleClass", u_activeColumnStyleClass);	
			} 
			else if (activeColumnStyleClass.isLiteral()) {
				activeColumnStyleClassStr = (String) activeColumnStyleClass.getValue();
	    			targetComponent.setActiveColumnStyleClass(activeColumnStyleClassStr);	
	    		} 
			else {
	    			Object o_activeColumnStyleClass = activeColumnStyleClass.getObject(ctx);
	    			if(o_activeColumnStyleClass instanceof String) {
	    				activeColumnStyleClassStr = (String)o_activeColumnStyleClass;
			targetComponent.setActiveColumnStyleClass(activeColumnStyleClassStr);			    		
	    				} 
        	    		else {
        	    			targetComponent.setActiveColumnStyleClass((String)activeColumnStyleClass.getValue());	
        	    			}	
	    			}	    
	    	}	
		
			
			        UnifiedValueExpression u_activeRowStyleClass; 
		
	        String activeRowStyleClassStr;
	        if(activeRowStyleClass != null) {
			
	        	if (UnifiedComponentTag.isValueExpression(activeRowStyleClass.getValue())) {
	        		u_activeRowStyleClass = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), activeRowStyleClass.getValue());				
			targetComponent.setUnifiedValueExpression("activeRowStyleClass", u_activeRowStyleClass);	
			} 
			else if (activeRowStyleClass.isLiteral()) {
				activeRowStyleClassStr = (String) activeRowStyleClass.getValue();
	    			targetComponent.setActiveRowStyleClass(activeRowStyleClassStr);	
	    		} 
			else {
	    			Object o_activeRowStyleClass = activeRowStyleClass.getObject(ctx);
	    			if(o_activeRowStyleClass instanceof String) {
	    				activeRowStyleClassStr = (String)o_activeRowStyleClass;
			targetComponent.setActiveRowStyleClass(activeRowStyleClassStr);			    		
	    				} 
        	    		else {
        	    			targetComponent.setActiveRowStyleClass((String)activeRowStyleClass.getValue());	
        	    			}	
	    			}	    
	    	}	
		
					
		
	        // Only an expression can become the listener; a literal listener attribute is ignored.
	        // The method must accept one ActiveCellChangedEvent, the same signature
	        // GridActivationTag uses.
	        if (activeCellChangedListener != null && UnifiedComponentTag.isValueExpression(activeCellChangedListener.getValue())) {				
                Class[] args = { ActiveCellChangedEvent.class };
			UnifiedMethodExpression u_activeCellChangedListener = UnificationHelper.createUnifiedMethodExpression(ctx.getFacesContext(), activeCellChangedListener.getValue(), args);	
                        targetComponent.setActiveCellChangedListener(u_activeCellChangedListener);
                	}
              	
	}
	
}
