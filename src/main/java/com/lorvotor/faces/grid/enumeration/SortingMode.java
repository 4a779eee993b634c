/*
 * Defines the single and multi column sorting modes as constants on the shared Enumeration base.
 * Each constant registers in a static list that valueOf searches by name.
 */
package com.lorvotor.faces.grid.enumeration;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Determines the grid column sorting mode.
 */

public class SortingMode extends Enumeration {

	private static Collection values = new ArrayList();

	public static Collection values() {
		return values;
	}

	public static SortingMode valueOf(String name) throws NullPointerException, IllegalArgumentException {
		return (SortingMode) Enumeration.valueOf(name, values());
	}

	/**
	 * Ordinals start at 1 here, so SINGLE is 1, MULTI is 2, and no constant has ordinal 0.
	 */
	public static final SortingMode SINGLE = new SortingMode(1, "single");

	public static final SortingMode MULTI = new SortingMode(2, "multi");

	private static final long serialVersionUID = 0x00000000L;

	private SortingMode(int ordinal, String name) {
		super(ordinal, name);
		SortingMode.values().add(this);
	}
}
