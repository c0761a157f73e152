/*
 * No-op IProfileSocket whose shared instance returns the given input and output streams unchanged
 * and ignores close.
 */
package aries.base.profile.dummy;

import aries.base.profile.IProfileSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ProfileSocketDummy implements IProfileSocket {
    private static ProfileSocketDummy instance = new ProfileSocketDummy();

    public static ProfileSocketDummy getInstance() {
        return instance;
    }

    public InputStream getInSocket(InputStream is, Socket o) {
        // The same stream object comes back, so reads and writes go straight to it; the Socket is
        // unused.
        return is;
    }

    public OutputStream getOutSocket(OutputStream os, Socket o) {
        return os;
    }

    public void close(Socket o) {

    }
}
