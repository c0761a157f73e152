package aries.lang;

import static org.junit.jupiter.api.Assertions.*;

import aries.exception.AriesRuntimeException;
import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import org.junit.jupiter.api.Test;

class WireTypesTest {

    /** TMAP.equals is identity, so maps are compared key by key, by class and value. */
    static void assertSameMap(TMAP a, TMAP b) {
        assertEquals(a.size(), b.size());
        for (Enumeration<?> en = a.keys(); en.hasMoreElements();) {
            String k = (String) en.nextElement();
            TYPE x = a.get(k), y = b.get(k);
            assertEquals(x.getClass(), y.getClass(), k);
            if (x instanceof TMAP) assertSameMap((TMAP) x, (TMAP) y);
            else assertEquals(x, y, k);
        }
    }

    @Test
    void tmapOfEveryTypeReadsBackFromBytesAndStream() {
        TMAP m = new TMAP();
        m.put("b", new BYTE((byte) -5));
        m.put("s", new SHORT((short) -300));
        m.put("i", new INT(-70000));
        m.put("l", new LONG(Long.MIN_VALUE));
        m.put("f", new FLOAT(1.5f));
        m.put("d", new DOUBLE(-2.25));
        m.put("i3", new INT3(-8000000));
        m.put("l5", new LONG5(-500000000000L));
        m.put("문자", new STRING("한글 ü €"));
        m.put("t", new BOOL(true));
        m.put("n", new NULL());
        TLIST l = new TLIST();
        l.value.add(new INT(1));
        l.value.add(new STRING("x"));
        l.value.add(new NULL());
        m.put("list", l);
        TMAP in = new TMAP();
        in.put("k", new LONG5(7));
        m.put("map", in);
        TABLE t = new TABLE(new String[] {"key", "name"});
        t.putProperty("total", new INT(1));
        int r = t.addRow();
        t.set(r, 0, new LONG(3));
        t.set(r, 1, new STRING("é"));
        m.put("tab", t);

        byte[] b = m.toBytes();
        TypeUtil u = new TypeUtil(b);
        assertSameMap(m, (TMAP) u.next());
        assertEquals(b.length, u.offset);
        assertSameMap(m, (TMAP) TypeUtil.next(new ByteArrayInputStream(b)));
        // big-endian on the wire
        assertArrayEquals(new byte[] {3, 0, 1, 0, 2}, new INT(0x10002).toBytes());
    }

    @Test
    void malformedInputIsRefused() {
        byte[] neg = {50, -1, -1, -1, -1};
        assertThrows(AriesRuntimeException.class, () -> new TypeUtil(neg).next());
        assertThrows(AriesRuntimeException.class, () -> TypeUtil.next(new ByteArrayInputStream(neg)));
    }

    @Test
    void tmapCompareOrdersMissingValuesFirst() {
        TMAP a = new TMAP(), b = new TMAP();
        a.put("k", null);
        b.put("k", new INT(1));
        assertTrue(a.compareTo(b) < 0);
        assertTrue(b.compareTo(a) > 0);
        b.put("k", null);
        assertEquals(0, a.compareTo(b));
        // no overflow against an int far below the byte's range
        assertTrue(new BYTE((byte) 1).compareTo(new INT(Integer.MIN_VALUE)) > 0);
    }

    @Test
    void jsonEscapesKeysAndStrings() {
        TMAP m = new TMAP();
        m.put("k\"", new STRING("a\"b\\c\nd"));
        assertEquals("{\"k\\\"\":\"a\\\"b\\\\c\\u000ad\"}", m.toJSONString());
    }
}
