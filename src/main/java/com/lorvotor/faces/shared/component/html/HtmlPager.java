package com.lorvotor.faces.shared.component.html;

import com.lorvotor.faces.shared.component.DataList;
import com.lorvotor.faces.shared.component.Pager;
import com.lorvotor.faces.shared.event.ClientEvent;
import com.lorvotor.faces.shared.event.PageChangeEvent;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.renderkit.html.BaseHtmlRenderer;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Pager of a data list that renders itself: one link per page of the enclosing list, the current
 * page as plain text. A link posts the event "pageChange" (argument "pi", the zero-based page
 * index) for this pager through the smart submit; decode turns it into a PageChangeEvent of the
 * list, which moves the list to that page and calls its pageChangeListener.
 */
public class HtmlPager extends Pager {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.shared.HtmlPager";

	private static final String EVENT_PAGE_CHANGE = "pageChange";

	private static final String EVENT_ARGUMENT_PAGE_INDEX = "pi";

	private static final String CSSCLASS_PAGER = "igPager";

	private static final String CSSCLASS_CURRENT_PAGE = "igPagerCurrentPage";

	public void decode(FacesContext context) {
		DataList list = getDataList();
		if (list == null)
			return;
		Iterator events = BaseHtmlRenderer.getClientSideEvents(context, getClientId(context)).iterator();
		while (events.hasNext()) {
			ClientEvent event = (ClientEvent) events.next();
			if (EVENT_PAGE_CHANGE.equals(event.getEventName())) {
				try {
					int pageIndex = Integer.parseInt(event.getEventArgument(EVENT_ARGUMENT_PAGE_INDEX).trim());
					list.queueEvent(new PageChangeEvent(list, pageIndex));
				} catch (RuntimeException e) {
					// no page index or not a number: no page change
				}
			}
		}
	}

	public void encodeBegin(FacesContext context) throws IOException {
		if (!isRendered())
			return;
		DataList list = getDataList();
		ResponseWriter writer = context.getResponseWriter();
		writer.startElement("span", this);
		writer.writeAttribute("id", getClientId(context), "id");
		writer.writeAttribute("class", CSSCLASS_PAGER, null);
		if (list != null) {
			int pageCount = list.getPageCount();
			int pageIndex = list.getPageIndex();
			for (int i = 0; i < pageCount; i++) {
				if (i > 0)
					writer.writeText(" ", null);
				if (i == pageIndex) {
					writer.startElement("span", this);
					writer.writeAttribute("class", CSSCLASS_CURRENT_PAGE, null);
					writer.writeText(Integer.toString(i + 1), null);
					writer.endElement("span");
				} else {
					writer.startElement("a", this);
					writer.writeAttribute("href", "#", null);
					writer.writeAttribute("onclick", getOnClick(context, i), null);
					writer.writeText(Integer.toString(i + 1), null);
					writer.endElement("a");
				}
			}
		}
	}

	public void encodeEnd(FacesContext context) throws IOException {
		if (!isRendered())
			return;
		context.getResponseWriter().endElement("span");
	}

	/**
	 * The link's handler: the client handler handed by the list's renderer completed with the page
	 * index, null and the code posting the page change, or that code alone.
	 */
	private String getOnClick(FacesContext context, int pageIndex) {
		String submit = BaseHtmlRenderer.getSmartSubmitURL(context, getClientId(context), EVENT_PAGE_CHANGE,
			EVENT_ARGUMENT_PAGE_INDEX + ":" + pageIndex + ";", null, getCallBack());
		String handler = getClientEventHandler();
		if (handler == null)
			return submit + "return false;";
		return handler + pageIndex + ",null,\"" + submit + "\");return false;";
	}

	private DataList getDataList() {
		return (DataList) UIComponentHelper.findComponentUpward(getParent(), DataList.class);
	}
}
