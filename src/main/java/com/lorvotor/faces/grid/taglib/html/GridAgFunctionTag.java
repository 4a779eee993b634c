/*
 * JSP tag for the HtmlGridAgFunction component, carrying its style, styleClass, type and applyOn
 * attributes. The container calls the setters, which store the given ValueExpression as Object,
 * and then calls setProperties to copy each non-null value onto the component. An expression is
 * wrapped into a unified value expression and bound under the property name, so the component
 * resolves it when it reads the property. Any other value is cast to String and set directly.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlGridAgFunction;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

public class GridAgFunctionTag extends UnifiedComponentTag {

	@Override
	public String getComponentType() {
		return HtmlGridAgFunction.COMPONENT_TYPE;
	}

	@Override
	public String getRendererType() {
		return HtmlGridAgFunction.RENDERER_TYPE;
	}
	
	/** @see javax.servlet.jsp.tagext.Tag#release */
	@Override
	public void release() {
		// Clears the stored style, styleClass and type values after the base release, so a reused
		// tag instance does not apply them again.
		super.release();
		style = null;
		styleClass = null;
		type = null;
	}
	
	// ---------------------------------------------------------- Property accessors
																                                	private Object style;
															
		
	/**
	 * The value is kept as Object so that setProperties can accept either an expression or a plain
	 * String here.
	 */
	public void setStyle(ValueExpression newValue) {
		style = newValue;
	}
			                                                private Object styleClass;
															
		
	public void setStyleClass(ValueExpression newValue) {
		styleClass = newValue;
	}
			                                                private Object type;
															
		
	public void setType(ValueExpression newValue) {
		type = newValue;
	}
			                                                private Object applyOn;
															
		
	public void setApplyOn(ValueExpression newValue) {
		applyOn = newValue;
	}
			
		private static final String DEFAULT_TAG_NAME = "gridAgFunction"; 
        
	protected void setProperties(UIComponent component) {    
		// Base attributes are applied before the aggregate-function properties are set on the cast
		// component.
		super.setProperties(component);
		HtmlGridAgFunction targetComponent = (HtmlGridAgFunction)component;	// component to be configured based on this tag's properties
		
			                        if(style != null) {
			
				        			// The value is bound under the name "style", which must match
				        			// the component's property name for the binding to be found.
				        			if (isValueExpression(style)) {				        			
			        				UnifiedValueExpression u_style = UnificationHelper.createUnifiedValueExpression(getFacesContext(), style);				
							targetComponent.setUnifiedValueExpression("style", u_style);				    	
				    		} 
				        		        	    
				        		else {
			        	    		// A value that is not an expression is assumed to be a String
			        	    		// by this cast.
			        	    		targetComponent.setStyle((String)style);	
			        	    		}	
				    	}					
					        if(styleClass != null) {
			
				        			if (isValueExpression(styleClass)) {				        			
			        				UnifiedValueExpression u_styleClass = UnificationHelper.createUnifiedValueExpression(getFacesContext(), styleClass);				
							targetComponent.setUnifiedValueExpression("styleClass", u_styleClass);				    	
				    		} 
				        		        	    
				        		else {
			        	    		targetComponent.setStyleClass((String)styleClass);	
			        	    		}	
				    	}					
					        if(type != null) {
			
				        			// The type attribute follows the same rule, bound if it is an
				        			// expression and otherwise set as a String.
				        			if (isValueExpression(type)) {				        			
			        				UnifiedValueExpression u_type = UnificationHelper.createUnifiedValueExpression(getFacesContext(), type);				
							targetComponent.setUnifiedValueExpression("type", u_type);				    	
				    		} 
				        		        	    
				        		else {
			        	    		targetComponent.setType((String)type);	
			        	    		}	
				    	}					
					        if(applyOn != null) {
			
				        			if (isValueExpression(applyOn)) {				        			
			        				UnifiedValueExpression u_applyOn = UnificationHelper.createUnifiedValueExpression(getFacesContext(), applyOn);				
							targetComponent.setUnifiedValueExpression("applyOn", u_applyOn);				    	
				    		} 
				        		        	    
				        		else {
			        	    		// applyOn is handled last, in the same way as the other three
			        	    		// attributes.
			        	    		targetComponent.setApplyOn((String)applyOn);	
			        	    		}	
				    	}					
					
		
	}
	
}
