package aries.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class CRCTest {
    @Test
    void checkValues() {
        byte[] b = "123456789".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0xCBF43926, CRC32.calc("123456789"));
        assertEquals(0xCBF43926, CRC32.calc(b));
        assertEquals(0xCBF43926, CRC32.calc("123456789".toCharArray()));
        // A char above 0xFF feeds its high byte, then its low byte.
        assertEquals(CRC32.calc(new byte[] {0x30, 0x42}), CRC32.calc("\u3042"));
        // CRC-64/GO-ISO check value
        assertEquals(0xB90956C775A41001L, CRC64.calc("123456789"));
        assertEquals(0xB90956C775A41001L, CRC64.calc(b));
    }
}
