/*
 * A mutable serializable bean for one example grid row; the constructor sets all five fields at
 * once, and each field has a plain getter and setter.
 */
package com.lorvotor.faces.grid.example;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One row of the example grid: a text, a number, a decimal, a date and a boolean.
 */
public class Item implements Serializable {

	/**
	 * A fixed value, so the stream class check does not rest on a hash computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private int quantity;
	private BigDecimal price;
	private Date date;
	private boolean available;

	public Item(String name, int quantity, BigDecimal price, Date date, boolean available) {
		this.name = name;
		this.quantity = quantity;
		this.price = price;
		// The Date is stored by reference, not copied, so later changes to the caller's Date show
		// through here.
		this.date = date;
		this.available = available;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
}
