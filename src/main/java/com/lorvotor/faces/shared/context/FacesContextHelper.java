package com.lorvotor.faces.shared.context;

import com.lorvotor.faces.shared.event.ClientEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;
import javax.servlet.http.HttpServletResponse;

/**
 * Request helpers, and the reader of the client events the client script posts.
 *
 * Wire format of a client event (the client script and BaseHtmlRenderer.getSmartSubmitURL write it):
 * <pre>
 *   EVENT := TARGET "|" NAME "|" ARGS
 *   ARGS  := ( ARGNAME [ ":" VALUE ] ";" )*
 * </pre>
 * TARGET is the client id of the component the event is for, NAME the event name, ARGS the
 * arguments in the "name:value;" form the renderers build, e.g. "sb:name;fci:3;so:DESC;". A bare
 * argument name ("false;") is an argument whose value is the empty string. Characters that would end
 * a part are written as %XX escapes of their UTF-8 bytes: '%', '|', CR and LF in every part, ':'
 * and ';' also in ARGNAME and VALUE (any other character may be escaped too, e.g. the ':' of a
 * client id). The reader turns every %XX back and leaves every other character as it is ('+'
 * stays '+'), so values may hold spaces, commas, colons and semicolons, e.g.
 * "f:grid|scrollingLoadOnDemand|rowRange:10 19 120;" or "f:grid|filter|fb:name,price;fv:a%3Bb,5;...".
 * Argument names are trimmed; text that lacks the two '|' or an event name is no event.
 *
 * The event that caused the submit comes in the request parameter {@link #CLIENT_EVENT_PARAM}.
 * Events queued on the client come in the request parameter {@link #CLIENT_EVENT_QUEUE_PARAM} (the
 * hidden field each grid writes, BaseHtmlRenderer.writeEventQueue), one event per line (lines split
 * at CR or LF, empty lines skipped).
 */
public class FacesContextHelper {

	/** Request parameter carrying the event that caused the submit. */
	public static final String CLIENT_EVENT_PARAM = "lvClientEvent";

	/** Request parameter (one per grid) carrying the events queued on the client. */
	public static final String CLIENT_EVENT_QUEUE_PARAM = "lvClientEventQueue";

	private static final String SAFE = "_.~,- ";

	/**
	 * The event that caused this submit; never null: an event with empty target and name when the
	 * request carries none (or none readable).
	 */
	public static ClientEvent getClientEventSource(FacesContext context) {
		ClientEvent event = null;
		if (context != null) {
			event = parseClientEvent(context.getExternalContext().getRequestParameterMap().get(
				CLIENT_EVENT_PARAM));
		}
		return event != null ? event : new ClientEvent("", "", null);
	}

	/**
	 * The events queued on the client, in the order they were queued.
	 */
	public static List getClientEventQueue(FacesContext context) {
		List result = new ArrayList();
		String[] values = context.getExternalContext().getRequestParameterValuesMap().get(
			CLIENT_EVENT_QUEUE_PARAM);
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				String[] lines = values[i].split("[\r\n]+");
				for (int j = 0; j < lines.length; j++) {
					ClientEvent event = parseClientEvent(lines[j]);
					if (event != null) {
						result.add(event);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Writes a part (target, name, argument name or value) of an event in the wire format: every
	 * character but ASCII letters, digits and "_.~,- " as %XX, which also keeps it free of quotes
	 * and backslashes for script code.
	 */
	public static String encodeEventPart(String text) {
		if (text == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(text.length());
		int i = 0;
		while (i < text.length()) {
			if (isSafe(text.charAt(i))) {
				sb.append(text.charAt(i++));
			} else {
				int j = i;
				while (j < text.length() && !isSafe(text.charAt(j))) {
					j++;
				}
				byte[] bytes = utf8(text.substring(i, j));
				for (int k = 0; k < bytes.length; k++) {
					sb.append('%');
					sb.append(Character.toUpperCase(Character.forDigit((bytes[k] >> 4) & 0xF, 16)));
					sb.append(Character.toUpperCase(Character.forDigit(bytes[k] & 0xF, 16)));
				}
				i = j;
			}
		}
		return sb.toString();
	}

	public static Object getFromRequest(FacesContext context, String key) {
		return context.getExternalContext().getRequestMap().get(key);
	}

	public static void putInRequest(FacesContext context, String key, Object value) {
		context.getExternalContext().getRequestMap().put(key, value);
	}

	/**
	 * Makes the current response a download: sets its content type and headers ({name, value}
	 * pairs) and puts a response stream on the current FacesContext; the caller completes the
	 * response once the data is written.
	 */
	public static void setupResponseStream(String contentType, String[][] headers) {
		FacesContext context = FacesContext.getCurrentInstance();
		Object response = context.getExternalContext().getResponse();
		if (response instanceof HttpServletResponse) {
			HttpServletResponse httpResponse = (HttpServletResponse) response;
			httpResponse.setContentType(contentType);
			for (int i = 0; headers != null && i < headers.length; i++) {
				httpResponse.setHeader(headers[i][0], headers[i][1]);
			}
			try {
				final OutputStream out = httpResponse.getOutputStream();
				context.setResponseStream(new ResponseStream() {
					public void write(int b) throws IOException {
						out.write(b);
					}

					public void write(byte[] b, int off, int len) throws IOException {
						out.write(b, off, len);
					}

					public void flush() throws IOException {
						out.flush();
					}

					public void close() throws IOException {
						out.close();
					}
				});
			} catch (IOException e) {
				throw new IllegalStateException("The response stream could not be opened: " + e);
			}
		}
	}

	private static ClientEvent parseClientEvent(String text) {
		if (text == null) {
			return null;
		}
		int first = text.indexOf('|');
		int second = first < 0 ? -1 : text.indexOf('|', first + 1);
		if (second < 0) {
			return null;
		}
		String name = decode(text.substring(first + 1, second));
		if (name.length() == 0) {
			return null;
		}
		Map arguments = new LinkedHashMap();
		String[] pieces = text.substring(second + 1).split(";");
		for (int i = 0; i < pieces.length; i++) {
			int colon = pieces[i].indexOf(':');
			String argName = decode(colon < 0 ? pieces[i] : pieces[i].substring(0, colon)).trim();
			if (argName.length() > 0) {
				arguments.put(argName, colon < 0 ? "" : decode(pieces[i].substring(colon + 1)));
			}
		}
		return new ClientEvent(decode(text.substring(0, first)), name, arguments);
	}

	private static String decode(String text) {
		if (text.indexOf('%') < 0) {
			return text;
		}
		StringBuffer sb = new StringBuffer(text.length());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int i = 0;
		while (i < text.length()) {
			while (i + 2 < text.length() && text.charAt(i) == '%' && hex(text.charAt(i + 1)) >= 0
				&& hex(text.charAt(i + 2)) >= 0) {
				bytes.write(hex(text.charAt(i + 1)) * 16 + hex(text.charAt(i + 2)));
				i += 3;
			}
			if (bytes.size() > 0) {
				try {
					sb.append(bytes.toString("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e.toString());
				}
				bytes.reset();
			}
			if (i < text.length()) {
				sb.append(text.charAt(i++));
			}
		}
		return sb.toString();
	}

	private static int hex(char c) {
		return Character.digit(c, 16);
	}

	private static boolean isSafe(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || SAFE.indexOf(c) >= 0;
	}

	private static byte[] utf8(String text) {
		try {
			return text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
