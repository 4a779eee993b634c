/*
 * Renders a grid aggregate-function component as a span element and registers it with its
 * enclosing grid. encodeBegin opens the span, calls writeJsUiComponent with the type name
 * GridAgFunction, writes style and class attributes, and passes the component's client id to the
 * parent GridView. encodeEnd writes the component's value as text and closes the span. decode is
 * empty, so submitted requests never change this component.
 */
package com.lorvotor.faces.grid.renderkit.html;

import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.html.HtmlGridAgFunction;
import com.lorvotor.faces.shared.renderkit.html.BaseHtmlRenderer;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class AgFunctionRenderer extends BaseHtmlRenderer
{
    public void decode(FacesContext context, UIComponent component)
    {
    }

    public void encodeBegin(FacesContext context, UIComponent component)
        throws IOException
    {
        if(context == null || component == null)
        {
            return;
        }

        if(!component.isRendered())
        {
            return;
        }

        // Both encode methods make the same checks, so when one skips, the other does too and no
        // half-open span is written.
        if(!(component instanceof HtmlGridAgFunction))
        {
            return;
        }

        HtmlGridAgFunction agFunctionComp = (HtmlGridAgFunction)component;
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("span", agFunctionComp);

        writeJsUiComponent(writer, context, agFunctionComp, "GridAgFunction");
        if (agFunctionComp.getStyle() != null) {
            writeAttribute(writer, "style", agFunctionComp.getStyle(), null);
        }

        // The default class applies only when no styleClass is set; a set styleClass replaces it
        // rather than adding to it.
        String sClass = "iggrid_AgFunction";
        if (agFunctionComp.getStyleClass() != null) {
           sClass = agFunctionComp.getStyleClass();
        }
        writeAttribute(writer, "class", sClass, null);
        
        GridView parGrid = agFunctionComp.getParentGridView();
        if(parGrid != null)
        {
        	parGrid.addAgFunctionComp(agFunctionComp.getClientId(context));
        }        
    }

    public void encodeEnd(FacesContext context, UIComponent component)
        throws IOException
    {
        if(context == null || component == null)
        {
            return;
        }

        if(!component.isRendered())
        {
            return;
        }

        if(!(component instanceof HtmlGridAgFunction))
        {
            return;
        }

        HtmlGridAgFunction agFunctionComp = (HtmlGridAgFunction)component;
        ResponseWriter writer = context.getResponseWriter();
        // getValue must be non-null here or toString throws; write emits the text raw, without the
        // escaping writeText would apply.
        writer.write(agFunctionComp.getValue().toString());
        writer.endElement("span");
    }
    
}
