package aries.base;

import aries.base.config.ConfigCache;
import aries.base.log.Logger;
import aries.base.util.AgentProperty;
import aries.base.util.BaseConfigureUtils;
import aries.util.SystemProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the config file (java.util.Properties text) into ConfigCache, with the dot config
 * dot_<domain>_<inst>.conf of config_dir laid over it.
 */
public class Configure {

    private static final Configure instance = new Configure();

    /**
     * Values of the config file alone.
     */
    private Properties base = new Properties();
    private String fileName;
    private long lastModified;

    private Configure() {
    }

    public static Configure getInstance() {
        return instance;
    }

    /**
     * Reads the file named by BaseConfigureUtils.getConfigFileName() and throws when it cannot.
     * config_dir defaults to its folder.
     */
    public synchronized void loadConfig() throws IOException {
        fileName = BaseConfigureUtils.getConfigFileName();
        File file = new File(fileName);
        lastModified = file.lastModified();
        Properties p = read(file);
        if (!p.containsKey("config_dir")) {
            p.setProperty("config_dir", SystemProperty.getConfigPath(fileName));
        }
        base = p;
        ConfigCache.set(p);
        applyForDotConfigFile();
    }

    /**
     * Reloads the config file when its name or modification time has changed since the last load.
     */
    public synchronized void trigger() {
        String name = BaseConfigureUtils.getConfigFileName();
        if (name.equals(fileName) && new File(name).lastModified() == lastModified) {
            return;
        }
        try {
            loadConfig();
        } catch (IOException e) {
            Logger.info("I001", e.toString());
        }
    }

    /**
     * Lays the dot config, when it exists, over the values of the config file.
     */
    public synchronized void applyForDotConfigFile() {
        BaseConfigureUtils.setPropertyForDotConfigFileName();
        Properties p = new Properties();
        p.putAll(base);
        File dot = AgentProperty.getDotConfigFileOrNull();
        if (dot != null) {
            try {
                p.putAll(read(dot));
            } catch (IOException e) {
                Logger.info("I001", e.toString());
            }
        }
        ConfigCache.set(p);
    }

    private static Properties read(File file) throws IOException {
        Properties p = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return p;
    }
}
