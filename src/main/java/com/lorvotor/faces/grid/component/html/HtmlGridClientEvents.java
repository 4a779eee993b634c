/*
 * A grid client-events component that names its family and clears its renderer type. All other
 * behavior comes from GridClientEvents.
 */
package com.lorvotor.faces.grid.component.html;

import com.lorvotor.faces.grid.component.GridClientEvents;

/** Represents the client events of a grid */
public class HtmlGridClientEvents extends GridClientEvents {
    

	public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.GridClientEvents";
	public static String COMPONENT_TYPE = "com.lorvotor.faces.grid.HtmlGridClientEvents";
	public static String RENDERER_TYPE = null;



        
    /** {@link HtmlGridClientEvents} constructor */
	public HtmlGridClientEvents() {
        // RENDERER_TYPE is null, so no renderer type is set.
        this.setRendererType(RENDERER_TYPE);
    }

    /** @inheritDoc */	
	public String getFamily() {	
		return COMPONENT_FAMILY;
	}

}
