package com.lorvotor.faces.shared.enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The mouse click that starts editing a cell: none, a single click or a double click.
 */
public class MouseClick extends Enumeration {

	private static final long serialVersionUID = 1L;

	/** Must stay above the constants, which add themselves to it. */
	private static Collection values = new ArrayList();

	public static Collection values() {
		return values;
	}

	public static MouseClick valueOf(String name) throws NullPointerException, IllegalArgumentException {
		return (MouseClick) Enumeration.valueOf(name, values());
	}

	public static final MouseClick NONE = new MouseClick(0, "none");

	public static final MouseClick SINGLE = new MouseClick(1, "single");

	public static final MouseClick DOUBLE = new MouseClick(2, "double");

	/** The click used when none is set. */
	public static final MouseClick DEFAULT = DOUBLE;

	private MouseClick(int ordinal, String name) {
		super(ordinal, name);
		values.add(this);
	}
}
