package com.lorvotor.faces.grid.helpers;

import java.io.Serializable;

/**
 * A cell position in a grid: the row index and the (model) column index.
 */
public class Position implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int row;

	private final int col;

	public Position(int row, int col) {
		this.row = row;
		this.col = col;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public boolean equals(Object obj) {
		return obj instanceof Position && ((Position) obj).row == row && ((Position) obj).col == col;
	}

	public int hashCode() {
		return row * 31 + col;
	}
}
