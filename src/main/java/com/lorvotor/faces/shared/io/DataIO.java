package com.lorvotor.faces.shared.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.faces.FacesException;

/**
 * Writes rows of text as CSV (UTF-8, lines ended by CRLF). A field holding a comma, a quote or a
 * line break is quoted, its quotes doubled. A null row is skipped; a null cell is an empty field.
 */
public class DataIO {

	/**
	 * Appends the rows to the stream, which stays open.
	 */
	public void exportData(OutputStream os, String[][] data) {
		if (data == null)
			return;
		try {
			Writer writer = new OutputStreamWriter(os, "UTF-8");
			for (int i = 0; i < data.length; i++) {
				String[] row = data[i];
				if (row == null)
					continue;
				for (int j = 0; j < row.length; j++) {
					if (j > 0)
						writer.write(',');
					writer.write(toField(row[j]));
				}
				writer.write("\r\n");
			}
			writer.flush();
		} catch (IOException e) {
			throw new FacesException(e);
		}
	}

	private static String toField(String value) {
		if (value == null)
			return "";
		if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0 && value.indexOf('\r') < 0)
			return value;
		StringBuffer result = new StringBuffer("\"");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '"')
				result.append('"');
			result.append(c);
		}
		return result.append('"').toString();
	}
}
