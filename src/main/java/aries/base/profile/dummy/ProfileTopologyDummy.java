/*
 * No-op IProfileTopology with one shared instance: put, remove and the socket read and write hooks
 * do nothing, and get returns null for any key and direction.
 */
package aries.base.profile.dummy;

import aries.base.profile.IProfileTopology;
import aries.enums.IncomingOutgoing;

import java.net.Socket;

public class ProfileTopologyDummy implements IProfileTopology {
    private static ProfileTopologyDummy instance = new ProfileTopologyDummy();

    public static ProfileTopologyDummy getInstance() {
        return instance;
    }

    public void put(Thread thread, IncomingOutgoing type) {
    }

    public void put(Thread thread, IncomingOutgoing type, byte kind) {
    }

    public Object get(long key, IncomingOutgoing type) {
        return null;
    }

    public void remove(long key, IncomingOutgoing type) {
    }

    /**
     * The read and write overloads ignore the socket, byte count, single byte or buffer range, and
     * never touch the array.
     */
    public void read(Socket socket, int size) {
    }

    public void read(Socket socket, byte[] b, int off, int len) {
    }

    public void write(Socket socket, int b) {
    }

    public void write(Socket socket, byte[] b, int off, int len) {
    }
}
