package com.lorvotor.faces.shared.renderkit.html;

import com.lorvotor.faces.shared.context.FacesContextHelper;
import com.lorvotor.faces.shared.event.ClientEvent;
import com.lorvotor.faces.shared.licensing.LicenseService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * Base of the library's HTML renderers: attribute and element writing, the client script include,
 * the licence check, image URLs, and the client events of the request (see FacesContextHelper for
 * their wire format).
 */
public abstract class BaseHtmlRenderer extends Renderer {

	/** The client script, under META-INF/resources of the jar. */
	public static final String SCRIPT_PATH = "/lorvotor/scripts/grid.js";

	/** The folder of the images, under META-INF/resources of the jar. */
	public static final String IMAGE_PATH = "/lorvotor/images/";

	private static final String KEY_SCRIPT_WRITTEN = BaseHtmlRenderer.class.getName() + ".script";
	private static final String KEY_CLIENT_EVENTS = BaseHtmlRenderer.class.getName() + ".events";

	/**
	 * Asks the licence service for the product; throws a FacesException naming the product when it
	 * refuses.
	 */
	protected void checkLicense(FacesContext context, String product) {
		if (!LicenseService.isLicensed(product)) {
			throw new FacesException("The licence service refused a licence for " + product
				+ ": the component is not rendered.");
		}
	}

	/** Writes the attribute unless the value is null. */
	protected void writeAttribute(ResponseWriter writer, String name, Object value, String property)
		throws IOException {
		if (value != null) {
			writer.writeAttribute(name, value, property);
		}
	}

	/** Writes the URI attribute unless the value is null. */
	protected void writeURIAttribute(ResponseWriter writer, String name, Object value, String property)
		throws IOException {
		if (value != null) {
			writer.writeURIAttribute(name, value, property);
		}
	}

	/** Writes the client id of the component as id and the type marker the script reads (otype). */
	protected void writeJsUiComponent(ResponseWriter writer, FacesContext context, UIComponent component,
		String type) throws IOException {
		writer.writeAttribute("id", component.getClientId(context), "id");
		writeAttribute(writer, "otype", type, null);
	}

	/** Includes the client script, once per page. */
	protected void writeIgfBootstrap(FacesContext context, ResponseWriter writer) throws IOException {
		Map requestMap = context.getExternalContext().getRequestMap();
		if (requestMap.get(KEY_SCRIPT_WRITTEN) == null) {
			requestMap.put(KEY_SCRIPT_WRITTEN, Boolean.TRUE);
			writer.startElement("script", null);
			writer.writeAttribute("type", "text/javascript", null);
			writer.writeURIAttribute("src", context.getApplication().getViewHandler().getResourceURL(context,
				SCRIPT_PATH), null);
			writer.endElement("script");
		}
	}

	/** The URL of one of the library's images (the product is not part of the path). */
	protected String getImageUrl(FacesContext context, String image, String product) {
		return context.getApplication().getViewHandler().getResourceURL(context, IMAGE_PATH + image);
	}

	/** The custom class when set, else the default. */
	protected String getCssClass(UIComponent component, String customClass, String defaultClass) {
		return (customClass != null && customClass.length() > 0) ? customClass : defaultClass;
	}

	protected void writeHiddenField(FacesContext context, ResponseWriter writer, UIComponent component, String id,
		String value) throws IOException {
		writer.startElement("input", component);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("id", id, null);
		writer.writeAttribute("name", id, null);
		writeAttribute(writer, "value", value, null);
		writer.endElement("input");
	}

	/**
	 * Writes the component's (empty) event queue: the hidden field, id clientId + "_eq", in which
	 * the client script queues events, posted as FacesContextHelper.CLIENT_EVENT_QUEUE_PARAM.
	 */
	protected void writeEventQueue(FacesContext context, ResponseWriter writer, UIComponent component)
		throws IOException {
		writer.startElement("input", component);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("id", component.getClientId(context) + "_eq", null);
		writer.writeAttribute("name", FacesContextHelper.CLIENT_EVENT_QUEUE_PARAM, null);
		writer.writeAttribute("value", "", null);
		writer.endElement("input");
	}

	protected void writeJavascriptEmbeded(FacesContext context, ResponseWriter writer, String code)
		throws IOException {
		writer.startElement("script", null);
		writer.writeAttribute("type", "text/javascript", null);
		writer.write(code);
		writer.endElement("script");
	}

	/** Runs the code (which may hold any quotes) once the page has loaded. */
	protected void writeJavascriptEmbededOnLoad(FacesContext context, ResponseWriter writer, String code)
		throws IOException {
		writeJavascriptEmbeded(context, writer, "ig.registerOnloadCallback(function(){" + code + "});");
	}

	/**
	 * Script code that posts the event (target client id, event name, arguments in the
	 * "name:value;" form) through the client script's smart submit, which calls the callback (a
	 * function name, or null) once the answer is loaded. The code holds single quotes only, and its
	 * literals only characters that need no escape, so it can be embedded in double-quoted
	 * attributes and script strings.
	 */
	public static String getSmartSubmitURL(FacesContext context, String target, String event, String arguments,
		String unused, String callback) {
		StringBuffer args = new StringBuffer();
		if (arguments != null) {
			String[] pieces = arguments.split(";");
			for (int i = 0; i < pieces.length; i++) {
				if (pieces[i].length() == 0) {
					continue;
				}
				int colon = pieces[i].indexOf(':');
				if (colon < 0) {
					args.append(FacesContextHelper.encodeEventPart(pieces[i]));
				} else {
					args.append(FacesContextHelper.encodeEventPart(pieces[i].substring(0, colon)));
					args.append(':');
					args.append(FacesContextHelper.encodeEventPart(pieces[i].substring(colon + 1)));
				}
				args.append(';');
			}
		}
		return "ig.smartSubmit('" + FacesContextHelper.encodeEventPart(target) + "','"
			+ FacesContextHelper.encodeEventPart(event) + "','" + args + "',"
			+ (callback == null ? "null" : "'" + FacesContextHelper.encodeEventPart(callback) + "'") + ");";
	}

	/** Opens a link (href "#") whose onclick the caller writes; endSubmitLink closes it. */
	protected void startLink_submit(ResponseWriter writer, UIComponent component, String id, String styleClass,
		String style, String title) throws IOException {
		writer.startElement("a", component);
		writer.writeAttribute("href", "#", null);
		writeAttribute(writer, "id", id, null);
		writeAttribute(writer, "class", styleClass, null);
		writeAttribute(writer, "style", style, null);
		writeAttribute(writer, "title", title, null);
	}

	protected void endSubmitLink(ResponseWriter writer) throws IOException {
		writer.endElement("a");
	}

	/** Opens an img element; the caller closes it. */
	protected void startElement_IMG(ResponseWriter writer, String src, String alt, UIComponent component)
		throws IOException {
		startElement_IMG(writer, src, alt, null, component);
	}

	/** Opens an img element with a title; the caller closes it. */
	protected void startElement_IMG(ResponseWriter writer, String src, String alt, String title,
		UIComponent component) throws IOException {
		writer.startElement("img", component);
		writeURIAttribute(writer, "src", src, null);
		writer.writeAttribute("alt", alt == null ? "" : alt, null);
		writeAttribute(writer, "title", title, null);
	}

	protected void writeNonBreakableSpace(ResponseWriter writer) throws IOException {
		writer.write("&#160;");
	}

	/** The id of the detail row written after an expanded row. */
	protected String getChildContainerId(FacesContext context, UIComponent row) {
		return row.getClientId(context) + "_child";
	}

	/**
	 * The client events of this request by target client id: the queued events, then the event
	 * that caused the submit, each list in that order.
	 */
	public static Map getClientSideEvents(FacesContext context) {
		Map result = new LinkedHashMap();
		for (Iterator iter = getAllClientEvents(context).iterator(); iter.hasNext();) {
			ClientEvent event = (ClientEvent) iter.next();
			List events = (List) result.get(event.getTargetId());
			if (events == null) {
				events = new ArrayList();
				result.put(event.getTargetId(), events);
			}
			events.add(event);
		}
		return result;
	}

	/** The client events of this request for the target client id (an empty list when none). */
	public static List getClientSideEvents(FacesContext context, String clientId) {
		return getClientSideEvents(context, clientId, clientId);
	}

	/** The client events of this request for either client id, each event once, in order. */
	public static List getClientSideEvents(FacesContext context, String clientId, String clientId2) {
		List result = new ArrayList();
		for (Iterator iter = getAllClientEvents(context).iterator(); iter.hasNext();) {
			ClientEvent event = (ClientEvent) iter.next();
			if (event.getTargetId().equals(clientId) || event.getTargetId().equals(clientId2)) {
				result.add(event);
			}
		}
		return result;
	}

	private static List getAllClientEvents(FacesContext context) {
		List events = (List) FacesContextHelper.getFromRequest(context, KEY_CLIENT_EVENTS);
		if (events == null) {
			events = FacesContextHelper.getClientEventQueue(context);
			ClientEvent source = FacesContextHelper.getClientEventSource(context);
			if (source.getEventName().length() > 0) {
				events.add(source);
			}
			FacesContextHelper.putInRequest(context, KEY_CLIENT_EVENTS, events);
		}
		return events;
	}
}
