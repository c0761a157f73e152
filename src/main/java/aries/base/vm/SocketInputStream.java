/*
 * Wraps a socket's input stream and keeps the stack of the code that opened or read it. Setting
 * newStack makes the next read record its caller's stack. The read methods check the config on
 * every call, so turning topology mode or read dumping on or off takes effect at once.
 */
package aries.base.vm;

import aries.base.StrictAssociateBaseConfigValueValidation;
import aries.base.ThreadStack;
import aries.base.log.Logger;
import aries.base.profile.ProfileTopology;
import aries.util.HexDump;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Wrapper that forwards to inner and counts bytes read. When enabled, it also feeds the
 * topology profile and a hex dump. The end of the stream is neither counted nor reported.
 */
public class SocketInputStream extends InputStream implements SocketStream {
    /// reset stack.
    public boolean newStack;
    /**
     * Stays null unless the constructor got dumpStack or a read found newStack set.
     */
    public StackTraceElement[] stack;
    public Socket socket;
    /**
     * Sum of the bytes returned by both read methods.
     */
    public long bytes;
    public boolean isClosed;
    private final InputStream inner;

    public SocketInputStream(Socket socket, InputStream in, boolean dumpStack) {
        this.inner = in;
        this.socket = socket;
        if (dumpStack) {
            // With skip 4, the recorded stack starts four frames above this constructor.
            stack = ThreadStack.getStack(4);
        }
    }

    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public int read() throws IOException {
        if (newStack) {
            newStack = false;
            // With skip 1, the stack starts at the caller of this read.
            stack = ThreadStack.getStack(1);
        }
        int b = inner.read();
        // -1 marks the end of the stream and is returned before counting.
        if (b < 0) {
            return b;
        }
        bytes++;
        if (StrictAssociateBaseConfigValueValidation.enableTopologyMode()) {
            ProfileTopology.read(socket, 1);
        }

        if (StrictAssociateBaseConfigValueValidation.dumpSocketRead()) {
            Logger.info("I001", HexDump.dump(b));
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (newStack) {
            newStack = false;
            stack = ThreadStack.getStack(1);
        }
        int n = inner.read(b, off, len);
        // A len of 0 can also give 0, which is returned like the end of the stream.
        if (n <= 0) {
            return n;
        }
        bytes += n;
        if (StrictAssociateBaseConfigValueValidation.enableTopologyMode()) {
            // Only the n bytes actually read from off are passed on, not all of len.
            ProfileTopology.read(socket, b, off, n);
        }

        if (StrictAssociateBaseConfigValueValidation.dumpSocketRead()) {
            Logger.info("I001", HexDump.dump(b, off, n));
        }
        return n;
    }

    @Override
    public int available() throws IOException {
        return inner.available();
    }

    @Override
    public void close() throws IOException {
        // Set before inner.close, so the stream reads as closed even if that close throws.
        isClosed = true;
        inner.close();
    }
}
