/*
 * Checks two ModuleManager paths that must not let a broken or missing module break the host. A
 * control module that cannot be found leaves the placeholder module in place.
 * MainClassFileTransformer hands classes to whichever transformer ModuleManager.setRealTransformer
 * installed, passing its result through and turning that transformer's exceptions into "no
 * change".
 */
package aries.base;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class ModuleManagerTest {

    @Test
    void controlModuleMissingFromLoaderLeavesDummy() {
        // Before any module has loaded, getControlModule returns a placeholder, which the callable
        // receives and must leave in place.
        IModuleMain dummy = ModuleManager.getControlModule();

        // No module jar and the bootstrap loader as parent: aries.control.ModuleMain is not found.
        boolean loaded = new ControlModuleCallable(dummy, new AgentClassLoader("", null), new String[0]).call();

        assertFalse(loaded);
        assertSame(dummy, ModuleManager.getControlModule());
    }

    @Test
    void transformerPassesClassesThroughInstalledTransformer() throws Exception {
        MainClassFileTransformer main = new MainClassFileTransformer();
        byte[] original = {1, 2};
        byte[] changed = {3};
        try {
            // With no transformer installed the result is null, meaning the class bytes stay
            // unchanged.
            assertNull(main.transform(null, "A", null, null, original));

            // The lambda returns the new bytes only when it receives the very same array instance,
            // which shows the buffer is passed on without being copied.
            ModuleManager.setRealTransformer((loader, name, redefined, domain, buffer) -> buffer == original ? changed : null);
            assertArrayEquals(changed, main.transform(null, "A", null, null, original));

            ModuleManager.setRealTransformer((loader, name, redefined, domain, buffer) -> {
                throw new IllegalStateException("broken module");
            });
            // An exception thrown by the installed transformer is caught and turned into null, so
            // the class still loads unchanged.
            assertNull(main.transform(null, "A", null, null, original));
        } finally {
            // Clearing the transformer keeps this static state from leaking into other tests.
            ModuleManager.setRealTransformer(null);
        }
    }
}
