package aries.base;

import aries.base.log.Logger;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class ControlModuleCallable implements Callable<Boolean> {

    private IModuleMain dummyModule;
    private ClassLoader classLoader;
    private String[] modules;

    ControlModuleCallable(IModuleMain dummyModule, ClassLoader classLoader, String[] modules) {
        this.dummyModule = dummyModule;
        this.classLoader = classLoader;
        this.modules = modules;
    }

    public Boolean call() {
        // control module 을 로딩한다.
        try {
            Logger.info("I001", "loading ClassLoader : " + classLoader + ", " + classLoader.getParent() + ", " + Arrays.toString(modules));
            // The module is stored before start() is called, as for the runtime module.
            ModuleManager.setControlModule((IModuleMain) Class.forName("aries.control.ModuleMain", true, classLoader).newInstance());
            ModuleManager.getControlModule().start();
            return true;
        } catch (Throwable e) {
            Logger.info("I001", e);
            // A partly started module is stopped and the placeholder restored.
            if (ModuleManager.getControlModule() != dummyModule) {
                ModuleManager.getControlModule().stop();
            }
            ModuleManager.setControlModule(dummyModule);
            return false;
        }
    }
}
