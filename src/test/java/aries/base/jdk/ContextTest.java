/*
 * Tests the JDBC DataSource wrapping done by Context.wrap and Context.lookup. The first test
 * installs a recording logger and a counting ProfileSQL hook, wraps an H2 source, and checks the
 * class-chain log line and how many getConnection calls reach the hook when wrappers are nested.
 * The second checks that classes listed in jdbc_datasource_class are returned unwrapped. Each test
 * resets ProfileSQL, the config and the logger afterwards, because all three are static.
 */
package aries.base.jdk;

import static org.junit.jupiter.api.Assertions.*;

import aries.base.ConfigureTest;
import aries.base.log.ILogger;
import aries.base.log.Logger;
import aries.base.profile.IProfileSQLConnection;
import aries.base.profile.ProfileSQL;
import aries.base.profile.dummy.ProfileSQLDummy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContextTest {
    @TempDir
    Path dir;
    /**
     * Counts calls that reach the ProfileSQL connection hook.
     */
    int hooked;
    /**
     * Holds the last argument of each logger call, which is the message text.
     */
    List<Object> log = new ArrayList<>();

    void conf(String text) throws Exception {
        ConfigureTest.load(dir.resolve("t.conf"), text);
    }

    <T> T proxy(Class<T> c, java.lang.reflect.InvocationHandler h) {
        return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, h));
    }

    @AfterEach
    void restore() throws Exception {
        ProfileSQL.set(null, null, null);
        ConfigureTest.restore();
        Logger.set(null);
    }

    @Test
    void wrappedDataSourceHooksGetConnectionOnceWithCredentials() throws Exception {
        conf("enable=true\nlog_level=1\n");
        Logger.set(proxy(ILogger.class, (p, m, a) -> log.add(a == null ? null : a[a.length - 1])));
        // The static printDataSource flag is set to false so that this test's wrap logs the class
        // chain as a first wrap would, whatever other tests ran earlier.
        Field printed = Context.class.getDeclaredField("printDataSource");
        printed.setAccessible(true);
        printed.set(null, false);
        // The hook counts each call and then forwards it to the dummy. The dummy's own exception
        // is rethrown in place of the reflection wrapper.
        ProfileSQL.set(null, null, proxy(IProfileSQLConnection.class, (p, m, a) -> {
            hooked++;
            try {
                return m.invoke(ProfileSQLDummy.getInstance(), a);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
        JdbcDataSource h2 = new JdbcDataSource();
        h2.setURL("jdbc:h2:mem:ctx");
        Object w = Context.wrap(h2, "jdbc/x");
        assertEquals(DataSource.class, w.getClass());
        // the first wrapped DataSource logs its class chain, without java.lang.Object
        assertTrue(log.contains("JDBC DataSource (Type1): org.h2.jdbcx.JdbcDataSource"));
        assertFalse(log.contains("JDBC DataSource (Type1): java.lang.Object"));
        // a source over the wrapped one: its nested getConnection is not hooked again
        DataSource outer = new DataSource((DataSource) w, "outer");
        // c0 comes straight from H2 and is not hooked. c1 goes through the outer wrapper and is
        // hooked once, not again in the inner one. c2 is hooked once, so the count is 2.
        try (Connection c0 = h2.getConnection("u1", "p1");
             Connection c1 = outer.getConnection("u1", "p1");
             Connection c2 = ((DataSource) w).getConnection("u1", "p1")) {
            assertEquals("U1", c1.getMetaData().getUserName());
            assertEquals(2, hooked);
        }
    }

    @Test
    void configuredClassStaysUnwrappedAndContextLookupWraps() throws Exception {
        JdbcDataSource h2 = new JdbcDataSource();
        javax.naming.Context inner = proxy(javax.naming.Context.class, (p, m, a) -> h2);
        // Listing org.h2.jdbcx.JdbcDataSource among the configured classes makes wrap return the
        // same object.
        conf("jdbc_datasource_class=a.B, org.h2.jdbcx.JdbcDataSource\n");
        assertSame(h2, Context.wrap(h2, "n"));
        // An empty config removes that list, so lookup wraps again.
        conf("");
        assertTrue(new Context(inner).lookup("n") instanceof DataSource);
    }
}
