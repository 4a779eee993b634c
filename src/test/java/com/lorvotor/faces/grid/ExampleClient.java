package com.lorvotor.faces.grid;

import com.lorvotor.faces.grid.example.ExampleServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/**
 * A browser of the example web app for the HTTP tests: it keeps the session cookie and the last
 * page, and posts the page's form the way the client script's smart submit does (the form's hidden
 * fields, the event in lvClientEvent, the smart refresh marker).
 */
public class ExampleClient {

	private static final Pattern INPUT = Pattern.compile("<input\\b[^>]*>", Pattern.CASE_INSENSITIVE);

	private static String base;

	private String cookie;

	public int status;

	public String contentType;

	public String disposition;

	public String page;

	private String path;

	private static synchronized String base() throws Exception {
		if (base == null) {
			Server server = ExampleServer.start(0);
			base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/demo/faces/";
		}
		return base;
	}

	/** Opens a page as a smart refresh request (behind the licence check). */
	public String open(String path) throws Exception {
		this.path = path;
		return request(path + "?lvSmartRefresh=1", null);
	}

	/** Opens a page with a full render. */
	public String openFull(String path) throws Exception {
		this.path = path;
		return request(path, null);
	}

	/**
	 * Posts the last page's form with the source event (wire format, or null) and extra name/value
	 * pairs.
	 */
	public String post(String event, String... params) throws Exception {
		Map<String, String> form = new LinkedHashMap<String, String>();
		Matcher m = INPUT.matcher(page);
		while (m.find()) {
			String tag = m.group();
			String name = attribute(tag, "name");
			if (name != null && "hidden".equalsIgnoreCase(attribute(tag, "type"))) {
				form.put(name, attribute(tag, "value") == null ? "" : attribute(tag, "value"));
			}
		}
		for (int i = 0; i < params.length; i += 2) {
			form.put(params[i], params[i + 1]);
		}
		if (event != null) {
			form.put("lvClientEvent", event);
		}
		form.put("lvSmartRefresh", "true");
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return request(path, body.toString());
	}

	private String request(String target, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base() + target).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = c.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
		}
		status = c.getResponseCode();
		contentType = c.getContentType();
		disposition = c.getHeaderField("Content-Disposition");
		String setCookie = c.getHeaderField("Set-Cookie");
		if (setCookie != null) {
			cookie = setCookie.split(";")[0];
		}
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; in != null && (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		String text = out.toString("UTF-8");
		if (status < 400 && contentType != null && contentType.startsWith("text/html")) {
			page = text;
		}
		return text;
	}

	private static String attribute(String tag, String name) {
		Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(tag);
		return m.find() ? m.group(1).replace("&amp;", "&").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">") : null;
	}

	/** The texts of the body rows' cells, one array a row, in page order. */
	public String[][] rows() {
		Matcher body = Pattern.compile("<tbody[^>]*id=\"form:grid_body\"[^>]*>(.*?)</tbody>", Pattern.DOTALL).matcher(page);
		if (!body.find()) {
			return new String[0][];
		}
		java.util.List<String[]> rows = new java.util.ArrayList<String[]>();
		Matcher tr = Pattern.compile("<tr\\b[^>]*>(.*?)</tr>", Pattern.DOTALL).matcher(body.group(1));
		while (tr.find()) {
			java.util.List<String> cells = new java.util.ArrayList<String>();
			Matcher td = Pattern.compile("<td\\b[^>]*>(.*?)</td>", Pattern.DOTALL).matcher(tr.group(1));
			while (td.find()) {
				cells.add(td.group(1).replaceAll("<[^>]*>", "").trim());
			}
			rows.add(cells.toArray(new String[cells.size()]));
		}
		return rows.toArray(new String[rows.size()][]);
	}
}
