/*
 * No-op IProfileRmi with one shared instance: the send, send-end and invoke hooks do nothing with
 * the remote object, and receiveGuid returns null.
 */
package aries.base.profile.dummy;

import aries.base.profile.IProfileRmi;

public class ProfileRmiDummy implements IProfileRmi {
    private static ProfileRmiDummy instance = new ProfileRmiDummy();

    public static ProfileRmiDummy getInstance() {
        return instance;
    }

    public void sendGuid(Object rmiRemoteObject, int originHash, String originFullDescriptor, int hash, String name) {
    }

    public void sendGuidEnd(Object rmiRemoteObject) {
    }

    public String receiveGuid(String guid, long outGoingKey, short domainId, int agentId) {
        // Null whatever guid, key, domain or agent id arrives.
        return null;
    }

    public void invokeSetGuidRemoteMethod(Object self) {
    }
}
