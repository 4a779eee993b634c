package com.lorvotor.faces.shared.helpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Moves items between collections without a live iterator over the source, so it works for a
 * component's children and facets (adding one elsewhere takes it off its old parent).
 */
public final class CollectionHelper {

	private CollectionHelper() {
	}

	/**
	 * Moves every item of the source list, in order, to the end of the target list.
	 */
	public static void moveItems(List source, List target) {
		while (!source.isEmpty()) {
			target.add(source.remove(0));
		}
	}

	/**
	 * Moves every entry of the source map to the target map, except those whose key is in
	 * exceptKeys (which may be null).
	 */
	public static void moveItems(Map source, Map target, Collection exceptKeys) {
		List keys = new ArrayList(source.keySet());
		for (Iterator i = keys.iterator(); i.hasNext();) {
			Object key = i.next();
			if (exceptKeys == null || !exceptKeys.contains(key))
				target.put(key, source.remove(key));
		}
	}
}
