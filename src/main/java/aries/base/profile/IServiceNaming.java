/*
 * Names a service from a method's hash, descriptor and parameters or return value, or appends to
 * that name; namingUseInner is a variant of naming.
 */
package aries.base.profile;

import aries.base.Parameter;

public interface IServiceNaming {
    void naming(int hash, String fullDescriptor, Parameter parameter);

    void naming(int hash, String fullDescriptor, Object returnValue);

    void namingUseInner(int hash, String fullDescriptor, Parameter parameter);

    void appendNaming(String fullDescriptor);

    void appendNaming(String fullDescriptor, Parameter parameter);

    void appendNaming(String fullDescriptor, Object returnValue);
}
