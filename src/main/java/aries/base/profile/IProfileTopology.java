/*
 * Tracks threads by incoming or outgoing direction and counts socket bytes read and written;
 * ProfileTopology forwards its read and write calls here.
 */
package aries.base.profile;

import aries.enums.IncomingOutgoing;

import java.net.Socket;

public interface IProfileTopology {
    void put(Thread thread, IncomingOutgoing type);

    void put(Thread thread, IncomingOutgoing type, byte kind);

    Object get(long key, IncomingOutgoing type);

    void remove(long key, IncomingOutgoing type);

    void read(Socket socket, int size);

    void read(Socket socket, byte[] b, int off, int len);

    void write(Socket socket, int b);

    void write(Socket socket, byte[] b, int off, int len);
}
