/*
 * Static bridge for MongoDB profiling. start returns a stat object from the current
 * IProfileMongoDB, and the caller passes it back to end. Cursor open, close, next and hasNext
 * events are relayed with the cursor and a second associated object. cursorHasNext is the only
 * cursor hook that returns a value, so the caller sees the delegate's result rather than its own
 * hasNext. The delegate starts as ProfileMongoDBDummy, and set restores that dummy when given
 * null.
 */
package aries.base.profile;

import aries.base.profile.dummy.ProfileMongoDBDummy;

public class ProfileMongoDB {

    public static final String START = "start";
    public static final String END = "end";
    public static final String CURSOR_OPEN = "cursorOpen";
    public static final String CURSOR_CLOSE = "cursorClose";
    public static final String CURSOR_NEXT = "cursorNext";
    public static final String CURSOR_HAS_NEXT = "cursorHasNext";

    /**
     * Descriptor shared by cursorOpen, cursorClose and cursorNext, which all take two Objects and
     * return void.
     */
    public static final String CURSOR_SIGNATURE = "(Ljava/lang/Object;Ljava/lang/Object;)V";
    public static final String CURSOR_SIGNATURE_FOR_HAS_NEXT = "(ZLjava/lang/Object;Ljava/lang/Object;)Z";

    private static IProfileMongoDB profile = ProfileMongoDBDummy.getInstance();

    private ProfileMongoDB() {
        //不要
    }

    /**
     * プロファイラの設定。 このメソッドによって設定したプロファイラは以降の実行に反映される
     *
     * @param impl
     */
    public static void set(IProfileMongoDB impl) {
        if (impl == null) {
            profile = ProfileMongoDBDummy.getInstance();
        } else {
            profile = impl;
        }
    }

    // BYTECODE SETTING - START
    public static Object start(Object self, String methodName, int methodFullNameHash, String methodFullName, Object parameter) {
        return profile.start(self, methodName, methodFullNameHash, methodFullName, parameter);
    }

    public static void end(Object stat) {
        // Passes a null throwable, so both end overloads reach the delegate's end(stat, thr).
        end(stat, null);
    }

    public static void end(Object stat, Throwable thr) {
        profile.end(stat, thr);
    }

    public static void cursorOpen(Object cursor, Object rs) {
        profile.cursorOpen(cursor, rs);
    }
    public static void cursorClose(Object cursor, Object rs) {
        profile.cursorClose(cursor, rs);
    }

    public static void cursorNext(Object cursor, Object rs) {
        profile.cursorNext(cursor, rs);
    }

    public static boolean cursorHasNext(boolean hasNext, Object cursor, Object rs) {
        return profile.cursorHasNext(hasNext, cursor, rs);
    }

    // BYTECODE SETTING - END
}
