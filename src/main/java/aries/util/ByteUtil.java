package aries.util;

import java.nio.charset.StandardCharsets;

/**
 * Big-endian reads and writes at a position in a byte array. Getters do not advance anything.
 * The 3- and 5-byte forms are sign-extended on read. Tiny strings are one unsigned length byte,
 * then that many UTF-8 bytes.
 */
public class ByteUtil {
    public static void setbyte(byte[] b, int pos, byte v) {
        b[pos] = v;
    }

    public static void setshort(byte[] b, int pos, short v) {
        set(b, pos, v, 2);
    }

    public static void setint(byte[] b, int pos, int v) {
        set(b, pos, v, 4);
    }

    public static void setint3(byte[] b, int pos, int v) {
        set(b, pos, v, 3);
    }

    public static void setlong(byte[] b, int pos, long v) {
        set(b, pos, v, 8);
    }

    public static void setlong5(byte[] b, int pos, long v) {
        set(b, pos, v, 5);
    }

    public static void setfloat(byte[] b, int pos, float v) {
        set(b, pos, Float.floatToIntBits(v), 4);
    }

    public static void setdouble(byte[] b, int pos, double v) {
        set(b, pos, Double.doubleToLongBits(v), 8);
    }

    /** Writes the low len bytes of v, most significant first. */
    private static void set(byte[] b, int pos, long v, int len) {
        for (int i = len - 1; i >= 0; i--, v >>= 8) {
            b[pos + i] = (byte) v;
        }
    }

    /** Reads len bytes, most significant first, sign-extending the first. */
    private static long get(byte[] b, int pos, int len) {
        long v = b[pos];
        for (int i = 1; i < len; i++) {
            v = (v << 8) | (b[pos + i] & 0xff);
        }
        return v;
    }

    public static byte getbyte(byte[] b, int pos) {
        return b[pos];
    }

    public static short getshort(byte[] b, int pos) {
        return (short) get(b, pos, 2);
    }

    public static int getint(byte[] b, int pos) {
        return (int) get(b, pos, 4);
    }

    public static int getint3(byte[] b, int pos) {
        return (int) get(b, pos, 3);
    }

    public static long getlong(byte[] b, int pos) {
        return get(b, pos, 8);
    }

    public static long getlong5(byte[] b, int pos) {
        return get(b, pos, 5);
    }

    public static float getfloat(byte[] b, int pos) {
        return Float.intBitsToFloat(getint(b, pos));
    }

    public static double getdouble(byte[] b, int pos) {
        return Double.longBitsToDouble(getlong(b, pos));
    }

    public static String gettinystring(byte[] b, int pos) {
        return new String(b, pos + 1, b[pos] & 0xff, StandardCharsets.UTF_8);
    }
}
