/*
 * Control module that, on start, installs the file logger, applies the current config and
 * schedules two fixed-delay jobs on the shared bucket-clear executor: a bucket gc every 10 seconds
 * and a config check every 5 seconds that calls ModuleManager.trigger and then apply. trigger and
 * apply here both reapply the log level, log file and object counter settings. The redefine and
 * reset entry points reload each named class's class file and pass it to
 * JavaAgent.redefineClasses.
 */
package aries.control;

import aries.base.IModuleMain;
import aries.base.JavaAgent;
import aries.base.ModuleManager;
import aries.base.PlatformObjectCounter;
import aries.base.config.ConfigCache;
import aries.base.log.Logger;
import aries.base.log.LoggerImpl;
import aries.base.util.BaseModuleExecutors;
import aries.base.vm.BucketManager;
import aries.util.FileUtil;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Control module. ModuleManager.startControlModule 이 로딩하여 시작한다.
 * 파일 로그, 설정 값 적용, 주기적인 bucket gc 와 설정 파일 확인을 시작한다.
 */
public class ModuleMain implements IModuleMain {

    private ScheduledFuture<?> gcTask;
    private ScheduledFuture<?> configTask;

    public void start() {
        Logger.set(new LoggerImpl());
        Logger.open(true);
        PlatformObjectCounter.applyConfigValue();
        // The first run is 10 seconds after start, and each later run 10 seconds after the
        // previous one ends, so gc runs of this job never overlap.
        gcTask = BaseModuleExecutors.BUCKET_CLEAR_PROCESSOR.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                BucketManager.gc();
            }
        }, 10, 10, TimeUnit.SECONDS);
        configTask = BaseModuleExecutors.BUCKET_CLEAR_PROCESSOR.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                ModuleManager.trigger();
                ModuleManager.apply();
            }
        }, 5, 5, TimeUnit.SECONDS);
        Logger.info("I001", "Control module started");
    }

    public void stop() {
        if (gcTask != null) {
            // cancel(false) lets a run already in progress finish, and the logger is detached only
            // after both jobs are cancelled.
            gcTask.cancel(false);
            configTask.cancel(false);
        }
        Logger.set(null);
    }

    public void trigger() {
        applyConfigValue();
    }

    public void apply() {
        applyConfigValue();
    }

    private void applyConfigValue() {
        Logger.setLevel(ConfigCache.getByte("log_level"));
        // Reopens only when the file name or encoding changed.
        Logger.open(false);
        PlatformObjectCounter.applyConfigValue();
    }

    public void setIniFiles(String[] iniFiles) {
    }

    public void redefine(int pointCutInfo, String key) {
        redefine(key);
    }

    public void redefine(List<String> list, int type) {
        for (String className : list) {
            redefine(className);
        }
    }

    public void reset(String key) {
        redefine(key);
    }

    /**
     * Redefines each loaded class of that name with its class file, so the installed transformer
     * sees it again.
     */
    private void redefine(String className) {
        // For example, a.b.C becomes a/b/C.class, the form getResourceAsStream expects.
        String resource = className.replace('.', '/') + ".class";
        for (Class clazz : JavaAgent.findClassList(className)) {
            InputStream in = null;
            try {
                // A null loader stands for the bootstrap loader, so the class file is looked up
                // through the system class loader instead.
                ClassLoader loader = clazz.getClassLoader();
                in = loader == null ? ClassLoader.getSystemResourceAsStream(resource) : loader.getResourceAsStream(resource);
                JavaAgent.redefineClasses(clazz, FileUtil.readAll(in));
            } catch (Exception e) {
                Logger.info("I001", e);
            } finally {
                FileUtil.close(in);
            }
        }
    }
}
