/*
 * Computes a 64-bit reflected CRC over byte arrays or strings: polynomial 0xD800000000000000, an
 * all-ones initial value and a final inversion. It uses a lookup table built once in the static
 * initializer.
 */
package aries.util;

/**
 * CRC計算(64bit版)
 *
 */
public class CRC64 {
    private static long poly = 0xD800000000000000L;
    private static long[] table = new long[256];

    static {
        for (int i = 0; i < 256; i++) {
            long v = i;
            for (int j = 0; j < 8; j++) {
                v = (v & 1L) == 1L ? (v >>> 1) ^ poly : v >>> 1;
            }
            table[i] = v;
        }
    }

    /**
     * バイト列からchecksumを算出
     *
     * @param bytes byte[]
     * @return long
     */
    public static long calc(byte[] bytes) {
        long crc = 0xFFFFFFFFFFFFFFFFL;
        int i;

        // Casting crc to int keeps its low 32 bits, and masking with 0xFF leaves the low byte,
        // which is XORed with the input byte to pick the table entry.
        for (i = 0; i < bytes.length; i++)
            crc = (crc >>> 8) ^ table[((int) crc ^ bytes[i]) & 0xFF];
        crc = crc ^ 0xFFFFFFFFFFFFFFFFL;
        return crc;
    }

    /**
     * 文字列からchecksumを算出
     *
     * @param str String
     * @return long
     */
    public static long calc(String str) {
        int len = str.length();
        long crc = 0xFFFFFFFFFFFFFFFFL;
        int i;
        for (i = 0; i < len; i++) {
            char c = str.charAt(i);
            // As in CRC32, a char's high byte is fed only when it is non-zero.
            byte b = (byte) ((c >>> 8) & 0xFF);

            if (b != 0) crc = (crc >>> 8) ^ table[((int) crc ^ b) & 0xFF];
            crc = (crc >>> 8) ^ table[((int) crc ^ c) & 0xFF];
        }
        crc = crc ^ 0xFFFFFFFFFFFFFFFFL;
        return crc;
    }
}
