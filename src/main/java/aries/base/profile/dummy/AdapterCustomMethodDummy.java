/*
 * No-op IAdapterCustomMethod shared through one eagerly created instance: start yields null and
 * end ignores its arguments.
 */
package aries.base.profile.dummy;

import aries.base.ParameterWrapper;
import aries.base.profile.IAdapterCustomMethod;

public class AdapterCustomMethodDummy implements IAdapterCustomMethod {
    private static AdapterCustomMethodDummy instance = new AdapterCustomMethodDummy();

    public static AdapterCustomMethodDummy getInstance() {
        return instance;
    }

    public Object start(int originHash, String originFullDescriptor, int hash, String fullDescriptor, ParameterWrapper parameterWrapper) {
        // Returns null regardless of its input, so no per-call object is created.
        return null;
    }

    public void end(Object returnValue, Object stat, Throwable throwable) {
    }
}
