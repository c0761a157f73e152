/*
 * Exercises the shared MethodStackCache from start to finish. Entries are added as text naming a
 * type and an optional method, then resolved against the classes that the agent's instrumentation
 * reports. They are then flagged for stack capture, turned into a table, stripped of their stacks
 * and removed by key. A proxy is placed in JavaAgent's static instrumentation field, so the
 * finally block must clear that field and empty the cache, because the cache instance is shared.
 */
package aries.base.util;

import aries.base.JavaAgent;
import aries.base.ThreadStack;
import aries.base.vm.TraceInfoMethodStack;
import aries.core.field.MethodStackFields;
import aries.lang.BOOL;
import aries.lang.STRING;
import aries.lang.TABLE;
import aries.lang.TypeUtil;
import aries.util.LongSet;
import org.junit.jupiter.api.Test;

import java.lang.instrument.Instrumentation;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import static org.junit.jupiter.api.Assertions.*;

class MethodStackCacheTest {
    @Test
    void putFindStacksRemoveAndTable() throws Exception {
        // getInstance returns one shared cache, so any entry left here would carry over into other
        // tests.
        MethodStackCache cache = MethodStackCache.getInstance();
        String name = getClass().getName();
        // no agent in a unit test: nothing is found
        cache.put(name);
        assertEquals(0, cache.size());
        // stands in for the instrumentation premain stores
        Field f = JavaAgent.class.getDeclaredField("instrumentation");
        f.setAccessible(true);
        // The proxy answers every Instrumentation call with the same two classes, String and this
        // test class, so only those names resolve. That is why adding "no.such.Type" leaves the
        // size at 2.
        f.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Instrumentation.class},
                (p, m, a) -> new Class[]{String.class, getClass()}));
        try {
            cache.put("java.lang.String length");
            cache.put(name);
            cache.put("no.such.Type");
            assertEquals(2, cache.size());
            TraceInfoMethodStack s = cache.find("java.lang.String length"), t = cache.find(name);
            // A class with no loader reports the bootstrap name, while an ordinary class reports
            // its loader's class name followed by "@".
            assertEquals("BootstrapClassLoader", s.getClassLoader());
            assertTrue(t.getClassLoader().startsWith(getClass().getClassLoader().getClass().getName() + "@"));
            LongSet keys = new LongSet();
            keys.add(s.key);
            // newStack flags only the entries whose key is in the set, so s is marked and t is
            // not.
            cache.newStack(keys);
            assertTrue(s.newStack);
            assertFalse(t.newStack);
            // Giving s a stored stack lets the table check that column 4 holds this method's
            // frames and column 5 the flag, and that only s's row has them.
            s.stack = ThreadStack.getStack(0);

            TABLE table = (TABLE) new TypeUtil(cache.toBytes()).next();
            assertArrayEquals(MethodStackFields.names, table.columns);
            assertEquals(2, table.rows.size());
            for (aries.lang.TYPE[] row : table.rows) {
                boolean isS = ((STRING) row[2]).value.equals(s.getName());
                assertEquals(isS, ((BOOL) row[5]).value);
                assertEquals(isS, ((STRING) row[4]).value.contains("putFindStacksRemoveAndTable"));
            }

            // removeStack clears both the flag and the stored stack. remove then drops s and marks
            // it not alive, while t stays the very same instance.
            cache.removeStack(keys);
            assertFalse(s.newStack);
            assertNull(s.stack);
            cache.remove(keys);
            assertNull(cache.find(s.getName()));
            assertFalse(s.isAlive());
            assertSame(t, cache.find(name));
        } finally {
            f.set(null, null);
            cache.clear();
        }
    }
}
