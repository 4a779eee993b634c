package com.lorvotor.faces.shared.enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Which rows are exported: the current ones or the selected ones.
 */
public class DataToExport extends Enumeration {

	private static final long serialVersionUID = 1L;

	/** Must stay above the constants, which add themselves to it. */
	private static Collection values = new ArrayList();

	public static Collection values() {
		return values;
	}

	public static final DataToExport CURRENT = new DataToExport(0, "current");

	public static final DataToExport SELECTION = new DataToExport(1, "selection");

	private DataToExport(int ordinal, String name) {
		super(ordinal, name);
		values.add(this);
	}
}
