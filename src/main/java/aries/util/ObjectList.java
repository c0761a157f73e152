package aries.util;

import java.util.Arrays;

/**
 * Growable array of objects; size is the number of objects added.
 */
public class ObjectList {
	private Object[] data = new Object[16];
	public int size;

	public void add(Object o) {
		if (size == data.length) {
			data = Arrays.copyOf(data, size * 2);
		}
		data[size++] = o;
	}

	/**
	 * @return a new array of a's component type holding the objects in the order added
	 */
	public Object[] toArray(Object[] a) {
		return Arrays.copyOf(data, size, a.getClass());
	}
}
