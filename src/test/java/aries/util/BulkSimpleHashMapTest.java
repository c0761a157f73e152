/*
 * Compares BulkSimpleHashMap with java.util.HashMap over thousands of int keys, including negative
 * ones. It checks size, lookups and removal, and that the key and value enumerations each visit
 * every entry once.
 */
package aries.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.NoSuchElementException;
import org.junit.jupiter.api.Test;

class BulkSimpleHashMapTest {
    @Test
    void manyKeysAcrossBuckets() {
        BulkSimpleHashMap m = new BulkSimpleHashMap(7, 2, 0.75f);
        HashMap<Integer, Object> ref = new HashMap<>();
        // Every third key from -3000 to 2997 gives 2000 entries. Removing every sixth from -3000
        // takes out 1000 of them.
        for (int k = -3000; k < 3000; k += 3) {
            m.put(k, "v" + k);
            ref.put(k, "v" + k);
        }
        for (int k = -3000; k < 3000; k += 6) {
            m.remove(k);
            ref.remove(k);
        }
        // -2997 survived the removal pass, so this put replaces its value and the size stays at
        // 1000.
        m.put(-2997, "x");
        ref.put(-2997, "x");
        assertEquals(ref.size(), m.size());
        assertFalse(m.containsKey(-3000));
        assertTrue(m.containsKey(-2997));
        assertEquals("v2997", m.get(2997));
        HashMap<Integer, Object> seen = new HashMap<>();
        Enumeration keys = m.keys(), values = m.elements();
        for (int i = 0; i < ref.size(); i++) {
            Integer k = (Integer) keys.nextElement();
            // put returning null proves that no key is handed out twice.
            assertNull(seen.put(k, m.get(k)));
            assertTrue(ref.containsValue(values.nextElement()));
        }
        assertFalse(keys.hasMoreElements());
        assertFalse(values.hasMoreElements());
        assertEquals(ref, seen);
        // An empty map's enumeration throws instead of returning null.
        assertThrows(NoSuchElementException.class, new BulkSimpleHashMap(3).keys()::nextElement);
    }
}
