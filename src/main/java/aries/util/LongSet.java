/*
 * Set of longs backed by a HashSet of boxed values; every method synchronizes on the LongSet.
 */
package aries.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Set of longs. elements() walks a copy taken when it is called.
 */
public class LongSet {
	private final HashSet<Long> set = new HashSet<Long>();

	public synchronized void add(long key) {
		set.add(key);
	}

	public synchronized boolean contains(long key) {
		return set.contains(key);
	}

	public synchronized LongEnumeration elements() {
		// The copy lets callers enumerate while other threads add, without
		// ConcurrentModificationException; keys added after this call are not seen.
		final Iterator<Long> it = new ArrayList<Long>(set).iterator();
		return new LongEnumeration() {
			public boolean hasMoreLong() {
				return it.hasNext();
			}

			public long nextLong() {
				return it.next();
			}
		};
	}
}
