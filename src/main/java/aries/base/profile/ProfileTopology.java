/*
 * Static front for topology profiling: SocketInputStream calls read here, and each call goes to
 * the current IProfileTopology, a dummy until set replaces it.
 */
package aries.base.profile;

import aries.base.profile.dummy.ProfileTopologyDummy;

import java.net.Socket;

public class ProfileTopology {

    private static IProfileTopology profile = ProfileTopologyDummy.getInstance();

    private ProfileTopology() {
        // 不要
    }

    /**
     * プロファイラの設定。 このメソッドによって設定したプロファイラは以降の実行に反映される
     *
     * @param impl
     */
    public static void set(IProfileTopology impl) {
        // Null puts the dummy back, so profile is never null and the forwarding methods need no
        // check.
        if (impl == null) {
            profile = ProfileTopologyDummy.getInstance();
        } else {
            profile = impl;
        }
    }

    /**
     * size is a byte count; SocketInputStream passes 1 for each single byte it reads, and nothing
     * at end of stream.
     */
    public static void read(Socket socket, int size) {
        profile.read(socket, size);
    }

    public static void read(Socket socket, byte[] b, int off, int len) {
        profile.read(socket, b, off, len);
    }

    public static void write(Socket socket, int b) {
        profile.write(socket, b);
    }

    public static void write(Socket socket, byte[] b, int off, int len) {
        profile.write(socket, b, off, len);
    }
}
