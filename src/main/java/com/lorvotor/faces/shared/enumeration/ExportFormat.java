package com.lorvotor.faces.shared.enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A format data is exported in. Each constant is named by its content type.
 */
public class ExportFormat extends Enumeration {

	private static final long serialVersionUID = 1L;

	/** Must stay above the constants, which add themselves to it. */
	private static Collection values = new ArrayList();

	public static Collection values() {
		return values;
	}

	/** Comma separated values. */
	public static final ExportFormat CSV = new ExportFormat(0, "text/csv");

	private ExportFormat(int ordinal, String name) {
		super(ordinal, name);
		values.add(this);
	}
}
