/*
 * Runs on the runtime loader's worker thread. It loads and starts aries.runtime.ModuleMain through
 * the given class loader, and if anything is thrown it stops any half-installed module and puts
 * the dummy back.
 */
package aries.base;

import aries.base.log.Logger;

public class RuntimeModuleRunnable implements Runnable {

    private IModuleMain dummyModule;
    private ClassLoader classLoader;

    RuntimeModuleRunnable(IModuleMain dummyModule, ClassLoader classLoader) {
        this.dummyModule = dummyModule;
        this.classLoader = classLoader;
    }

    public void run() {
    	// runtime module 을 로딩한다 .	
        try {
            Logger.info("I001", "loading ClassLoader : " + classLoader+", "+classLoader.getParent());
            // The module is installed before start is called, so a start failure finds it in the
            // slot below.
            ModuleManager.setRuntimeModule((IModuleMain) Class.forName("aries.runtime.ModuleMain", true, classLoader).newInstance());
            ModuleManager.getRuntimeModule().start();
        } catch (Throwable e) {
            Logger.info("I001", e);
            // Stops it only if installation got past the dummy.
            if (ModuleManager.getRuntimeModule() != dummyModule) {
                ModuleManager.getRuntimeModule().stop();
            }
            ModuleManager.setRuntimeModule(dummyModule);
        }
    }
}
