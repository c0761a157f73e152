/*
 * Tests the static profiling facades. ProfileService.start is checked to forward to the installed
 * service only when enable is true, and to fall back to the dummy after set(null). The default
 * MongoDB dummies are checked to return their input values. A recording proxy stores each call as
 * its method name plus argument count.
 */
package aries.base.profile;

import static org.junit.jupiter.api.Assertions.*;

import aries.base.ConfigureTest;
import aries.base.profile.dummy.ProfileMongoDBConnectionDummy;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileFacadeTest {
    List<String> calls = new ArrayList<>();

    /** records "name + argument count" of each call */
    <T> T rec(Class<T> c, Object ret) {
        // a.length assumes every recorded method has arguments, since a proxy gets a null array
        // for no-argument methods.
        return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (p, m, a) -> {
            calls.add(m.getName() + a.length);
            return ret;
        }));
    }

    @Test
    void serviceStartIsGatedByEnable(@TempDir Path dir) throws Exception {
        ProfileService.set(rec(IProfileService.class, "stat"));
        try {
            ConfigureTest.load(dir.resolve("t.conf"), "enable=false\n");
            // With enable=false, start returns null without calling the installed service.
            assertNull(ProfileService.start(1, "m", null, null));
            assertTrue(calls.isEmpty());
            ConfigureTest.load(dir.resolve("t.conf"), "enable=true\n");
            assertEquals("stat", ProfileService.start(1, "m", null, null));
            // set(null) puts the dummy back
            ProfileService.set(null);
            assertNull(ProfileService.start(1, "m", null, null));
            // Only the enabled call reached the recorder: neither the disabled call nor the dummy
            // call after set(null) added an entry.
            assertEquals(1, calls.size());
        } finally {
            ProfileService.set(null);
            // Restores the service and the default config even when an assertion fails.
            ConfigureTest.restore();
        }
    }

    /** slips: the default dummies must pass values through */
    @Test
    void mongoDummiesPassValuesThrough() {
        // The dummy returns the hasNext value it was given.
        assertTrue(ProfileMongoDB.cursorHasNext(true, null, null));
        Object con = new Object();
        // The dummy returns the same connection object it receives.
        assertSame(con, ProfileMongoDBConnectionDummy.getInstance().connectionAllocateFromPool(null, con));
    }
}
