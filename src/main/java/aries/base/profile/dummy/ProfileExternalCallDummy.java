/*
 * No-op IProfileExternalCall with one shared instance. start ignores the type byte, hashes,
 * descriptor, name and Parameter and returns null, and end ignores the value, stat and Throwable.
 */
package aries.base.profile.dummy;

import aries.base.Parameter;
import aries.base.profile.IProfileExternalCall;

public class ProfileExternalCallDummy implements IProfileExternalCall {
    private static ProfileExternalCallDummy instance = new ProfileExternalCallDummy();

    public static ProfileExternalCallDummy getInstance() {
        return instance;
    }

    public Object start(byte type, int originHash, String originFullDescriptor, int hash, String name, Parameter parameter) {
        return null;
    }

    public void end(Object returnValue, Object stat, Throwable thr) {
    }
}
