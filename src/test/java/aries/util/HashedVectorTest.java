/*
 * Checks HashedVector, which keeps keyed values in indexed order. put returns the previous value,
 * and remove keeps index lookups consistent. sort reorders by key while getIndex and get(i) stay
 * in step.
 */
package aries.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HashedVectorTest {
    @Test
    void putRemoveSortKeepIndexes() {
        HashedVector v = new HashedVector(3, 1f);
        for (int i = 0; i < 300; i++) {
            // 7919 and 300 share no factor, so keys 0..299 each arrive once in scrambled order.
            int k = i * 7919 % 300;
            assertNull(v.put(k, "v" + k));
        }
        assertEquals("v5", v.put(5, "w5"));
        assertEquals(300, v.size());
        int at = v.getIndex(10);
        assertEquals("v10", v.remove((Object) 10));
        assertEquals(-1, v.getIndex(10));
        assertEquals(299, v.size());
        assertEquals(at, v.getIndex(v.getKey(at)));
        for (boolean asc : new boolean[] {true, false}) {
            v.sort(asc);
            for (int i = 0; i < 299; i++) {
                int k = (Integer) v.getKey(i);
                if (i > 0) assertEquals(asc, k > (Integer) v.getKey(i - 1));
                assertEquals(i, v.getIndex(k));
                assertEquals(k == 5 ? "w5" : "v" + k, v.get(i));
            }
        }
        // After the removal 299 entries remain, so indexes 299 and -1 are out of range and give
        // null.
        assertNull(v.get(299));
        assertNull(v.get(-1));
    }
}
