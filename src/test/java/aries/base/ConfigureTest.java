/*
 * Tests config loading by writing a temporary config file, pointing AgentProperty.agent_config at
 * it and reloading the Configure singleton. The tests check typed values in ConfigCache, defaults
 * for absent keys, the dot_<domain>_<inst>.conf override applied and dropped by
 * ModuleManager.apply, reload on a newer file through ModuleManager.trigger, and fallback to
 * defaults for values that are not numbers. The static load and restore helpers are shared with
 * other test classes, which rely on restore undoing load.
 */
package aries.base;

import aries.base.config.ConfigCache;
import aries.base.util.AgentProperty;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

public class ConfigureTest {

    @TempDir
    Path dir;

    /** Writes text as the config file and loads it, as the agent does at start. */
    public static File load(Path file, String text) throws IOException {
        Files.writeString(file, text);
        // The path must be set before loadConfig, because loadConfig reads the file named in this
        // static field.
        AgentProperty.agent_config = file.toString();
        Configure.getInstance().loadConfig();
        return file.toFile();
    }

    /** Back to conf/aries.conf. */
    public static void restore() throws IOException {
        // An empty path makes loadConfig fall back to its default file.
        AgentProperty.agent_config = "";
        Configure.getInstance().loadConfig();
    }

    @AfterEach
    void after() throws IOException {
        // Runs after every test so that later tests, in this class or others, never see a
        // temporary config.
        restore();
    }

    @Test
    void fileDefaultsDotConfigAndReload() throws IOException {
        // The trailing comma in debug_class yields no empty third entry: getValues returns only
        // "a" and "b".
        String text = "log_level = 2\ndomain_id = 3\ninst_id = 7\ndebug_class = a, b,\n";
        File conf = load(dir.resolve("a.conf"), text);
        assertEquals(3, ConfigCache.getShort("domain_id"));
        assertEquals("7", ConfigCache.getValue("inst_id"));
        assertArrayEquals(new String[] {"a", "b"}, ConfigCache.getValues("debug_class"));
        // log_max_age is absent from the file, so 30 is its default value.
        assertEquals(30, ConfigCache.getShort("log_max_age"));
        assertTrue(ConfigCache.getBoolean("topology_mode", true));
        // config_dir is the folder that holds the loaded file, which is where the dot file below
        // is looked up.
        assertEquals(dir.toString(), ConfigCache.getValue("config_dir"));
        assertEquals(2, ConfigCache.getByte("log_level"));

        // dot_<domain>_<inst>.conf in config_dir overrides, and ModuleManager.apply drops it once gone
        File dot = dir.resolve("dot_3_7.conf").toFile();
        Files.writeString(dot.toPath(), "log_level = 3\n");
        ModuleManager.apply();
        assertEquals(3, ConfigCache.getByte("log_level"));
        assertEquals(3, ConfigCache.getShort("domain_id"));
        assertTrue(dot.delete());
        ModuleManager.apply();
        assertEquals(2, ConfigCache.getByte("log_level"));

        // a changed file is picked up by trigger
        Files.writeString(conf.toPath(), text + "log_max_age = 5\n");
        // The modification time is moved forward 2 s so the change is detected even when the
        // rewrite lands within the file system's timestamp resolution.
        assertTrue(conf.setLastModified(conf.lastModified() + 2000));
        ModuleManager.trigger();
        assertEquals(5, ConfigCache.getShort("log_max_age"));

        // a missing file throws, so JavaAgent disables the agent
        AgentProperty.agent_config = dir.resolve("missing.conf").toString();
        // A missing file makes loadConfig throw IOException instead of loading defaults.
        assertThrows(IOException.class, () -> Configure.getInstance().loadConfig());
    }

    @Test
    void valueThatIsNotANumberTakesTheDefault() throws IOException {
        // Each value fails to parse as the key's type, "1.5" included for an integer key.
        load(dir.resolve("a.conf"), "log_level = abc\ninst_id = 7x\n_timeout_module_loading = 1.5\n");
        // The defaults that come back are 1 for log_level, 0 for inst_id and 10 for
        // _timeout_module_loading.
        assertEquals(1, ConfigCache.getByte("log_level"));
        assertEquals(0, ConfigCache.getShort("inst_id"));
        assertEquals(10, ConfigCache.getInt("_timeout_module_loading"));
    }
}
