/*
 * Socket trace record pointing at a SocketInputStream or SocketOutputStream through inner. It
 * counts as alive while that stream is still reachable and not closed, and renders as the socket's
 * address followed by the stream's direction and byte count.
 */
package aries.base.vm;

import aries.base.log.Logger;

import java.net.InetAddress;
import java.net.Socket;

public class TraceInfoSocket extends TraceInfo {

    private String  name;

    public TraceInfoSocket(Object inner) {
        super(inner, BucketManager.getSocketKey());
    }

    public Socket getSocket() {
        Object object = inner.get();
        if (object instanceof SocketInputStream) {
            return  ((SocketInputStream)object).socket;
        }

        if (object instanceof SocketOutputStream) {
            return  ((SocketOutputStream)object).socket;
        }

        return null;
    }

    public SocketStream getStream() {
        return  (SocketStream) inner.get();
    }
    @Override
    public boolean isAlive() {
        SocketStream socketStream = (SocketStream) inner.get();
        if  (socketStream == null) {
            return false;
        }

        if  (socketStream.isClosed()) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        Socket socket = getSocket();
        // Without a socket only the unconnected label is returned, with no byte counts and nothing
        // cached.
        if (socket == null) {
            return getSocketName(null);
        }

        // The name is computed on the first call that has a socket and reused afterwards, so later
        // changes to the socket's addresses are not reflected.
        if (name == null) {
            //cache.
            name =  getSocketName(socket);
        }

        Object inner = this.inner.get();
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append("(");

        // Direction and count follow the name: an output stream that wrote 120 bytes gives the
        // name plus (OUT 120), a closed one (OUT NaN).
        if (inner instanceof SocketInputStream) {
            SocketInputStream in = (SocketInputStream) inner;
            sb.append("IN ");
            sb.append(in.isClosed ? "NaN" : "" + in.bytes);
        }
        if (inner instanceof SocketOutputStream) {
            SocketOutputStream out = (SocketOutputStream) inner;
            sb.append("OUT ");
            sb.append(out.isClosed ? "NaN" : "" +  out.bytes);
        }
        sb.append(")");

        return sb.toString();
    }

    private static String  getSocketName(Socket socket) {
        if (socket == null) {
            return "Socket[unconnected]";
        } else {
            try {
                InetAddress address = socket.getInetAddress();
                // getInetAddress returns null for an unconnected socket; a failure while reading
                // the addresses is logged and reported as unknown.
                if (address == null) {
                    return "Socket[unconnected]";
                }
                StringBuilder sb = new StringBuilder();
                sb.append("Socket[addr=");
                sb.append(address.getHostAddress());
                sb.append(",port=");
                sb.append(socket.getPort());
                sb.append(",localport=");
                sb.append(socket.getLocalPort());
                sb.append("]");
                return sb.toString();
            } catch (Exception exception) {
                Logger.info("I001", exception.getMessage());
            }
            return "Socket[unknown]";
        }
    }
}
