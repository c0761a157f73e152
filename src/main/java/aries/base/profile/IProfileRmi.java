/*
 * Callbacks that pass a guid with a remote object: sendGuid and sendGuidEnd take that object, and
 * receiveGuid returns a string.
 */
package aries.base.profile;

public interface IProfileRmi {
    void sendGuid(Object rmiRemoteObject, int originHash, String originFullDescriptor, int hash, String name);

    void sendGuidEnd(Object rmiRemoteObject);

    String receiveGuid(String guid, long outGoingKey, short domainId, int agentId);

    void invokeSetGuidRemoteMethod(Object self);
}
