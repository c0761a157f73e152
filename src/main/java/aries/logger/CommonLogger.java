package aries.logger;

/**
 * Log of the utility classes. It writes nothing until impl is set (Logger.set routes it into the
 * agent's logger).
 */
public class CommonLogger {

    public static Impl impl;

    public interface Impl {
        void debug(String caller, String msg);

        void warn(String caller, String msg);

        void error(String caller, String msg);
    }

    private CommonLogger() {
    }

    public static void warn(Throwable t) {
        Impl i = impl;
        if (i != null) {
            i.warn(caller(), String.valueOf(t));
        }
    }

    public static void debug(String msg) {
        Impl i = impl;
        if (i != null) {
            i.debug(caller(), msg);
        }
    }

    /**
     * Class and method that called warn or debug.
     */
    private static String caller() {
        StackTraceElement[] s = new Throwable().getStackTrace();
        return s.length > 2 ? s[2].getClassName() + "." + s[2].getMethodName() : "";
    }
}
