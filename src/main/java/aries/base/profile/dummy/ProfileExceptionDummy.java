/*
 * No-op IProfileException whose single shared instance ignores every Throwable passed to either
 * profile overload.
 */
package aries.base.profile.dummy;

import aries.base.profile.IProfileException;

public class ProfileExceptionDummy implements IProfileException {
    private static ProfileExceptionDummy instance = new ProfileExceptionDummy();

    public static ProfileExceptionDummy getInstance() {
        return instance;
    }

    public void profile(Throwable thr) {
    }

    public void profile(Object obj, Throwable thr) {
    }
}
