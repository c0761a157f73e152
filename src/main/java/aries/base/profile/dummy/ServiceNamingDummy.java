/*
 * No-op IServiceNaming with one shared instance; the naming, namingUseInner and appendNaming
 * overloads all ignore the hash, descriptor, parameter or return value given.
 */
package aries.base.profile.dummy;

import aries.base.Parameter;
import aries.base.profile.IServiceNaming;

public class ServiceNamingDummy implements IServiceNaming {

    private static ServiceNamingDummy instance = new ServiceNamingDummy();

    public static ServiceNamingDummy getInstance() {
        return instance;
    }


    public void naming(int hash, String fullDescriptor, Parameter parameter) {
    }

    public void naming(int hash, String fullDescriptor, Object returnValue) {
    }

    public void namingUseInner(int hash, String fullDescriptor, Parameter parameter) {

    }

    /**
     * All three appendNaming variants take no hash and, like the rest, do nothing.
     */
    public void appendNaming(String fullDescriptor) {
    }

    public void appendNaming(String fullDescriptor, Parameter parameter) {
    }

    public void appendNaming(String fullDescriptor, Object returnValue) {
    }
}
