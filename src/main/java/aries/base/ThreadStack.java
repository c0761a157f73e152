package aries.base;

import aries.util.SystemProperty;

import java.util.Arrays;

/**
 * Stack of the current thread, for the trace objects that record where they were used.
 */
public class ThreadStack {

    private ThreadStack() {
    }

    /**
     * The current thread's stack, starting above this method's caller and the skip frames above
     * it: getStack(0) starts at the caller, getStack(1) at the caller's caller.
     */
    public static StackTraceElement[] getStack(int skip) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        return Arrays.copyOfRange(stack, Math.min(stack.length, skip + 1), stack.length);
    }

    /**
     * One frame a line.
     */
    public static String toString(StackTraceElement[] stack) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stack) {
            sb.append(element).append(SystemProperty.line_separator);
        }
        return sb.toString();
    }
}
