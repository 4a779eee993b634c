/*
 * Defines the two ranges a grid setting can apply to, cell and row, as registered constants on the
 * shared Enumeration base. valueOf resolves them by their lower-case names.
 */
package com.lorvotor.faces.grid.enumeration;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Determines a range of use: cell or row.
 */
public class Range extends Enumeration {

	private static Collection values = new ArrayList();

	public static Collection values() {
		return values;
	}

	public static Range valueOf(String name) throws NullPointerException, IllegalArgumentException {
		return (Range) Enumeration.valueOf(name, values());
	}

	public static final Range CELL = new Range(0, "cell");

	public static final Range ROW = new Range(1, "row");

	private static final long serialVersionUID = 0x00000000L;

	/**
	 * Each constant appends itself to values, giving the list the order CELL, ROW.
	 */
	private Range(int ordinal, String name) {
		super(ordinal, name);
		Range.values().add(this);
	}
}
