/*
 * Wraps a socket's output stream to count written bytes and record the thread stack where it was
 * created or, on request, next written. Setting newStack makes the next write capture the current
 * stack once. close marks the stream closed, which TraceInfoSocket reads to treat the stream as
 * dead.
 */
package aries.base.vm;

import aries.base.StrictAssociateBaseConfigValueValidation;
import aries.base.ThreadStack;
import aries.base.log.Logger;
import aries.base.profile.ProfileTopology;
import aries.util.HexDump;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class SocketOutputStream  extends OutputStream implements SocketStream {
    /// reset stack.
    public boolean newStack;
    public StackTraceElement[] stack;
    public Socket socket;
    public long bytes;
    public boolean isClosed;
    private final OutputStream inner;

    public SocketOutputStream(Socket socket, OutputStream out, boolean dumpStack) {
        this.inner = out;
        this.socket = socket;
        if (dumpStack) {
            stack = ThreadStack.getStack(4);
        }
    }


    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public void write(int b) throws IOException {
        // Counting, topology recording and hex dumping run only after the inner write returns, so
        // a write that throws is not counted.
        if (newStack) {
            newStack = false;
            stack = ThreadStack.getStack(1);
        }
        inner.write(b);
        bytes++;
        if (StrictAssociateBaseConfigValueValidation.enableTopologyMode()) {
            ProfileTopology.write(socket, b);
        }

        if (StrictAssociateBaseConfigValueValidation.dumpSocketWrite()) {
            Logger.info("I001", HexDump.dump(b));
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        // Delegates to the ranged write so the bytes are counted there once.
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (newStack) {
            newStack = false;
            stack = ThreadStack.getStack(1);
        }
        inner.write(b,off,len);
        bytes +=len;
        if (StrictAssociateBaseConfigValueValidation.enableTopologyMode()) {
            ProfileTopology.write(socket, b, off, len);
        }

        if (StrictAssociateBaseConfigValueValidation.dumpSocketWrite()) {
            Logger.info("I001", HexDump.dump(b, off, len));
        }
    }

    @Override
    public void flush() throws IOException {
        inner.flush();
    }

    @Override
    public void close() throws IOException {
        // Set before closing the inner stream so the stream reports closed even if inner.close
        // throws.
        isClosed = true;
        inner.close();
    }

}
