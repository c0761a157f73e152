/*
 * Static text helpers: one renders a throwable's full stack trace into a string, and one tests for
 * a non-null string with a non-blank character.
 */
package aries.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtils {

    private StringUtils() {
    }

    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * True when s holds more than blanks.
     */
    public static boolean isNotNone(String s) {
        // A null check comes first, so null gives false and trim is never called on it.
        return s != null && s.trim().length() > 0;
    }
}
