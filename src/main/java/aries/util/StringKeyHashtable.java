package aries.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * Hash table with String keys. A null key is looked up and removed like any other. keys() and
 * elements() walk a copy taken when they are called.
 */
public class StringKeyHashtable {
	private final HashMap<String, Object> map;

	public StringKeyHashtable() {
		this(107, 1);
	}

	public StringKeyHashtable(int initialCapacity, float loadFactor) {
		map = new HashMap<String, Object>(initialCapacity, loadFactor);
	}

	public synchronized Object get(String key) {
		return map.get(key);
	}

	public synchronized Object put(String key, Object value) {
		return map.put(key, value);
	}

	public synchronized Object remove(String key) {
		return map.remove(key);
	}

	public synchronized void clear() {
		map.clear();
	}

	public synchronized Enumeration keys() {
		return Collections.enumeration(new ArrayList<String>(map.keySet()));
	}

	public synchronized Enumeration elements() {
		return Collections.enumeration(new ArrayList<Object>(map.values()));
	}
}
