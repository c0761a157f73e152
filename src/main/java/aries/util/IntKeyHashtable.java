package aries.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Hash table with int keys. keys() and elements() walk a copy taken when they are called.
 */
public class IntKeyHashtable {
	private final HashMap<Integer, Object> map;

	public IntKeyHashtable() {
		this(107, 1);
	}

	public IntKeyHashtable(int initialCapacity, float loadFactor) {
		map = new HashMap<Integer, Object>(initialCapacity, loadFactor);
	}

	public synchronized int size() {
		return map.size();
	}

	public synchronized boolean containsKey(int key) {
		return map.containsKey(key);
	}

	public synchronized Object get(int key) {
		return map.get(key);
	}

	/** @return the previous value, or null */
	public synchronized Object put(int key, Object value) {
		return map.put(key, value);
	}

	/** @return the removed value, or null */
	public synchronized Object remove(int key) {
		return map.remove(key);
	}

	public synchronized IntEnumeration keys() {
		final Iterator<Integer> it = new ArrayList<Integer>(map.keySet()).iterator();
		return new IntEnumeration() {
			public boolean hasMoreElements() {
				return it.hasNext();
			}

			public Object nextElement() {
				return it.next();
			}

			public int nextInt() {
				return it.next();
			}
		};
	}

	public synchronized Enumeration elements() {
		return Collections.enumeration(new ArrayList<Object>(map.values()));
	}
}
