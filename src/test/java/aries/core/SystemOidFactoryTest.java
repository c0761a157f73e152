/*
 * Checks that SystemOidFactory parses "host:instance" into one int, host in the upper 16 bits and
 * instance in the lower. "*" fills its half with ones, so a lone "*" gives -1, and unparsable text
 * or null gives 0.
 */
package aries.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SystemOidFactoryTest {
    @Test
    void parsesHostInstanceText() {
        assertEquals(0x00030007, SystemOidFactory.create("3:7").value);
        assertEquals(0x00050000, SystemOidFactory.create(" 5 ").value);
        assertEquals(-1, SystemOidFactory.create("*").value);
        assertEquals(0x0002FFFF, SystemOidFactory.create("2:*").value);
        assertEquals(0xFFFF0004, SystemOidFactory.create("*:4").value);
        for (String bad : new String[] {null, "x", "1:y"}) {
            assertEquals(0, SystemOidFactory.create(bad).value, bad);
        }
    }
}
