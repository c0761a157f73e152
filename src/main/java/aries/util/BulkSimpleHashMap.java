/*
 * Maps int keys to objects by spreading them over a fixed array of IntKeyHashtable buckets, each
 * key going to the bucket given by its non-negative value modulo the bucket count. Each single-key
 * operation routes to one bucket through getBucket, while size and the two enumerators walk every
 * bucket in index order. The bucket array is created once in the constructor and never replaced.
 */
package aries.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class BulkSimpleHashMap {
    /**
     * Chains the key enumerations of the buckets, moving idx forward past empty ones. The field
     * initializer sets idx to 0 before the constructor body asks bucket 0 for its keys, so at
     * least one bucket is required.
     */
    private class KeyEnumerator implements Enumeration {
        private KeyEnumerator(IntKeyHashtable[] idata) {
            this.idata = idata;
            cur = idata[idx].keys();
        }

        private int idx = 0;
        private Enumeration cur = null;
        private IntKeyHashtable[] idata;

        @Override
        public boolean hasMoreElements() {
            if (idx >= idata.length) return false;
            // Skips any run of empty buckets; once idx passes the last bucket the enumeration
            // stays exhausted.
            while (!cur.hasMoreElements()) {
                idx++;
                if (idx >= idata.length) return false;
                cur = idata[idx].keys();
            }
            return true;
        }

        @Override
        public Object nextElement() {
            if (idx >= idata.length) throw new NoSuchElementException("BulkSimpleHashMap Enumerator");
            while (!cur.hasMoreElements()) {
                idx++;
                if (idx >= idata.length) throw new NoSuchElementException("BulkSimpleHashMap Enumerator");
                cur = idata[idx].keys();
            }
            return cur.nextElement();
        }
    }

    /**
     * Same bucket walk as KeyEnumerator, but over each bucket's values.
     */
    private class ValueEnumerator implements Enumeration {
        private ValueEnumerator(IntKeyHashtable[] idata) {
            this.idata = idata;
            cur = idata[idx].elements();
        }

        private int idx = 0;
        private Enumeration cur = null;
        private IntKeyHashtable[] idata;

        @Override
        public boolean hasMoreElements() {
            if (idx >= idata.length) return false;
            while (!cur.hasMoreElements()) {
                idx++;
                if (idx >= idata.length) return false;
                cur = idata[idx].elements();
            }
            return true;
        }

        @Override
        public Object nextElement() {
            if (idx >= idata.length) throw new NoSuchElementException("BulkSimpleHashMap Enumerator");
            while (!cur.hasMoreElements()) {
                idx++;
                if (idx >= idata.length) throw new NoSuchElementException("BulkSimpleHashMap Enumerator");
                cur = idata[idx].elements();
            }
            return cur.nextElement();
        }
    }

    private final IntKeyHashtable[] data;
    private final int bucketsize;

    /**
     * Uses 107 as each bucket's initial capacity and 0.9 as its load factor.
     */
    public BulkSimpleHashMap(int bucketsize) {
        this(bucketsize, 107, 0.9F);
    }

    public BulkSimpleHashMap(int bucketsize, int initial, float loadFactor) {
        this.bucketsize = bucketsize;
        data = new IntKeyHashtable[bucketsize];

        for (int i = 0; i < bucketsize; i++) {
            data[i] = new IntKeyHashtable(initial, loadFactor);
        }
    }

    public Enumeration keys() {
        return new KeyEnumerator(data);
    }

    public Enumeration elements() {
        return new ValueEnumerator(data);
    }

    public boolean containsKey(int key) {
        return data[getBucket(key)].containsKey(key);
    }

    public void put(int key, Object value) {
        data[getBucket(key)].put(key, value);
    }

    public Object get(int key) {
        return data[getBucket(key)].get(key);
    }

    public void remove(int key) {
        data[getBucket(key)].remove(key);
    }

    public int size() {
        int sz = 0;
        for (int i = 0; i < bucketsize; i++) {
            sz += data[i].size();
        }
        return sz;
    }

    /**
     * Masking the sign bit keeps the index non-negative: key -1 becomes 2147483647, which with 10
     * buckets lands in bucket 7. bucketsize must be positive.
     */
    private int getBucket(int key) {
        return (key & 0x7FFFFFFF) % bucketsize;
    }
}
