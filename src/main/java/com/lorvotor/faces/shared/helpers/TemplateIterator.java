package com.lorvotor.faces.shared.helpers;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates over the items of a list that are instances of the given class, skipping the others.
 */
public class TemplateIterator implements Iterator {

	private final Iterator items;

	private final Class type;

	private Object next;

	private boolean hasNext;

	public TemplateIterator(List items, Class type) {
		this.items = items.iterator();
		this.type = type;
		advance();
	}

	private void advance() {
		hasNext = false;
		next = null;
		while (items.hasNext()) {
			Object item = items.next();
			if (type.isInstance(item)) {
				next = item;
				hasNext = true;
				return;
			}
		}
	}

	public boolean hasNext() {
		return hasNext;
	}

	public Object next() {
		if (!hasNext)
			throw new NoSuchElementException();
		Object result = next;
		advance();
		return result;
	}
}
