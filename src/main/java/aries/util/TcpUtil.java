/*
 * Reads and writes fixed-size numbers and short strings over streams by moving exact byte counts
 * and passing them to ByteUtil at offset 0. Every read goes through getbytes and every write
 * through setbytes, so each I/O failure becomes an UncheckedIOException in one place. The tiny
 * string format is one unsigned length byte followed by that many UTF-8 bytes, and both directions
 * agree on it.
 */
package aries.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Stream form of ByteUtil, with the same byte order and charset. I/O errors, and a stream that
 * ends early, throw UncheckedIOException.
 */
public class TcpUtil {
    /** Reads exactly len bytes. */
    public static byte[] getbytes(InputStream in, int len) {
        byte[] b = new byte[len];
        try {
            // readFully blocks until all len bytes arrive; a stream that ends first raises
            // EOFException, an IOException, which is wrapped below.
            new DataInputStream(in).readFully(b);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return b;
    }

    public static byte getbyte(InputStream in) {
        return getbytes(in, 1)[0];
    }

    public static short getshort(InputStream in) {
        return ByteUtil.getshort(getbytes(in, 2), 0);
    }

    public static int getint(InputStream in) {
        return ByteUtil.getint(getbytes(in, 4), 0);
    }

    /**
     * Three bytes on the wire, widened to an int by ByteUtil.getint3.
     */
    public static int getint3(InputStream in) {
        return ByteUtil.getint3(getbytes(in, 3), 0);
    }

    public static long getlong(InputStream in) {
        return ByteUtil.getlong(getbytes(in, 8), 0);
    }

    /**
     * Five bytes on the wire, widened to a long by ByteUtil.getlong5.
     */
    public static long getlong5(InputStream in) {
        return ByteUtil.getlong5(getbytes(in, 5), 0);
    }

    public static float getfloat(InputStream in) {
        return ByteUtil.getfloat(getbytes(in, 4), 0);
    }

    public static double getdouble(InputStream in) {
        return ByteUtil.getdouble(getbytes(in, 8), 0);
    }

    public static String gettinystring(InputStream in) {
        // The length byte is masked to 0..255, so a stored byte of -56 is read back as a length of
        // 200 rather than a negative size.
        return new String(getbytes(in, getbyte(in) & 0xff), StandardCharsets.UTF_8);
    }

    public static void setbyte(OutputStream out, byte b) {
        setbytes(out, new byte[] {b});
    }

    public static void setint(OutputStream out, int v) {
        byte[] b = new byte[4];
        ByteUtil.setint(b, 0, v);
        setbytes(out, b);
    }

    /**
     * One length byte, then the UTF-8 bytes. More than 255 bytes throws IllegalArgumentException.
     */
    public static void settinystring(OutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        // The size check runs before anything is written, so an oversized string leaves the stream
        // untouched.
        if (b.length > 255) {
            throw new IllegalArgumentException("tiny string longer than 255 bytes: " + b.length);
        }
        // The cast keeps the low eight bits: a length of 200 is sent as the byte -56, which
        // gettinystring's 0xff mask turns back into 200.
        setbyte(out, (byte) b.length);
        setbytes(out, b);
    }

    /** Writes b as is, with no length. */
    public static void setbytes(OutputStream out, byte[] b) {
        try {
            out.write(b);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
