package aries.base.vm;

/**
 * A wrapped socket stream, in or out.
 */
public interface SocketStream {
    boolean isClosed();
}
