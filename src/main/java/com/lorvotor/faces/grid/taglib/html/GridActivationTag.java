/*
 * JSP tag that carries the attribute values of a grid activation tag and copies them onto the
 * HtmlGridActivation component it creates. The container calls each setter, which stores the given
 * ValueExpression in an Object field, and then calls setProperties with the new component.
 * setProperties handles each non-null style field the same way: an expression is wrapped as a
 * unified value expression and bound under the property name, and any other value is cast to
 * String and set directly. The listener is bound only when it is an expression, and it is turned
 * into a method expression that takes one ActiveCellChangedEvent.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlGridActivation;
import com.lorvotor.faces.grid.event.ActiveCellChangedEvent;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

public class GridActivationTag extends UnifiedComponentTag {

	/**
	 * The component type and renderer type together tell the tag machinery which component class
	 * to create and which renderer draws it.
	 */
	@Override
	public String getComponentType() {
		return HtmlGridActivation.COMPONENT_TYPE;
	}

	@Override
	public String getRendererType() {
		return HtmlGridActivation.RENDERER_TYPE;
	}
	
	/** @see javax.servlet.jsp.tagext.Tag#release */
	@Override
	public void release() {
		super.release();
		
	}
	
	// ---------------------------------------------------------- Property accessors
																                                	private Object activeCellChangedListener;
															
		
	/**
	 * The value is kept as Object so that setProperties can treat an expression and a plain String
	 * through the same field.
	 */
	public void setActiveCellChangedListener(ValueExpression newValue) {
		activeCellChangedListener = newValue;
	}
			                                                private Object activeCellStyleClass;
															
		
	public void setActiveCellStyleClass(ValueExpression newValue) {
		activeCellStyleClass = newValue;
	}
			                                                private Object activeColumnStyleClass;
															
		
	public void setActiveColumnStyleClass(ValueExpression newValue) {
		activeColumnStyleClass = newValue;
	}
			                                                private Object activeRowStyleClass;
															
		
	public void setActiveRowStyleClass(ValueExpression newValue) {
		activeRowStyleClass = newValue;
	}
			
		private static final String DEFAULT_TAG_NAME = "gridActivation"; 
	/**
	 * Parameter types for the listener method expression, so the bound method must accept exactly
	 * one ActiveCellChangedEvent.
	 */
	private static final Class[] argsActiveCellChangedListener = { ActiveCellChangedEvent.class };
        
	protected void setProperties(UIComponent component) {    
		// The base class applies its own attributes first, and only then are the grid activation
		// properties set on the cast component.
		super.setProperties(component);
		HtmlGridActivation targetComponent = (HtmlGridActivation)component;	// component to be configured based on this tag's properties
		boolean wasViaMethodExpression = true;
		
							                        // A listener given as a literal is ignored, because
							                        // only an expression can be turned into a method
							                        // binding.
							                        if (wasViaMethodExpression && activeCellChangedListener != null && isValueExpression(activeCellChangedListener)) {	
		                UnifiedMethodExpression u_activeCellChangedListener = UnificationHelper.createUnifiedMethodExpression(getFacesContext(), activeCellChangedListener, argsActiveCellChangedListener);
		    targetComponent.setActiveCellChangedListener(u_activeCellChangedListener);
		    	}	
						
					        if(activeCellStyleClass != null) {
			
				        			if (isValueExpression(activeCellStyleClass)) {				        			
			        				UnifiedValueExpression u_activeCellStyleClass = UnificationHelper.createUnifiedValueExpression(getFacesContext(), activeCellStyleClass);				
							// Binding by property name lets the component evaluate the expression
							// each time it reads the class, instead of freezing the value when the
							// tag runs.
							targetComponent.setUnifiedValueExpression("activeCellStyleClass", u_activeCellStyleClass);				    	
				    		} 
				        		        	    
				        		else {
			        	    		// The cast assumes the stored value is a String.
			        	    		targetComponent.setActiveCellStyleClass((String)activeCellStyleClass);	
			        	    		}	
				    	}					
					        if(activeColumnStyleClass != null) {
			
				        			if (isValueExpression(activeColumnStyleClass)) {				        			
			        				UnifiedValueExpression u_activeColumnStyleClass = UnificationHelper.createUnifiedValueExpression(getFacesContext(), activeColumnStyleClass);				
							targetComponent.setUnifiedValueExpression("activeColumnStyleClass", u_activeColumnStyleClass);				    	
				    		} 
				        		        	    
				        		else {
			        	    		targetComponent.setActiveColumnStyleClass((String)activeColumnStyleClass);	
			        	    		}	
				    	}					
					        if(activeRowStyleClass != null) {
			
				        			if (isValueExpression(activeRowStyleClass)) {				        			
			        				UnifiedValueExpression u_activeRowStyleClass = UnificationHelper.createUnifiedValueExpression(getFacesContext(), activeRowStyleClass);				
							targetComponent.setUnifiedValueExpression("activeRowStyleClass", u_activeRowStyleClass);				    	
				    		} 
				        		        	    
				        		else {
			        	    		targetComponent.setActiveRowStyleClass((String)activeRowStyleClass);	
			        	    		}	
				    	}					
				
		
	}
	
}
