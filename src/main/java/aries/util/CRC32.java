/*
 * Computes the standard reflected CRC-32 over bytes, strings or char arrays: polynomial
 * 0xEDB88320, an all-ones initial value and a final complement. It uses a 256-entry lookup table
 * built once in the static initializer.
 */
package aries.util;

/**
 * CRC計算
 *
 */
public class CRC32 {
    private static final int[] table = new int[256];
    private static final int poly = 0xedb88320;

    static {
        for (int i = 0; i < 256; i++) {
            int v = i;
            for (int j = 0; j < 8; j++) {
                v = (v & 1) == 1 ? (v >>> 1) ^ poly : v >>> 1;
            }
            table[i] = v;
        }
    }

    /**
     * 文字列からCRC32を算出
     *
     * @param arg String
     * @return int
     */
    public static int calc(String arg) {
        int len = arg.length();
        int crc = 0xFFFFFFFF;
        for (int z = 0; z < len; z++) {
            char c = arg.charAt(z);
            // Each char feeds its high byte only when that byte is non-zero, then its low byte. An
            // ASCII-only string therefore yields the same CRC as its bytes, while char 0x3042
            // feeds 0x30 then 0x42.
            byte b = (byte) ((c >>> 8) & 0xFF);

            if (b != 0) crc = (crc >>> 8) ^ table[(crc ^ b) & 0xFF];
            crc = (crc >>> 8) ^ table[(crc ^ c) & 0xFF];
        }
        return ~crc;
    }

    public static int calc(char[] arg) {
        int crc = 0xFFFFFFFF;
        for (char c : arg) {
            byte b = (byte) ((c >>> 8) & 0xFF);

            if (b != 0) crc = (crc >>> 8) ^ table[(crc ^ b) & 0xFF];
            crc = (crc >>> 8) ^ table[(crc ^ c) & 0xFF];
        }
        return ~crc;
    }

    /**
     * バイト配列からCRC32を算出
     *
     * @param bytes byte[]
     * @return int
     */
    public static int calc(byte[] bytes) {
        int crc = 0xFFFFFFFF;

        for (byte aByte : bytes)
            crc = (crc >>> 8) ^ table[(crc ^ aByte) & 0xFF];
        return ~crc;
    }
}
