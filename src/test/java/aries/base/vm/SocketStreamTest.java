/*
 * Tests the socket stream wrappers that PlatformObjectCounter hands out. They pass bytes through
 * and count them, and they stay in the old socket bucket until closed. When wrapper tracing is on
 * they go to SocketTrace instead. They report exactly the bytes between offset and length to the
 * profile topology and the dump. config and inOld are shared with BucketManagerTest. Each test
 * writes a config file into its temp directory, and restore puts the global configuration, counter
 * settings, topology and logger back afterwards.
 */
package aries.base.vm;

import aries.base.ConfigureTest;
import aries.base.PlatformObjectCounter;
import aries.base.log.Logger;
import aries.base.profile.ProfileTopology;
import aries.base.profile.dummy.ProfileTopologyDummy;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class SocketStreamTest {
    @TempDir
    Path dir;

    /**
     * Loading the file is not enough: applyConfigValue must run afterwards so that
     * PlatformObjectCounter takes up the new values.
     */
    static void config(Path dir, String text) throws Exception {
        ConfigureTest.load(dir.resolve("t.conf"), text);
        PlatformObjectCounter.applyConfigValue();
    }

    @AfterEach
    void restore() throws Exception {
        // Reapplying after ConfigureTest.restore brings the counter back to the restored settings
        // instead of the test's.
        ConfigureTest.restore();
        PlatformObjectCounter.applyConfigValue();
        ProfileTopology.set(null);
        Logger.set(null);
    }

    /**
     * Follows the old bucket's next links from the first entry and compares each entry's held
     * object with the given one by identity.
     */
    static boolean inOld(BucketOld bucket, Object inner) {
        for (TraceInfo t = bucket.getFirst(); t != null; t = t.next) {
            if (t.inner.get() == inner) {
                return true;
            }
        }
        return false;
    }

    @Test
    void streamsCarryAndCountBytesAndGcDropsClosedOnes() throws Exception {
        config(dir, "trace_socket_wrapper=true\n");
        // A loopback server on an ephemeral port with a backlog of 1 gives a real connected pair:
        // c is the client and s is the accepted side.
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket c = new Socket(ss.getInetAddress(), ss.getLocalPort()); Socket s = ss.accept()) {
            SocketOutputStream out = (SocketOutputStream) PlatformObjectCounter.getOutSocket(c.getOutputStream(), c);
            SocketInputStream in = (SocketInputStream) PlatformObjectCounter.getInSocket(s.getInputStream(), s);
            out.write(7);
            // Only the 5 bytes from offset 1 are written, so together with the single byte 7 both
            // counters end at 6.
            out.write("xhello".getBytes(), 1, 5);
            assertEquals(7, in.read());
            assertArrayEquals("hello".getBytes(), in.readNBytes(5));
            assertEquals(6, out.bytes);
            assertEquals(6, in.bytes);
            BucketManager.gc();
            // Both streams are open, so both survive gc and sit in the old socket bucket.
            assertTrue(inOld(BucketManager.SOCKET_OLD_BUCKET, out) && inOld(BucketManager.SOCKET_OLD_BUCKET, in));
            out.close();
            // Closing the writer makes the reader reach end of stream, and the -1 adds nothing to
            // its count.
            assertEquals(-1, in.read());
            assertEquals(6, in.bytes);
            // a new entry, so that gc visits the old bucket
            PlatformObjectCounter.getOutSocket(s.getOutputStream(), s);
            BucketManager.gc();
            // On this pass the closed output stream is dropped, while the input stream, never
            // closed, stays.
            assertFalse(inOld(BucketManager.SOCKET_OLD_BUCKET, out));
            assertTrue(inOld(BucketManager.SOCKET_OLD_BUCKET, in));
        }
    }

    @Test
    void wrapperTraceGoesToSocketTraceBeforeBuckets() throws Exception {
        // With wrapper tracing on, the first wrapper is queued in SocketTrace. The empty config
        // loaded next turns tracing off, so the second wrapper is not queued. Neither wrapper is
        // found in the old bucket.
        config(dir, "enable_socket_wrapper_trace=true\ntrace_socket_wrapper=true\n");
        try (Socket c = new Socket()) {
            Object traced = PlatformObjectCounter.getOutSocket(new ByteArrayOutputStream(), c);
            config(dir, "");
            Object untraced = PlatformObjectCounter.getOutSocket(new ByteArrayOutputStream(), c);
            BucketManager.gc();
            assertTrue(SocketTrace.getLinkedBlockingQueue().stream().anyMatch(t -> t.getStream() == traced));
            assertFalse(SocketTrace.getLinkedBlockingQueue().stream().anyMatch(t -> t.getStream() == untraced));
            assertFalse(inOld(BucketManager.SOCKET_OLD_BUCKET, traced) || inOld(BucketManager.SOCKET_OLD_BUCKET, untraced));
        }
    }

    @Test
    void topologyAndDumpSeeTheBytesFromOff() throws Exception {
        config(dir, "socket_write_dump=true\nsocket_read_dump=true\n");
        Logger.set(null);
        ByteArrayOutputStream wire = new ByteArrayOutputStream(), console = new ByteArrayOutputStream();
        StringBuilder seen = new StringBuilder();
        ProfileTopology.set(new ProfileTopologyDummy() {
            public void read(Socket socket, byte[] b, int off, int len) {
                seen.append("r:").append(new String(b, off, len));
            }

            public void write(Socket socket, byte[] b, int off, int len) {
                seen.append("w:").append(new String(b, off, len));
            }
        });
        PrintStream stdout = System.out;
        // The dumps go to System.out, so it is captured here and put back in finally even if a
        // write throws.
        System.setOut(new PrintStream(console, true));
        try (Socket c = new Socket()) {
            // Both calls pass a non-zero offset, writing 5 of 6 bytes from offset 1 and reading 5
            // bytes into a 9-byte array at offset 2. The asserts then show that the topology and
            // the dump see only hello and world, never the skipped "x".
            new SocketOutputStream(c, wire, false).write("xhello".getBytes(), 1, 5);
            new SocketInputStream(c, new java.io.ByteArrayInputStream("world".getBytes()), false).read(new byte[9], 2, 7);
        } finally {
            System.setOut(stdout);
        }
        assertEquals("hello", wire.toString());
        assertEquals("w:hellor:world", seen.toString());
        assertTrue(console.toString().contains("hello"), console.toString());
        assertTrue(console.toString().contains("world"));
        assertFalse(console.toString().contains("xhell"));
    }
}
