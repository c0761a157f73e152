/*
 * Fixed-capacity parallel arrays of identity-hash keys and TraceInfo entries filled from slot 0;
 * pos is the next free slot, and clear resets only the used slots before starting again at 0.
 */
package aries.base.vm;

import aries.base.log.Logger;

public class BucketYoung {
    private final Object lock = new Object();
    private final int [] keys;
    private final TraceInfo [] entries;
    private int pos = 0;

    public BucketYoung(int len) {
        keys = new int[len];
        entries = new TraceInfo[len];
    }

    /**
     * Scans the whole key array, not only used slots, and returns the entry of the first equal
     * key.
     */
    public TraceInfo find(int key) {
        int max = keys.length;
        for (int i = 0; i < max; i++) {
            if (keys[i] == key) {
                return get(i);
            }
        }
        return null;
    }

    public TraceInfo add(TraceInfo traceInfo) {
        try {
            synchronized (entries) {
                if (pos < entries.length) {
                    entries[pos] = traceInfo;
                    pos++;
                }
            }
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            clear();
        } catch (Exception exception) {
            Logger.info("I001", exception);
            clear();
        }
        return traceInfo;
    }

    /**
     * Key and entry are written together under lock, which clear also takes, so a concurrent clear
     * cannot leave them mismatched; when every slot is used the entry is not stored but is still
     * returned.
     */
    public TraceInfo add(int key, TraceInfo traceInfo) {
        try {
            synchronized (lock) {
                if (pos < keys.length) {
                    keys[pos] = key;
                    entries[pos] = traceInfo;
                    pos++;
                }
            }
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            clear();
        } catch (Exception exception) {
            Logger.info("I001", exception);
            clear();
        }
        return traceInfo;
    }

    public void clear() {
        synchronized (lock) {
            for (int i = 0; i < pos; i++) {
                keys[i] = 0;
            }
            for (int i = 0; i < pos; i++) {
                entries[i] = null;
            }
            pos = 0;
        }
    }

    public int size() {
        return pos;
    }

    public boolean isEmpty() {
        return pos == 0;
    }

    /**
     * The parameter shadows the pos field; an unused slot returns null and an index past the
     * capacity throws.
     */
    public TraceInfo get(int pos) {
        return entries[pos];
    }
}
