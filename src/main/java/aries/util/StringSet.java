/*
 * Stores distinct strings in a chained hash table: put hashes each string into a bucket of table,
 * links collisions through Entry.next, and grows the table through rehash once count reaches
 * threshold. contains, get and remove walk a single bucket chain. elements, startsWith, putAll and
 * toStrings visit every bucket through Enumerator, from the last bucket down to the first. An
 * Enumerator reads the table array captured when it was created.
 */
package aries.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * String Set Class
 */
public class StringSet {	
	/** Hash table Entry */
	private transient Entry[] table;
	/**
	 * Number of stored strings; raised by put, lowered by remove, zeroed by clear.
	 */
	private transient int count;
	
	/**
	 * Computed as capacity times loadFactor, truncated; with the defaults it is 107 × 1 = 107.
	 */
	private int threshold;
	private final float loadFactor;
	
	/**
	 * Keeps the hash so rehash can place entries without calling hashCode again.
	 */
	private static class Entry {
		int hash;
		String value;
		Entry next;
	
		protected Entry(int hash, String value, Entry next) {
			this.hash = hash;
			this.value = value;
			this.next = next;
		}
	}
	
	
	private class Enumerator implements Enumeration {
		Entry[] table;
		int index;
		Entry entry;

		
		Enumerator() {
			table = StringSet.this.table;
			// Buckets are scanned from the highest index downward; entry holds the next chain node
			// to return.
			index = table.length;
			entry = null;
		}
		
		
		public boolean hasMoreElements() {
			Entry e = entry;
			int i = index;
			Entry[] t = table;
			
			// Moves to the next non-empty bucket and saves the position, so the following
			// nextElement resumes there without scanning again.
			while (e == null && i > 0) {
				e = t[--i];
			}
			
			entry = e;
			index = i;
			
			return e != null;
		}
		
		
		public Object nextElement() {
			Entry et = entry;
			int i = index;
			Entry[] t = table;
			
			while (et == null && i > 0) {
				et = t[--i];
			}
			
			entry = et;
			index = i;
			
			if (et != null) {
				Entry e = entry;
				entry = e.next;
				return e.value;
			}
			
			throw new NoSuchElementException("StringSet Enumerator");
		}	
		
	}

	
	private static class EmptyEnumerator implements Enumeration {
		EmptyEnumerator() {
		}
		
		public boolean hasMoreElements() {
			return false;
		}
		
		public Object nextElement() {
			throw new NoSuchElementException("StringSet Enumerator");
		}
	}

	
	/*
	 * constructor
	 */
	public StringSet() {
		this(107, 1);
	}	
	
	
	public StringSet(int initialCapacity, float loadFactor) {
		// A capacity of zero or less is replaced by the default 107 buckets.
		if (initialCapacity <= 0) initialCapacity = 107;
		
		this.loadFactor = loadFactor;
		table = new Entry[initialCapacity];
		threshold = (int)(initialCapacity * loadFactor);
	}
	
	
	/*
	 * 스태틱 메소드 
	 */
	public static StringSet createStraingSet(String[] values) {
	    StringSet set = new StringSet();
	    if (values != null) {
			for (String value : values) {
	            set.put(value);
	        }
	    }
	    
	    return set;
	}
	
	
	/*
	 * 일반 메소드
	 */
	public int size() {
		return count;
	}
	
	
    public boolean isEmpty() {
		return count == 0;
	}
	
	
	public synchronized Enumeration elements() {
		return getEnumeration();
	}
	

	public synchronized boolean contains(String value) {
		if (value == null) return false;
		
		int hash = value.hashCode();
		Entry[] tab = table;
		// Masking off the sign bit keeps the bucket index non-negative for negative hash codes.
		int index = (hash & 0x7FFFFFFF) % tab.length;
		
		for (Entry e = tab[index]; e != null; e = e.next) {
			if (value.equals(e.value)) {
				return true;
			}
		}
		
		return false;
	}
	
	
	public synchronized boolean startsWith(String value) {
		if (value == null) return false;
		
		Enumeration enums = getEnumeration();
		
		while (enums.hasMoreElements()) {
			// Checks whether the argument begins with any stored string: with {"ab"} stored, "abc"
			// gives true.
			if (value.startsWith((String)enums.nextElement())) {
				return true;
			}
		}
		
		return false;
	}
					   

	public synchronized String get(String value) {
		int hash = value.hashCode();
		Entry[] tab = table;
		int index = (hash & 0x7FFFFFFF) % tab.length;
		
		for (Entry e = tab[index]; e != null; e = e.next) {
			// Returns the stored instance that equals the argument, not the argument itself.
			if (e.value.equals(value)) {
				return e.value;
			}
		}
		
		return null;
	}
	

	protected void rehash() {
		int oldCapacity = table.length;
		Entry[] oldMap = table;
		
		// 107 buckets become 215; doubling plus one keeps the size odd.
		int newCapacity = oldCapacity * 2 + 1;
		Entry[] newMap = new Entry[newCapacity];
		
		threshold = (int)(newCapacity * loadFactor);
		table = newMap;
		
		for (int i = oldCapacity; i-- > 0; ) {
			// Existing entries are relinked rather than copied, so chain order within a new bucket
			// may change.
			for (Entry old = oldMap[i]; old != null; ) {
				Entry entry = old;
				old = old.next;
                
				int index = (entry.hash & 0x7FFFFFFF) % newCapacity;
				entry.next = newMap[index];
				newMap[index] = entry;
			}
		}
	}

    
    public void putAll(StringSet set) {
    	Enumeration en = set.elements();
    	while (en.hasMoreElements()) {
    		put((String)en.nextElement());
    	}
    }
    
    
	public synchronized String put(String value) {
		if (value == null) return null;
		
		int hash = value.hashCode();
		Entry[] tab = table;
		int index = (hash & 0x7FFFFFFF) % tab.length;
		Entry e = null;
		
		for (e = tab[index]; e != null; e = e.next) {
			// An equal string replaces the stored one and the old instance is returned; count
			// stays the same.
			if (e.value.equals(value)) {
				String old = e.value;
				e.value = value;
				return old;
			}
		}
		
		// Checked before inserting, so with threshold 107 the 108th distinct string triggers the
		// rehash.
		if (count >= threshold) {
			// Rehash the table if the threshold is exceeded
			rehash();
			
			tab = table;
			index = (hash & 0x7FFFFFFF) % tab.length;
		}
		
		// Creates the new entry.
		e = new Entry(hash, value, tab[index]);
		// The new entry becomes the head of its bucket chain.
		tab[index] = e;
		count++;
		
		return null;
	}

	
	public synchronized String remove(String s) {
		if (s == null) return null;
		
		int hash = s.hashCode();
		Entry[] tab = table;
		int index = (hash & 0x7FFFFFFF) % tab.length;
		Entry e = tab[index];
		Entry prev = null;

		for ( ; e != null; e = e.next) {
			if (e.value.equals(s)) {
				if (prev != null) {
					prev.next = e.next;
				} else {
					tab[index] = e.next;
				}
				count--;

				String oldValue = e.value;
				e.value = null;
				e.next = null;
				
				return oldValue;
			}
			prev = e;
        }
		
		return null;
	}
	
	
	public synchronized void clear() {
		Entry[] tab = table;

		for (int index = tab.length; --index >= 0; ) {
			tab[index] = null;
		}

		count = 0;
	}
	

	private Enumeration getEnumeration() {
		if (count == 0) {
			// One shared empty enumerator serves every empty set.
			return emptyEnumerator;
		} else {
			return new Enumerator();
		}
	}
	
	private static EmptyEnumerator emptyEnumerator = new EmptyEnumerator();

	public String[] toStrings() {
	    // The array is sized from count before enumerating, so each element found must fill one
	    // slot.
	    String[] r = new String[size()];
	    Enumeration en = elements();
	    int i = 0;
	    while (en.hasMoreElements()) {
	        r[i] = (String)en.nextElement();
	        i++;
	    }
	    
	    return r;
	}
}
