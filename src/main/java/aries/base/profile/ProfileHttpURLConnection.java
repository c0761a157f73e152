/*
 * Relays HttpURLConnection connect events to a replaceable IProfileHttpURLConnection.
 * ProfileHttpURLConnectionDummy is used at first and again whenever set receives null.
 */
package aries.base.profile;

import aries.base.profile.dummy.ProfileHttpURLConnectionDummy;

import java.net.HttpURLConnection;

public class ProfileHttpURLConnection {

    public static final String CONNECT_METHOD = "connect";
    /**
     * JVM descriptor of connect(HttpURLConnection) returning void, matching CONNECT_METHOD.
     */
    public static final String CONNECT_METHOD_SIGNATURE = "(Ljava/net/HttpURLConnection;)V";

    private static IProfileHttpURLConnection profile = ProfileHttpURLConnectionDummy.getInstance();

    private ProfileHttpURLConnection() {
        //不要
    }

    /**
     * プロファイラの設定。 このメソッドによって設定したプロファイラは以降の実行に反映される
     *
     * @param impl
     */
    public static void set(IProfileHttpURLConnection impl) {
        if (impl == null) {
            profile = ProfileHttpURLConnectionDummy.getInstance();
        } else {
            profile = impl;
        }
    }

    // BYTECODE SETTING - START
    public static void connect(HttpURLConnection self) {
        // self is passed on as is, and this wrapper adds no null check of its own.
        profile.connect(self);
    }

    // BYTECODE SETTING - END
}
