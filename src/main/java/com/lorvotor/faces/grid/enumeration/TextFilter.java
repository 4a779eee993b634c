/*
 * Defines the seven text comparison filters as constants on the shared Enumeration base, covering
 * All, equality, prefix, suffix and containment tests. Each constant adds itself to a static list
 * during class loading. valueOf finds constants by name, and getName maps an ordinal to a
 * constant's name.
 */
package com.lorvotor.faces.grid.enumeration;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Determines a text filter.
 */

public class TextFilter extends Enumeration {

	public static final String TYPE = "string";

	/**
	 * Must precede the constants, which add themselves here as they are constructed.
	 */
	private static Collection values = new ArrayList();

	public static Collection values() {
		return values;
	}

	public static TextFilter valueOf(String name) throws NullPointerException, IllegalArgumentException {
		return (TextFilter) Enumeration.valueOf(name, values());
	}

	public static final TextFilter TEXT_ALL = new TextFilter(0, "All");

	public static final TextFilter TEXT_EQUALS = new TextFilter(1, "Equals");

	public static final TextFilter TEXT_DOES_NOT_EQUAL = new TextFilter(2, "DoesNotEqual");

	public static final TextFilter TEXT_BEGINS_WITH = new TextFilter(3, "BeginsWith");

	public static final TextFilter TEXT_ENDS_WITH = new TextFilter(4, "EndsWith");

	public static final TextFilter TEXT_CONTAINS = new TextFilter(5, "Contains");

	public static final TextFilter TEXT_DOES_NOT_CONTAIN = new TextFilter(6, "DoesNotContain");

	private static final long serialVersionUID = 0x00000000L;

	private TextFilter(int ordinal, String name) {
		super(ordinal, name);
		TextFilter.values().add(this);
	}

	/**
	 * Creates an unregistered instance named after the constant with this ordinal, so 3 gives
	 * BeginsWith. Ordinals outside 0 to 6 produce a null name.
	 */
	public TextFilter(int ordinal) {
		super(ordinal, getName(ordinal));
	}

	/**
	 * Each case must agree with the ordinal passed to the matching constant above.
	 */
	public static String getName(int ordinal) {
		switch (ordinal) {
		case 0:
			return TEXT_ALL.name();
		case 1:
			return TEXT_EQUALS.name();
		case 2:
			return TEXT_DOES_NOT_EQUAL.name();
		case 3:
			return TEXT_BEGINS_WITH.name();
		case 4:
			return TEXT_ENDS_WITH.name();
		case 5:
			return TEXT_CONTAINS.name();
		case 6:
			return TEXT_DOES_NOT_CONTAIN.name();
		default:
			return null;
		}
	}
}
