/*
 * Callback that receives the connection ProfileHttpURLConnection.connect passes on.
 */
package aries.base.profile;

import java.net.HttpURLConnection;

public interface IProfileHttpURLConnection {

    void connect(HttpURLConnection con);
}
