package com.lorvotor.faces.shared;

import com.lorvotor.faces.grid.component.GridClientEvents;
import com.lorvotor.faces.shared.context.FacesContextHelper;
import com.lorvotor.faces.shared.event.ClientEvent;
import com.lorvotor.faces.shared.renderkit.html.BaseHtmlRenderer;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.myfaces.test.base.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockResponseWriter;

/** The rules of the client events' wire format, their reader and the handler lists of gridClientEvents. */
public class ClientEventWireFormatTest extends AbstractJsfTestCase {

	public ClientEventWireFormatTest(String name) {
		super(name);
	}

	private ClientEvent source(String text) {
		request.addParameter(FacesContextHelper.CLIENT_EVENT_PARAM, text);
		return FacesContextHelper.getClientEventSource(facesContext);
	}

	public void testBareNamesAndTrimmedNames() {
		ClientEvent event = source("f%3Agrid%3Ar0|expand|false; scrollState :12 3;;");
		assertEquals("f:grid:r0", event.getTargetId());
		assertEquals("expand", event.getEventName());
		assertEquals("", event.getEventArgument("false"));
		assertEquals("12 3", event.getEventArgument("scrollState"));
		assertNull(event.getEventArgument("rowRange"));
	}

	public void testValuesKeepSeparators() {
		String value = "a;b, c:d e+f|%";
		ClientEvent event = source("g|filter|fv:" + FacesContextHelper.encodeEventPart(value)
				+ ";fb:name,price;rowRange:10 19 120;x:a%2Cb%20c%3B;");
		assertEquals(value, event.getEventArgument("fv"));
		assertEquals("name,price", event.getEventArgument("fb"));
		assertEquals("10 19 120", event.getEventArgument("rowRange"));
		assertEquals("a,b c;", event.getEventArgument("x"));
	}

	public void testSmartSubmitCodeHasSingleQuotesOnlyAndRoundTrips() {
		String code = BaseHtmlRenderer.getSmartSubmitURL(facesContext, "f:\"g'", "sort",
				"sb:it's \"x\", y;fci:1;false;", null, "ig.grid.raiseGridEdClientEvent");
		assertTrue(code, code.indexOf('"') < 0 && code.indexOf('\\') < 0);
		Matcher m = Pattern.compile("^ig\\.smartSubmit\\('([^']*)','([^']*)','([^']*)','[^']*'\\);$").matcher(code);
		assertTrue(code, m.matches());
		ClientEvent event = source(m.group(1) + "|" + m.group(2) + "|" + m.group(3));
		assertEquals("f:\"g'", event.getTargetId());
		assertEquals("it's \"x\", y", event.getEventArgument("sb"));
		assertEquals("1", event.getEventArgument("fci"));
		assertEquals("", event.getEventArgument("false"));
	}

	public void testNoEventIsTheEmptyEvent() {
		ClientEvent event = FacesContextHelper.getClientEventSource(facesContext);
		assertEquals("", event.getTargetId());
		assertEquals("", event.getEventName());
		assertEquals("", source("g|sort").getEventName());
		assertTrue(BaseHtmlRenderer.getClientSideEvents(facesContext).isEmpty());
		assertTrue(BaseHtmlRenderer.getClientSideEvents(facesContext, "g").isEmpty());
	}

	public void testQueuedEventsThenSourceEachOnce() {
		request.addParameter(FacesContextHelper.CLIENT_EVENT_QUEUE_PARAM, "g|celledit|col:1;\r\n\ng:r1|expand|false;");
		request.addParameter(FacesContextHelper.CLIENT_EVENT_QUEUE_PARAM, "g|pin|pb:2;");
		request.addParameter(FacesContextHelper.CLIENT_EVENT_PARAM, "g|sort|sb:a;");
		List same = BaseHtmlRenderer.getClientSideEvents(facesContext, "g", "g");
		assertEquals(3, same.size());
		assertEquals("celledit", ((ClientEvent) same.get(0)).getEventName());
		assertEquals("pin", ((ClientEvent) same.get(1)).getEventName());
		assertEquals("sort", ((ClientEvent) same.get(2)).getEventName());
		List both = BaseHtmlRenderer.getClientSideEvents(facesContext, "g:r1", "g");
		assertEquals(4, both.size());
		assertEquals("expand", ((ClientEvent) both.get(1)).getEventName());
		Map byTarget = BaseHtmlRenderer.getClientSideEvents(facesContext);
		assertEquals(2, byTarget.size());
		assertEquals(3, ((List) byTarget.get("g")).size());
	}

	public void testHandlerListsNameEachEventOnceEscaped() throws Exception {
		GridClientEvents events = new GridClientEvents();
		assertEquals("", events.getEventsAsList());
		events.setInitialize("onInit");
		events.setColumnSorting("ns.on'Sort");
		events.setMoreRowsReceived("onMore");
		String expected = "['Initialize','onInit'],['ColumnSorting','ns.on\\u0027Sort'],['MoreRowsReceived','onMore']";
		assertEquals(expected, events.getEventsAsList());
		StringWriter out = new StringWriter();
		facesContext.setResponseWriter(new MockResponseWriter(out, null, null));
		events.encodeClientEvents(facesContext);
		assertEquals(expected.replace("\\", "\\\\"), out.toString());
	}
}
