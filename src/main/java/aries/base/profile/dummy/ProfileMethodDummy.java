/*
 * No-op IProfileMethod with one shared instance: start returns null, while both end overloads,
 * both capture overloads and stackTrace do nothing with their arguments.
 */
package aries.base.profile.dummy;

import aries.base.Parameter;
import aries.base.profile.IProfileMethod;

public class ProfileMethodDummy implements IProfileMethod {
    private static ProfileMethodDummy instance = new ProfileMethodDummy();

    public static ProfileMethodDummy getInstance() {
        return instance;
    }

    public Object start(int hash, String fullDescriptor) {
        // Null regardless of hash or descriptor, so no per-call object is created.
        return null;
    }

    public void end(Object stat) {
    }

    public void end(Object stat, Throwable throwable) {
    }

    public void capture(int hash, String fullDescriptor, Parameter parameter) {
    }

    public void capture(int hash, String fullDescriptor, Object returnValue) {
    }

    public void stackTrace(String targetKey) {
    }
}
