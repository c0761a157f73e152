/*
 * No-op IProfileHttpURLConnection whose shared instance ignores connect and leaves the passed
 * HttpURLConnection untouched.
 */
package aries.base.profile.dummy;

import aries.base.profile.IProfileHttpURLConnection;

import java.net.HttpURLConnection;

public class ProfileHttpURLConnectionDummy implements IProfileHttpURLConnection {
    private static ProfileHttpURLConnectionDummy instance = new ProfileHttpURLConnectionDummy();

    public static ProfileHttpURLConnectionDummy getInstance() {
        return instance;
    }

    public void connect(HttpURLConnection self) {
    }
}
