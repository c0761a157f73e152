/*
 * Parameter.get returns null for any index below zero or at or beyond the size, and for every
 * index when the size is 0.
 */
package aries.base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ParameterTest {
    @Test
    void getOutOfRangeGivesNull() {
        Parameter p = new Parameter(2);
        p.set(0, "a");
        assertEquals("a", p.get(0));
        assertNull(p.get(-1));
        assertNull(p.get(2));
        assertNull(new Parameter(0).get(0));
    }
}
