/*
 * Turns failed boolean checks into a RuntimeException whose message starts with "Assertion failed
 * : ".
 */
package aries.util;

public class Assertion {
    public static void check(boolean b) {
        check(b, "");
    }

    public static void check(boolean b, String msg) {
        if (!b) fail(msg);
    }

    public static void fail(String msg) {
        throw new RuntimeException("Assertion failed : " + msg);
    }
}
