/*
 * No-op IProfileThread that ProfileThread uses as its default and falls back to when set receives
 * null; each method ignores its arguments.
 */
package aries.base.profile.dummy;

import aries.base.profile.IProfileThread;

public class ProfileThreadDummy implements IProfileThread {
    private static ProfileThreadDummy instance = new ProfileThreadDummy();

    public static ProfileThreadDummy getInstance() {
        return instance;
    }

    public void profile(Thread master, String threadName) {
    }

    public void profile(Thread master, Thread parentThread) {
    }

    public void end(Thread thread, Throwable throwable) {
    }
}
