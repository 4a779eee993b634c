/*
 * Facelets counterpart of the JSP grid activation tag, applying the same four attributes to a
 * newly created HtmlGridActivation. The constructor looks each attribute up once from the tag
 * config. onComponentCreated then handles the three style attributes in the same way: expression
 * text becomes a bound unified value expression, a literal is set as is, and any other value is
 * evaluated and set if it is a String. The listener is applied last, and only when its text is an
 * expression.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlGridActivation;
import com.lorvotor.faces.grid.event.ActiveCellChangedEvent;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

public class GridActivationTagHandler extends ComponentHandler {
	
	public GridActivationTagHandler(ComponentConfig config) {
		super(config);
		// getAttribute gives null for an attribute the page leaves out, so the null checks in
		// onComponentCreated skip unset attributes.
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
	 * This runs with the component that Facelets has just created, so the values set here are its
	 * starting configuration.
	 */
	protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
		
		HtmlGridActivation targetComponent = (HtmlGridActivation)c;
						
		
	        if(activeCellStyleClass != null) {
			
	        	// The expression test runs on the raw attribute text before isLiteral, so
	        	// expression text is kept as a live binding and never evaluated here.
	        	if (UnifiedComponentTag.isValueExpression(activeCellStyleClass.getValue())) {
			targetComponent.setUnifiedValueExpression("activeCellStyleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), activeCellStyleClass.getValue()));	
			} 
			else if (activeCellStyleClass.isLiteral()) {
	    			targetComponent.setActiveCellStyleClass(activeCellStyleClass.getValue());	
	    		} 
			else {
	    			// getObject evaluates the attribute in the facelet context, and only a String
	    			// result is used as the class name.
	    			Object o_activeCellStyleClass = activeCellStyleClass.getObject(ctx);
	    			if(o_activeCellStyleClass instanceof String) {
			targetComponent.setActiveCellStyleClass((String)o_activeCellStyleClass);			    		
	    				} 
        	    		else {
        	    			// For a non-String result, such as a number, the raw attribute text is
        	    			// set instead of the evaluated value.
        	    			targetComponent.setActiveCellStyleClass(activeCellStyleClass.getValue());	
        	    			}	
	    			}	    
	    	}	
		
			
		
	        if(activeColumnStyleClass != null) {
			
	        	if (UnifiedComponentTag.isValueExpression(activeColumnStyleClass.getValue())) {
			targetComponent.setUnifiedValueExpression("activeColumnStyleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), activeColumnStyleClass.getValue()));	
			} 
			else if (activeColumnStyleClass.isLiteral()) {
	    			targetComponent.setActiveColumnStyleClass(activeColumnStyleClass.getValue());	
	    		} 
			else {
	    			Object o_activeColumnStyleClass = activeColumnStyleClass.getObject(ctx);
	    			if(o_activeColumnStyleClass instanceof String) {
			targetComponent.setActiveColumnStyleClass((String)o_activeColumnStyleClass);			    		
	    				} 
        	    		else {
        	    			targetComponent.setActiveColumnStyleClass(activeColumnStyleClass.getValue());	
        	    			}	
	    			}	    
	    	}	
		
			
		
	        if(activeRowStyleClass != null) {
			
	        	if (UnifiedComponentTag.isValueExpression(activeRowStyleClass.getValue())) {
			targetComponent.setUnifiedValueExpression("activeRowStyleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), activeRowStyleClass.getValue()));	
			} 
			else if (activeRowStyleClass.isLiteral()) {
	    			targetComponent.setActiveRowStyleClass(activeRowStyleClass.getValue());	
	    		} 
			else {
	    			Object o_activeRowStyleClass = activeRowStyleClass.getObject(ctx);
	    			if(o_activeRowStyleClass instanceof String) {
			targetComponent.setActiveRowStyleClass((String)o_activeRowStyleClass);			    		
	    				} 
        	    		else {
        	    			targetComponent.setActiveRowStyleClass(activeRowStyleClass.getValue());	
        	    			}	
	    			}	    
	    	}	
		
					
		
	        if (activeCellChangedListener != null && UnifiedComponentTag.isValueExpression(activeCellChangedListener.getValue())) {				
                // Same single-parameter signature the JSP tag uses, so a listener method works
                // under either view technology.
                Class[] args = { ActiveCellChangedEvent.class };
			UnifiedMethodExpression u_activeCellChangedListener = UnificationHelper.createUnifiedMethodExpression(ctx.getFacesContext(), activeCellChangedListener.getValue(), args);	
                        // A listener attribute that is not an expression never reaches the
                        // component.
                        targetComponent.setActiveCellChangedListener(u_activeCellChangedListener);
                	}
              	
	}
	
}
