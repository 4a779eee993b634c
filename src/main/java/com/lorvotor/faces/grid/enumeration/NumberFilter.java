/*
 * Defines the seven numeric comparison filters as constants on the shared Enumeration base, from
 * All and Equals through the greater-than and less-than forms. Each constant adds itself to a
 * static list during class loading. valueOf and getName resolve constants by name and by ordinal.
 */
package com.lorvotor.faces.grid.enumeration;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Determines a number filter.
 */

public class NumberFilter extends Enumeration {

	public static final String TYPE = "number";

	/**
	 * Placed before the constants because their constructors append to it while the class
	 * initializes.
	 */
	private static Collection values = new ArrayList();

	public static Collection values() {
		return values;
	}

	public static NumberFilter valueOf(String name) throws NullPointerException, IllegalArgumentException {
		return (NumberFilter) Enumeration.valueOf(name, values());
	}

	public static final NumberFilter NUMBER_ALL = new NumberFilter(0, "All");

	public static final NumberFilter NUMBER_EQUALS = new NumberFilter(1, "Equals");

	public static final NumberFilter NUMBER_DOES_NOT_EQUAL = new NumberFilter(2, "DoesNotEqual");

	public static final NumberFilter NUMBER_GREATER_THAN = new NumberFilter(3, "GreaterThan");

	public static final NumberFilter NUMBER_GT_OR_ET = new NumberFilter(4, "GreaterThanOrEqualTo");

	public static final NumberFilter NUMBER_LESS_THAN = new NumberFilter(5, "LessThan");

	public static final NumberFilter NUMBER_LT_OR_ET = new NumberFilter(6, "LessThanOrEqualTo");

	/**
	 * Returns the name of the constant whose ordinal matches, so 4 gives GreaterThanOrEqualTo. Any
	 * ordinal outside 0 to 6 returns null.
	 */
	public static String getName(int ordinal) {
		switch (ordinal) {
		case 0:
			return NUMBER_ALL.name();
		case 1:
			return NUMBER_EQUALS.name();
		case 2:
			return NUMBER_DOES_NOT_EQUAL.name();
		case 3:
			return NUMBER_GREATER_THAN.name();
		case 4:
			return NUMBER_GT_OR_ET.name();
		case 5:
			return NUMBER_LESS_THAN.name();
		case 6:
			return NUMBER_LT_OR_ET.name();
		default:
			return null;
		}
	}

	private static final long serialVersionUID = 0x00000000L;

	private NumberFilter(int ordinal, String name) {
		super(ordinal, name);
		NumberFilter.values().add(this);
	}

	/**
	 * Makes an unregistered instance named via getName. An unknown ordinal gives it a null name.
	 */
	public NumberFilter(int ordinal) {
		super(ordinal, getName(ordinal));
	}
}
