/*
 * Builds the whole dump in one StringBuilder, one line per 16 bytes, each line ended by the
 * platform line separator.
 */
package aries.util;

/**
 * Renders bytes as lines of 16: offset, hex values, then the printable characters ('.' for the
 * others).
 */
public class HexDump {

    private HexDump() {
    }

    public static String dump(int b) {
        return dump(new byte[]{(byte) b}, 0, 1);
    }

    public static String dump(byte[] b, int off, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i += 16) {
            StringBuilder text = new StringBuilder();
            // The offset is relative to off and printed as 8 hex digits, so the second line starts
            // with 00000010.
            sb.append(String.format("%08x ", i));
            for (int j = i; j < i + 16; j++) {
                if (j < len) {
                    int v = b[off + j] & 0xff;
                    sb.append(String.format(" %02x", v));
                    text.append(v >= 0x20 && v < 0x7f ? (char) v : '.');
                } else {
                    // A short last line is padded with three spaces per missing byte, so its text
                    // column lines up with the lines above.
                    sb.append("   ");
                }
            }
            sb.append("  ").append(text).append(SystemProperty.line_separator);
        }
        return sb.toString();
    }
}
