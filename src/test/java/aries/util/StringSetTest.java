/*
 * Checks that StringSet keeps every member while it grows from a tiny table, and checks its prefix
 * matching.
 */
package aries.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;
import org.junit.jupiter.api.Test;

class StringSetTest {
    @Test
    void rehashKeepsEveryMember() {
        // A starting size of 2 with 200 members forces repeated growth, yet toStrings must still
        // return exactly the strings that were added.
        StringSet s = new StringSet(2, 1);
        HashSet<String> all = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            s.put("s" + i);
            all.add("s" + i);
        }
        // Putting a string that is already a member returns non-null.
        assertNotNull(s.put("s7"));
        assertEquals("s9", s.remove("s9"));
        all.remove("s9");
        assertEquals(199, s.size());
        assertFalse(s.contains("s9"));
        assertTrue(s.contains("s199"));
        assertEquals(all, new HashSet<>(Arrays.asList(s.toStrings())));
    }

    @Test
    void startsWithAnyMember() {
        // The null entry is accepted. A null string, a string shorter than every member, and any
        // string tested against an empty set all match nothing.
        StringSet s = StringSet.createStraingSet(new String[] {"/app/", "java.", null});
        assertTrue(s.startsWith("/app/x"));
        assertTrue(s.startsWith("java.lang"));
        assertFalse(s.startsWith("/ap"));
        assertFalse(s.startsWith(null));
        assertFalse(new StringSet().startsWith("x"));
    }
}
