/*
 * Holds the control and runtime module slots and loads real modules into them through separate
 * AgentClassLoader instances. Each slot starts as the no-op DUMMY_MODULE, and each slot is
 * replaced when its loader succeeds. startControlModule must run first, because it sets the shared
 * classpath. startRuntimeModule then reuses that classpath with a caller-supplied parent loader.
 * trigger and apply push configuration changes first to Configure and then to each loaded module,
 * skipping any slot that still holds the dummy.
 */
package aries.base;

import aries.Product;
import aries.base.config.ConfigCache;
import aries.base.log.Logger;
import aries.base.util.CommonUtils;

import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Module ClassLoader를 생성하고 값을 변경해주는 기능을 담당한다.
 */
public class ModuleManager {

    /**
     * An empty implementation whose identity, compared by reference, means "not loaded". It lets
     * callers invoke any method on a slot without a null check.
     */
    private static final IModuleMain DUMMY_MODULE = new IModuleMain() {
        public void stop() {
        }

        public void start() {
        }

        public void trigger() {
        }

        @Override
        public void setIniFiles(String[] iniFiles) {
        }

        @Override
        public void redefine(int pointCutInfo, String key) {
        }

        @Override
        public void redefine(List<String> list, int type) {
        }

        @Override
        public void reset(String key) {
        }

        @Override
        public void apply() {
        }

    };
    /**
     * Read once when the class initializes, so a security manager installed later does not change
     * how createClassLoader behaves.
     */
    private static final SecurityManager SECURITY_MANAGER = System.getSecurityManager();
    /**
     * Starts at 0, so the first startRuntimeModule call always passes the 10-second throttle.
     */
    private static long runtimeClassLoadLastTime;
    private static IModuleMain controlModule = DUMMY_MODULE;
    private static IModuleMain runtimeModule = DUMMY_MODULE;

    /**
     * Null until startControlModule runs. While it is null, startRuntimeModule leaves the runtime
     * slot as the dummy.
     */
    private static String classpath = null;

    private ModuleManager() {
    }

    public static void setRealTransformer(IRealTransformer trans) {
        Hooking.INSTANCE.setTransformer(trans);
    }

    public static IModuleMain getControlModule() {
        return controlModule;
    }

    static void setControlModule(IModuleMain controlModule) {
        ModuleManager.controlModule = controlModule;
    }

    public static IModuleMain getRuntimeModule() {
        return runtimeModule;
    }

    /**
     * RuntimeModuleRunnable calls this to install the loaded module, and calls it again with the
     * dummy if loading fails.
     */
    static void setRuntimeModule(IModuleMain runtimeModule) {
        ModuleManager.runtimeModule = runtimeModule;
    }

    /**
     * An AccessControlException from Configure is only traced, so the two modules are still
     * triggered after it.
     */
    public static void trigger() {
        try {
            Configure.getInstance().trigger();
        } catch (AccessControlException e) {
            Logger.trace("D013", e.getMessage());
        }
        trigger(controlModule);
        trigger(runtimeModule);
    }

    private static void trigger(IModuleMain module) {
        try {
            // A reference check against the dummy avoids pointless calls on an unloaded slot.
            if (module == DUMMY_MODULE || module == null) {
                return;
            }
            module.trigger();
        } catch (AccessControlException e) {
            Logger.trace("D013", e.getMessage());
        } catch (Exception e) {
            //에이전트 모듈 재설정하다가 에러일경우를 설정
            Logger.info("I001", e);
        }
    }

    public static void apply() {
        try {
            // The dot-config file is applied before the modules, so they see the updated values.
            Configure.getInstance().applyForDotConfigFile();
        } catch (AccessControlException e) {
        	Logger.trace("D013", e.getMessage());
        }
        apply(controlModule);
        apply(runtimeModule);
    }

    /**
     * There is no dummy check here, so the dummy simply receives the call and ignores it.
     */
    public static void redefine(IModuleMain module, int pointCutInfo, String key) {
        if (module != null) {
            module.redefine(pointCutInfo, key);
        } else {
            Logger.debug("I001", "module cannot be null!");
        }
    }

    public static void redefine(IModuleMain module, List<String> list, int type) {
        if (module != null) {
            module.redefine(list, type);
        } else {
            Logger.debug("I001", "module cannot be null!");
        }
    }

    private static void apply(IModuleMain module) {
        try {
            if (module == DUMMY_MODULE || module == null) {
                return;
            }
            module.apply();
        } catch (Throwable t) {
            Logger.info("I001", t);
        }
    }

    private static ClassLoader createClassLoader(final String path, final ClassLoader parent) {
        // With a security manager present, the loader is created inside doPrivileged so that the
        // agent's own permissions apply rather than the caller's.
        if (SECURITY_MANAGER != null) {
            return AccessController.doPrivileged(new PrivilegedAction<AgentClassLoader>() {
                public AgentClassLoader run() {
                    return new AgentClassLoader(path, parent);
                }
            });
        } else {
            return new AgentClassLoader(path, parent);
        }
    }


    /**
     * Returns immediately once the control slot holds anything other than the dummy, so later
     * calls do nothing.
     */
    public static void startControlModule() {
    	//이미 control module 이 로딩된 경우 다시 로딩하지 않는다
        if (controlModule != DUMMY_MODULE) {
            return;
        }
        String[] modules = CommonUtils.getAgentPath();
        // The same classpath is stored for startRuntimeModule, which builds its own loader from
        // it.
        classpath = CommonUtils.makeClassPath(modules);
        Logger.info("I001", "loading control module : " + classpath);

        ThreadFactory threadFactory = new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName(Product.NAME + "-ModuleManager");
                // A daemon thread, so a module still loading never keeps the JVM from exiting.
                thread.setDaemon(true);

                return thread;
            }
        };

        //모든 작업은 하나의 스레드에서 순차 처리 보장하는 작업
        ExecutorService executorService = Executors.newSingleThreadExecutor(threadFactory);
        //작업이 실패(false) 하면 실패메세지 출력
        FutureTask<Boolean> task = new FutureTask<Boolean>(new ControlModuleCallable(DUMMY_MODULE,
                createClassLoader(classpath, ModuleManager.class.getClassLoader()), modules));

        executorService.submit(task);
        // shutdown still lets the already-submitted task run, and the thread ends after it
        // finishes.
        executorService.shutdown();
        try {
        	//설정된 timeout 동안만 로딩 완료를 기다린다
            if (task.get(ConfigCache.getInt("_timeout_module_loading"), TimeUnit.SECONDS) == false) {
                Logger.info("I028", "Control module loading failed.", true);
            }
        } catch (TimeoutException e) {
            Logger.info("I028", timeoutExceptionMessage(), true);
            Logger.debug("I028", e);
        } catch (Exception e) {
            Logger.info("I001", e);
        }
    }

    private static String timeoutExceptionMessage() {
        return "Agent has failed to Control module loading because timeout(" + ConfigCache.getInt("_timeout_module_loading") + " sec).";
    }
    
    //runtime 에서는 runtime module 로 loading 
    public static synchronized void startRuntimeModule(ClassLoader parent) {
        // The method is synchronized, so concurrent callers cannot start two runtime loads. Once a
        // real module is installed, later calls return here.
        if (runtimeModule != DUMMY_MODULE) {
            return;
        }
        // control module classpath is not ready
        if (classpath == null) { 
            runtimeModule = DUMMY_MODULE;
            return;
        }
        //throttling 처리하기 위한 작업
        //10초에 한번 수행되도록 한다.
        long currentTime = System.currentTimeMillis();
        // Suppose the last attempt was at 1000 ms and this call comes at 8000 ms: 7000 is less
        // than 10000, so the request is dropped without loading. The timestamp is updated before
        // loading, so a failed load also waits 10 seconds before the next try.
        if (currentTime - runtimeClassLoadLastTime >= 10000) {
            runtimeClassLoadLastTime = currentTime;

            ThreadFactory threadFactory = new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setName(Product.NAME + "-Runtime Module");
                    thread.setDaemon(true);

                    return thread;
                }
            };
            ExecutorService executorService = Executors.newSingleThreadExecutor(threadFactory);
            Logger.info("I001", "loading runtime module : " + classpath);
            // Loading runs asynchronously: the caller returns at once, and the slot changes only
            // when RuntimeModuleRunnable finishes.
            executorService.execute(new RuntimeModuleRunnable(DUMMY_MODULE, createClassLoader(classpath, parent)));
        }
    }

}
