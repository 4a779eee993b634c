/*
 * Defines the three boolean filter choices, All, False and True, as constants on the shared
 * Enumeration base. Each constant adds itself to a static list while the class loads, and valueOf
 * finds constants by name in that list.
 */
package com.lorvotor.faces.grid.enumeration;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Value could be "all", "true" or "false".
 */

public class BooleanFilter extends Enumeration {

	public static final String TYPE = "boolean";

	/**
	 * Declared above the constants so that the list exists when their constructors add to it
	 * during static initialization.
	 */
	private static Collection values = new ArrayList();

	public static Collection values() {
		return values;
	}

	public static BooleanFilter valueOf(String name) throws NullPointerException, IllegalArgumentException {
		return (BooleanFilter) Enumeration.valueOf(name, values());
	}

	public static final BooleanFilter BOOLEAN_ALL = new BooleanFilter(0, "All");

	public static final BooleanFilter BOOLEAN_FALSE = new BooleanFilter(1, "False");

	public static final BooleanFilter BOOLEAN_TRUE = new BooleanFilter(2, "True");

	private static final long serialVersionUID = 0x00000000L;

	private BooleanFilter(int ordinal, String name) {
		super(ordinal, name);
		BooleanFilter.values().add(this);
	}

	/**
	 * Builds a new instance named after the constant with the same ordinal, so 2 takes
	 * BOOLEAN_TRUE's name. The instance is not added to values, and an ordinal outside 0 to 2
	 * gives a null name.
	 */
	public BooleanFilter(int ordinal) {
		super(ordinal, getName(ordinal));
	}

	public static String getName(int ordinal) {
		switch (ordinal) {
		case 0:
			return BOOLEAN_ALL.name();
		case 1:
			return BOOLEAN_FALSE.name();
		case 2:
			return BOOLEAN_TRUE.name();
		default:
			return null;
		}
	}
}
