/*
 * Tests ConnectionTraceImpl, which names connections and tracks values under each connection's
 * hash code, and JdbcSqlParam, which stores bound SQL parameters by index and renders them as
 * text.
 */
package aries.base.sql;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConnectionTraceTest {

    @Test
    void identityOfSessionNames() {
        ConnectionTraceImpl t = new ConnectionTraceImpl();
        Object con = new Object();
        // The special name ARIES_CONNECTION_CLASSNAME yields the connection's class name, or
        // UNKNOWN for null.
        assertEquals("java.lang.Object", t.getIdentity("ARIES_CONNECTION_CLASSNAME", "pool1", con));
        assertEquals("UNKNOWN", t.getIdentity("ARIES_CONNECTION_CLASSNAME", "pool1", null));
        // ARIES_CONNECTION_HASHCODE yields the hash code in decimal, or "0" for null, and any
        // other name is returned as is.
        assertEquals(Integer.toString(con.hashCode()), t.getIdentity("ARIES_CONNECTION_HASHCODE", "pool1", con));
        assertEquals("0", t.getIdentity("ARIES_CONNECTION_HASHCODE", "pool1", null));
        assertEquals("jdbc/x", t.getIdentity("jdbc/x", "pool1", con));
    }

    @Test
    void registPutRelease() {
        ConnectionTraceImpl t = new ConnectionTraceImpl();
        Object con = new Object();
        int key = con.hashCode();
        t.regist(key, "org.h2.Conn");
        // A second regist under the same key keeps the first entry.
        t.regist(key, "other");
        assertEquals("org.h2.Conn", ((ConnectionObject) t.get(key)).connectionClassName);
        // put on a key that was never registered stores nothing.
        t.put(key + 1, "x");
        assertFalse(t.containsKey(key + 1));
        t.put(key, "v");
        assertEquals("v", t.get(key));
        // release takes the connection object and finds its entry by that object's hash code,
        // leaving the table empty.
        t.release(con);
        assertEquals(0, t.size());
    }

    @Test
    void sqlParametersByIndexAndName() {
        JdbcSqlParam p = new JdbcSqlParam(100);
        p.put(3, "c", (byte) 1);
        p.put(1, "a", (byte) 1);
        p.put("name", "n", (byte) 1);
        // Index 100 is not stored for a capacity of 100, while index 80 is kept.
        p.put(100, "dropped", (byte) 1);
        p.put(80, "big", (byte) 1);
        // Output is in index order. The named parameter takes the next index after the highest
        // used so far: after 3 and 1 it gets 4.
        assertEquals("1:a,3:c,4:name:n,80:big", p.toString());
        assertEquals("c", p.get(3).value);
        assertNull(p.get(2));
        // Four parameters are bound: 1, 3, 4 and 80.
        assertEquals(4, p.getBoundParameter().length);
        p.clear();
        p.put("first", "f", (byte) 1);
        // After clear, a named parameter starts again at index 1.
        assertEquals("1:first:f", p.toString());
    }
}
