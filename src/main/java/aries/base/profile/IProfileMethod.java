/*
 * Method profiling hooks: start and end, capture of parameters or of a return value, and a stack
 * trace for a target key.
 */
package aries.base.profile;

import aries.base.Parameter;

public interface IProfileMethod {
    Object start(int hash, String fullDescriptor);

    void end(Object stat);

    void end(Object stat, Throwable throwable);

    void capture(int hash, String fullDescriptor, Parameter parameter);

    void capture(int hash, String fullDescriptor, Object returnValue);

    void stackTrace(String targetKey);
}
