package com.lorvotor.faces.shared.enumeration;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * Base of the library's enumerated types: constants with an ordinal and a name. Two constants are
 * equal when they are of the same class and have the same ordinal; a deserialized constant
 * resolves to the declared one, so == holds after state is restored.
 */
public abstract class Enumeration implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int ordinal;

	private final String name;

	protected Enumeration(int ordinal, String name) {
		this.ordinal = ordinal;
		this.name = name;
	}

	public final String name() {
		return name;
	}

	public final int ordinal() {
		return ordinal;
	}

	/**
	 * @return the constant of the collection with the given name
	 * @throws NullPointerException if name is null
	 * @throws IllegalArgumentException if no constant has this name
	 */
	public static Enumeration valueOf(String name, Collection values) throws NullPointerException, IllegalArgumentException {
		if (name == null)
			throw new NullPointerException("name");
		for (Iterator i = values.iterator(); i.hasNext();) {
			Enumeration e = (Enumeration) i.next();
			if (name.equals(e.name()))
				return e;
		}
		throw new IllegalArgumentException("No constant named " + name);
	}

	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && ((Enumeration) obj).ordinal == ordinal;
	}

	public int hashCode() {
		return getClass().getName().hashCode() * 31 + ordinal;
	}

	public String toString() {
		return name;
	}

	/**
	 * Replaces a deserialized constant with the declared one of equal ordinal, found through the
	 * class's static values(); this one stays when there is none.
	 */
	protected Object readResolve() throws ObjectStreamException {
		try {
			Collection values = (Collection) getClass().getMethod("values").invoke(null);
			for (Iterator i = values.iterator(); i.hasNext();) {
				Object e = i.next();
				if (equals(e))
					return e;
			}
		} catch (Exception e) {
			// no values() to resolve against
		}
		return this;
	}
}
