/*
 * Start and end hooks around an external call, given its type, hashes, name and parameters.
 */
package aries.base.profile;

import aries.base.Parameter;

public interface IProfileExternalCall {
    Object start(byte type, int originHash, String originFullDescriptor, int hash, String name, Parameter parameter);

    void end(Object returnValue, Object stat, Throwable thr);
}
