/*
 * Socket profiler contract whose stream methods return the stream that ProfileSocket hands back to
 * its callers.
 */
package aries.base.profile;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public interface IProfileSocket {

    InputStream getInSocket(InputStream is, Socket socket);

    OutputStream getOutSocket(OutputStream os, Socket socket);

    void close(Socket socket);
}
