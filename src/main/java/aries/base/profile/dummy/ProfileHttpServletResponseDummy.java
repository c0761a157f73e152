/*
 * No-op IProfileHttpServletResponse; its one shared instance discards every error code given to
 * sendError.
 */
package aries.base.profile.dummy;

import aries.base.profile.IProfileHttpServletResponse;

public class ProfileHttpServletResponseDummy implements IProfileHttpServletResponse {
    private static ProfileHttpServletResponseDummy instance = new ProfileHttpServletResponseDummy();

    public static ProfileHttpServletResponseDummy getInstance() {
        return instance;
    }

    public void sendError(int errorCode) {
    }
}
