/*
 * Routes socket stream creation and close to a replaceable IProfileSocket. It starts with
 * ProfileSocketDummy and restores it whenever set receives null. The two get methods return
 * whatever stream the delegate gives back, and that is the stream the caller receives.
 */
package aries.base.profile;

import aries.base.profile.dummy.ProfileSocketDummy;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ProfileSocket {

    public static final String METHOD_NAME_GET_IN_SOCKET = "getInSocket";
    public static final String METHOD_NAME_GET_OUT_SOCKET = "getOutSocket";
    public static final String METHOD_NAME_CLOSE = "close";

    private static IProfileSocket profile;

    static {
        profile = ProfileSocketDummy.getInstance();
    }

    private ProfileSocket() {
        // 不要
    }

    /**
     * プロファイラの設定。 このメソッドによって設定したプロファイラは以降の実行に反映される
     *
     * @param impl
     */
    public static void set(IProfileSocket impl) {
        if (impl == null) {
            profile = ProfileSocketDummy.getInstance();
        } else {
            profile = impl;
        }
    }

    // BYTECODE SETTING - START
    public static InputStream getInSocket(InputStream is, Socket socket) {
        // The delegate gets both the original stream and its socket, and its return value replaces
        // is for the caller.
        return profile.getInSocket(is, socket);
    }

    public static OutputStream getOutSocket(OutputStream os, Socket socket) {
        return profile.getOutSocket(os, socket);
    }

    public static void close(Socket socket) {
        profile.close(socket);
    }

    // BYTECODE SETTING - END

}
