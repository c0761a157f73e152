package aries.base.profile;

import static org.junit.jupiter.api.Assertions.*;

import aries.base.Configure;
import aries.base.profile.dummy.ProfileMongoDBConnectionDummy;
import aries.base.util.AgentProperty;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileFacadeTest {
    List<String> calls = new ArrayList<>();

    /** records "name + argument count" of each call */
    <T> T rec(Class<T> c, Object ret) {
        return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (p, m, a) -> {
            calls.add(m.getName() + a.length);
            return ret;
        }));
    }

    @Test
    void setImplReceivesCallsAndNullRestoresDummy() {
        try {
            ProfileTopology.set(rec(IProfileTopology.class, null));
            ProfileTopology.read(null, 1);
            ProfileTopology.read(null, new byte[1], 0, 1);
            ProfileTopology.write(null, 1);
            ProfileTopology.write(null, new byte[1], 0, 1);
            assertEquals(List.of("read2", "read4", "write2", "write4"), calls);
            ProfileTopology.set(null);
            ProfileTopology.write(null, 1);
            assertEquals(4, calls.size());
        } finally {
            ProfileTopology.set(null);
        }
    }

    @Test
    void serviceStartIsGatedByEnable(@TempDir Path dir) throws Exception {
        Path f = dir.resolve("t.conf");
        AgentProperty.agent_config = f.toString();
        ProfileService.set(rec(IProfileService.class, "stat"));
        try {
            Files.writeString(f, "enable=false\n");
            Configure.getInstance().loadConfig();
            assertNull(ProfileService.start(1, "m", null, null));
            assertTrue(calls.isEmpty());
            Files.writeString(f, "enable=true\n");
            Configure.getInstance().loadConfig();
            assertEquals("stat", ProfileService.start(1, "m", null, null));
        } finally {
            ProfileService.set(null);
            AgentProperty.agent_config = "conf/aries.conf";
            Configure.getInstance().loadConfig();
        }
    }

    /** slips: the default dummies must pass values through */
    @Test
    void mongoDummiesPassValuesThrough() {
        assertTrue(ProfileMongoDB.cursorHasNext(true, null, null));
        Object con = new Object();
        assertSame(con, ProfileMongoDBConnectionDummy.getInstance().connectionAllocateFromPool(null, con));
    }
}
