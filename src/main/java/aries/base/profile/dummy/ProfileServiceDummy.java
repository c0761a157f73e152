/*
 * No-op IProfileService with one shared instance. Both start overloads return null and both end
 * overloads do nothing. reject and returnBoolean answer false, returnInt answers 0 and
 * returnObject answers null. The guid, user and client IP setters and sendGuidByHttp ignore their
 * arguments.
 */
package aries.base.profile.dummy;

import aries.base.Parameter;
import aries.base.profile.IProfileService;

public class ProfileServiceDummy implements IProfileService {
    private static ProfileServiceDummy instance = new ProfileServiceDummy();

    public static ProfileServiceDummy getInstance() {
        return instance;
    }

    public Object start(int methodHash, String methodName, Object request, Object response) {
        return null;
    }

    public void end(Object stat, Throwable throwable) {
    }

    public Object start(int originHash, String originFullDescriptor, int hash, String fullDescriptor, Parameter parameter) {
        return null;
    }

    public void end(Object rtn, Object stat, Throwable throwable) {
    }

    public boolean reject(Object stat) {
        // False for any stat, including null, since this body never reads it.
        return false;
    }

    public boolean returnBoolean(Object stat) {
        return false;
    }

    public int returnInt(Object stat) {
        // Zero here and null below are Java's default values for int and reference results.
        return 0;
    }

    public Object returnObject(Object stat) {
        return null;
    }

    /**
     * The Parameter and return-value variants alike are empty.
     */
    public void setGuidByParameter(int hash, String fullDescriptor, Parameter parameter) {
    }

    public void setGuidByReturn(int hash, String fullDescriptor, Object returnValue) {
    }

    public void setUserByParameter(int hash, String fullDescriptor, Parameter parameter) {
    }

    public void setUserByReturn(int hash, String fullDescriptor, Object returnValue) {
    }

    public void setClientIpByParameter(int hash, String fullDescriptor, Parameter parameter) {
    }

    public void setClientIpByReturn(int hash, String fullDescriptor, Object returnValue) {
    }

    public void sendGuidByHttp(int hash, String fullDescriptor, Parameter parameter) {
    }
}
