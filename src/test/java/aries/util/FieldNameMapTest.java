/*
 * Checks FieldNameMap, a two-way map between int keys and names, and toMap, which builds one from
 * a class's constants.
 */
package aries.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FieldNameMapTest {
    public static final int ALPHA = 3;
    public static final long BETA = 1;
    public static final String GAMMA = "g";
    public static int DELTA = 9;

    @Test
    void manyKeysStayInStep() {
        FieldNameMap m = new FieldNameMap();
        for (int i = 0; i < 1000; i++) {
            // 7919 shares no factor with 1000, so i*7919%1000 visits each of 0..999 once.
            // Subtracting 500 gives keys -500..499 in scrambled order.
            int k = i * 7919 % 1000 - 500;
            m.put(k, "n" + k);
        }
        assertEquals("n-3", m.remove(-3));
        // After removal, both directions miss: the name gives 0 and the key gives null.
        assertEquals(0, m.getKey("n-3"));
        assertNull(m.getName(-3));
        assertEquals(42, m.getKey("n42"));
        int[] keys = m.keyArray();
        assertEquals(999, keys.length);
        for (int i = 1; i < keys.length; i++) assertTrue(keys[i - 1] < keys[i]);
        // keyArray is in ascending order, and shortKeys starts with the smallest key, -500.
        assertEquals(-500, m.shortKeys()[0]);
    }

    @Test
    void toMapReadsNumericConstants() {
        // Only ALPHA and BETA are counted, because GAMMA is a String and DELTA is not final. Their
        // names come back in lower case.
        FieldNameMap m = FieldNameMap.toMap(FieldNameMapTest.class, true);
        assertEquals(2, m.size());
        assertEquals("alpha", m.getName(3));
        assertEquals(1, m.getKey("beta"));
        assertNull(m.getName(9));
    }
}
