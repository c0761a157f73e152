package aries.util;

import java.util.Enumeration;

/**
 * Hash map that also keeps its entries in a dense array, list. Each entry's index field equals its
 * position there, so entries can be read by key or by position.
 */
public class HashedVector {
	/* Hash table data. */
	private transient Entry[] list;
	/**
	 * Buckets for key lookup. list holds entries 0..count-1 in insertion order until sort reorders
	 * them.
	 */
	private transient Entry[] table;
	private transient int count;
	private int threshold;
	private float loadFactor;
	
	/**
	 * HashedVector collision list.
	 * @see HashedVector
	 */
	protected static class Entry {
		Object key;
		Object value;
		int index;
		Entry next;
		
		protected Entry(Object key, Object value, int index, Entry next) {
			this.key = key;
			this.value = value;
			this.index = index;
			this.next = next;
		}
	}
	
	
	public HashedVector() {
		// 117 buckets at load factor 1.0 means the first rehash happens when the 118th key is
		// added.
		this(117, 1.0f);
	}
	
	
	/**
	 * Constructs a new, empty HashedVector with the specified geometry and the
	 * specified load factor.
	 *
	 * @param 	initialCapacity 	The initial number of buckets
	 * @param 	loadFactor 			A number that determines at 
	 *									what point we rehash the buckets.
	 * @exception 	IllegalArgumentException If the initialCapacity is less than 
	 *		zero, or if the load factor is less than or equal to zero or NaN.
	 */
	public HashedVector(int initialCapacity, float loadFactor) {
		if (initialCapacity < 0) {
			throw new IllegalArgumentException("Illegal Capacity: "+
			initialCapacity);
		}
		if ((loadFactor <= 0) || Float.isNaN(loadFactor)) {
			throw new IllegalArgumentException("Illegal Load: "+loadFactor);
		}
		
		// A zero-length table would make the bucket modulo divide by zero.
		if (initialCapacity == 0) {
			initialCapacity = 1;
		}
		this.loadFactor = loadFactor;
		table = new Entry[initialCapacity];
		threshold = (int)(initialCapacity * loadFactor);
		
		list = new Entry[initialCapacity];
	}
	
	
	/**
	 * Returns the number of elements contained in the hashtable.
	 *
	 * @return 	The number of elements in the hashtable
	 */
	public int size() {
		return count;
	}
	
	
	/**
	 * Returns true if the hashtable contains no elements.
	 *
	 * @return 	True if this hashtable is empty; false otherwise
	 */
	public boolean isEmpty() {
		return count == 0;
	}
	
	
	/**
	 * Returns an enumeration of the hashtable keys
	 *
	 * @return 	An enumeration of all the keys in this hashtable
	 * @see 	Enumeration
	 */
	public Enumeration keys() {
		return new Enumerator();
	}


	private class Enumerator implements Enumeration {
		private int x = 0;

		
		public boolean hasMoreElements() {
			// count is read live, so removing an entry during enumeration shifts later keys left
			// and one is skipped.
			return x < count;
		}
		
		
		public Object nextElement() {
			Object o = list[x].key;
			x++;
			return o;
		}


		Enumerator() {
			x = 0;
		}
	}
	
	
	/**
	 * Tests if the specified object is a key in this hashtable.
	 *
	 * @param key The possible key
	 * @return True if the specified object is a key in this hashtable; false otherwise
	 */
	public boolean containsKey(Object key) {
		// key must be non-null; unlike get, there is no null guard here.
		int hash = key.hashCode();
		Entry[] tab = table;
		// Masking clears the sign bit so the modulo never gives a negative bucket.
		int index = (hash & 0x7FFFFFFF) % tab.length;
		
		for (Entry e = tab[index]; e != null; e = e.next) {
			if (e.key.equals(key)) {
				return true;
			}
		}
		return false;
	}
    
    
    /*
     * 글로벌 인덱스를 리턴.
     */
    public int getIndex(Object key) {
		// Returns the key's position in list, or -1 if absent; that position is what get(int) and
		// getKey(int) take.
		if (count == 0) return -1;

    	int hash = key.hashCode();
		Entry[] tab = table;
		int index = (hash & 0x7FFFFFFF) % tab.length;
		
		for (Entry e = tab[index]; e != null; e = e.next) {
			if (e.key.equals(key)) {
				return e.index;
			}
		}
		return -1;
    }
    
    
	/**
	 * Returns the value to which the specified key is mapped in this hashtable.
	 *
	 * @param key 	A key in the hashtable
	 * @return 		The value to which the key is mapped in this hashtable.
	 *			 	null if the key is not mapped to any value in this hashtable.
	 * @see 		HashedVector#put
	 */
	public Object get(Object key) {
		if( key == null ) {
			return null;
		}
		int hash = key.hashCode();
		Entry[] tab = table;
		int index = (hash & 0x7FFFFFFF) % tab.length;
		for (Entry e = tab[index]; e != null; e = e.next) {
			if (e.key.equals(key)) {
				return e.value;
			}
		}
		return null;
	}
    
    
    public Object get(int idx) {
        // Out-of-range positions give null. A boxed Integer argument resolves to get(Object) and
        // is looked up as a key.
        if (idx >= 0 && idx < count) {
            return list[idx].value;
        }
        
        return null;
    }
    
    
    public Object getKey(int idx) {
        if (idx >= 0 && idx < count) {
            return list[idx].key;
        }
        
        return null;
    }
	
	
	/**
	 * Rehashes the contents of the hashtable into a hashtable with a larger 
	 * capacity. This method is called automatically when the number of keys
	 * in the hashtable exceeds this hashtable's capacity and load factor.
	 */
	protected void rehash() {
		int oldCapacity = table.length;
		Entry[] oldMap = table;
		
		// 2n+1 growth, e.g. 117 to 235. Only buckets are rebuilt; list and every index stay valid
		// because positions do not depend on buckets.
		int newCapacity = oldCapacity * 2 + 1;
		Entry[] newMap = new Entry[newCapacity];
		
		threshold = (int)(newCapacity * loadFactor);
		table = newMap;
		
		int i = oldCapacity;
		while (i-- > 0) {
			Entry old = oldMap[i]; 

			while(old != null) {
				Entry e = old; 
				old = old.next;
				int index = (e.key.hashCode() 
							& 0x7FFFFFFF) % newCapacity;
				e.next = newMap[index];	
				newMap[index] = e;
			}
		}
	}
	
	
	/**
	 * Maps the specified <code>key</code> to the specified <code>value</code> in this hashtable. 
	 * The value can be retrieved by calling the <code>get</code> method with a key that is equal 
	 * to the original key. If the key already exists in the table, it's value is recplaced, and
	 * the old value is returned. A null key is ignored.
	 *
	 * @param key		The hashtable key
	 * @param value 	The value
	 * @return 			If the key already exists, the old value is returned.
	 * @see 			HashedVector#get
	 */
	public synchronized Object put(Object key, Object value) {
		// Should we try to add the key,value pair?
		if( key == null ) {
			return null;
		}
		
		int hash = key.hashCode();
		Entry[] tab = table;
		int index = (hash & 0x7FFFFFFF) % tab.length;
		Entry e = null;
		
		// Search through the table and find an Entry for the key
		for (e = tab[index]; e != null; e = e.next) {
			// Existing key: only the value changes; its position in list is kept.
			if (e.key.equals(key)) {
				// found, then replace the value
				Object old = e.value;
				e.value = value;
				return old;
			}
		}
		
		// Is the table full?
		if (count >= threshold) {
			//Yes, rehash the table 
			rehash();
			
			tab = table;
			index = (hash & 0x7FFFFFFF) % tab.length;
		}
		
		// Creates the new Entry
		e = new Entry(key, value, count, tab[index]);
		// add it to the table
		tab[index] = e;
        // add it to the ordered list
	    ensureCapacity(count+1);
	    // A new entry is appended, so its index is the count before increment.
	    list[count] = e;
        // update our count
		count++;
		/* 기존에 값이 없으면 null을 리턴. */
		return null;
	}


	/**
	 * Removes the specified key and it's associated value from this hashtable. If the key
	 * is not in the hashtable, this method just returns.
	 *
	 * @param key  	The key that needs to be removed
	 * @return 		The value to which the key had been mapped in this hashtable, 
	 *				or null if the key did not have a mapping.
	 */
	public synchronized Object remove(Object key) {
		// safety value
		if( key == null ) {
			return null;
		}
		
		// Initialize
		int hash = key.hashCode();
		Entry[] tab = table;
		int index = (hash & 0x7FFFFFFF) % tab.length;
		
		int x;
		
		for (Entry e = tab[index], prev = null; e != null; e = e.next) {
			if (e.key.equals(key)) {
				if (prev != null) {
					prev.next = e.next;
				} else {
					tab[index] = e.next;
				}

				Object oldValue = e.value;
				e.value = null;
				e.next = null;
				e.key = null;

				x = e.index;
				// 삭제된 위치 뒤의 항목들을 한 칸씩 앞으로 당기고 인덱스를 갱신
				for (int i = x; i < count - 1; i++) {
					list[i] = list[i + 1];
					list[i].index = i;
				}
				
				list[count - 1] = null;
				count--;
				return oldValue;
			}
			prev = e;
		}
		
		return null;
	}
	
    
    public Object remove(int idx) {
        // idx must be in 0..count-1; otherwise this throws instead of returning null.
        Object key = list[idx].key;
        return remove(key);
    }
    
    
    /**
     * Reorders only list, so positions change but key lookup does not. Keys must be mutually
     * Comparable.
     */
    public synchronized void sort(boolean asc) {
        if (count <= 1) return;
        
		quicksort(list, 0, count - 1, asc);
    }
    
    
    private static void quicksort( Entry[] A, int p, int r, boolean asc) {
		if (A == null) return;

        if( p < r ) {
            int q = partition(A, p, r, asc);
                        
            // Hoare partition returns a boundary, not the pivot's final slot, so q stays in the
            // left half.
            quicksort(A, p, q, asc);
            quicksort(A, q + 1, r, asc);
        }
    }

    
    private static int partition(Entry[] A, int p, int r, boolean asc) {
        Entry x = A[p];
        int i = p-1;
        int j = r+1;
        
        while(true) {
            // Hoare 분할: 양 끝에서 기준값 x 쪽으로 좁혀가며 자리를 바꾼다.
            for (j--; compare(A[j].key, x.key, asc) > 0; j--);
            for (i++; compare(A[i].key, x.key, asc) < 0; i++);
            
            if( i < j ) {
				Entry s = A[i];
				A[i] = A[j]; 
				// Every swap rewrites index so getIndex stays consistent with the new order.
				A[i].index = i;
				A[j] = s; 
				A[j].index = j;
            } else {
                return j;
            }
        }
    }

    
    private static int compare(Object s1, Object s2, boolean asc) {
    	int cmp = 0;
    	if (s1 == null) {
			if (s2 == null) {
				cmp = 0;
			} else {
				cmp = -1;
			}
		} else if (s2 == null) {
			cmp = 1;
		}
		cmp = ((Comparable)s1).compareTo(s2);
		// Descending order negates the compareTo result.
		if (asc) {
			return cmp;
		}
		return -1 * cmp;
	}
    
    
    public synchronized void clear() {
		Entry[] tab = table;
		// Capacities and threshold are kept; only references are dropped.
		for (int index = tab.length; --index >= 0; ) {
			tab[index] = null;
		}
		
		for(int i=0; i < count;  i++) {
			list[i] = null;
		}
		
		count = 0;
	}


	protected void ensureCapacity(int minCapacity) {
		int oldCapacity = list.length;
		if( minCapacity > oldCapacity ) {
			Object[] oldData = list;
			// 1.5x+1 growth, e.g. 117 to 176.
			int newCapacity = (oldCapacity * 3)/2 + 1;
		    if (newCapacity < minCapacity)
			newCapacity = minCapacity;
			list = new Entry[newCapacity];
			System.arraycopy(oldData, 0, list, 0, count);
		}
	}
    
        
    public static void main(String[] args) {
        HashedVector hlist = new HashedVector();
        
        hlist.put("b1", "b1");
        hlist.put("b2", "b2");
        hlist.remove("b1");
        for (int i = 0; i < 11; i++) {
            hlist.put("a"+i, "a"+i);
        }
        
        System.out.println("======================");
        for (int i = 0; i < 11; i++) {
            System.out.println(i+"="+hlist.getIndex("a"+i)+"="+hlist.get(i));
        }
        hlist.remove(5);
        System.out.println("======================");
        // String keys sort lexicographically, so "a10" comes before "a2".
        hlist.sort(true);
        for (int i = 0; i < hlist.count; i++) {
            Object key = hlist.getKey(i);
            System.out.println(i + "=" + key + "=" + hlist.getIndex(key)+"="+hlist.get(hlist.getIndex(key)));
        }
        System.out.println("======================");
        hlist.sort(false);
        for (int i = 0; i < hlist.count; i++) {
            Object key = hlist.getKey(i);
            System.out.println(i + "=" + key + "=" + hlist.getIndex(key) + "=" + hlist.get(hlist.getIndex(key)));
        }
        
		for(Enumeration en = hlist.keys(); en.hasMoreElements(); ) {
		  System.out.println(en.nextElement());
		}
    }
}
