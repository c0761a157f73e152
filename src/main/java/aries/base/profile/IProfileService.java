/*
 * Service profiler contract that ProfileService forwards to. Each start overload returns a stat
 * object that callers hand back to the matching end overload, and reject and the return methods
 * receive that same stat. The guid, user and client IP setters each come in a parameter form and a
 * return-value form. In the return-value form nameHash comes first, while ProfileService's
 * wrappers take it last.
 */
package aries.base.profile;

import aries.base.Parameter;

public interface IProfileService {

    Object start(int nameHash, String nameFullDescriptor, Object request, Object response);
    void end(Object profileStat, Throwable thr);

    Object start(int originNameHash, String originNameFullDescriptor, int nameHash, String nameFullDescriptor, Parameter parameter);
    void end(Object returnValue, Object profileStat, Throwable throwable);

    boolean reject(Object rtnObj);

    boolean returnBoolean(Object rtnObj);
    int returnInt(Object rtnObj);
    Object returnObject(Object rtnObj);

    void setGuidByParameter(int nameHash, String nameFullDescriptor, Parameter parameter);
    /**
     *
     * @param nameHash メソッドの完全名のハッシュ
     * @param o データ
     */
    void setGuidByReturn(int nameHash, String nameFullDescriptor, Object o);

    void setUserByParameter(int nameHash, String nameFullDescriptor, Parameter parameter);
    /**
     *
     * @param nameHash メソッドの完全名のハッシュ
     * @param o データ
     */
    void setUserByReturn(int nameHash, String nameFullDescriptor, Object o);

    void setClientIpByParameter(int nameHash, String nameFullDescriptor, Parameter parameter);
    /**
     *
     * @param nameHash メソッドの完全名のハッシュ
     * @param o データ
     */
    void setClientIpByReturn(int nameHash, String nameFullDescriptor, Object o);

    void sendGuidByHttp(int nameHash, String nameFullDescriptor, Parameter parameter);
}
