/*
 * Hooks around a custom adapter method: start takes the call's hashes, descriptors and parameters
 * and returns an object, and end takes the return value, a stat object and any throwable.
 */
package aries.base.profile;

import aries.base.ParameterWrapper;

public interface IAdapterCustomMethod {
    Object start(int originHash, String originFullDescriptor, int hash, String fullDescriptor, ParameterWrapper parameterWrapper);

    void end(Object returnValue, Object stat, Throwable throwable);
}
