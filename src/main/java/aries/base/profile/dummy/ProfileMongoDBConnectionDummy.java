/*
 * No-op IProfileMongoDBConnection with one shared instance. It covers connection init and close,
 * wrapped connection allocate and release, database open, and JMX register and unregister hooks.
 * All of these are empty except two: internalConnectionInit returns null, and
 * connectionAllocateFromPool hands back its second argument.
 */
package aries.base.profile.dummy;

import aries.base.profile.IProfileMongoDBConnection;

public class ProfileMongoDBConnectionDummy implements IProfileMongoDBConnection {
    private static ProfileMongoDBConnectionDummy instance = new ProfileMongoDBConnectionDummy();

    public static ProfileMongoDBConnectionDummy getInstance() {
        return instance;
    }

    public Object internalConnectionInit(Object mongodbConnection, Object connectionKey) {
        // Null for any connection or key.
        return null;
    }

    public void internalConnectionClose(Object mongodbConnection, Object connectionKey) {
    }

    public void wrappedLegacyConnectionAllocate(Object internalConnection, Object serverAddress) {
    }

    public void wrappedConnectionAllocate(Object self, Object mongodbServerAddress, Object connection) {
    }

    public void openDatabase(Object database, String name) {
    }

    public void wrappedLegacyConnectionRelease(Object wrappedConnection, Object internalConnection) {
    }

    public void jmxRegister(Object mBean, Object mBeanName) {
    }

    public void jmxUnRegister(String mBeanName) {
    }

    /**
     * The serial is ignored along with the bean and its name.
     */
    public void jmxLegacyRegister(Object mBean, Object mBeanName, int serial) {
    }

    public void jmxLegacyUnRegister(Object mBeanName) {
    }

    public void wrappedConnectionRelease(Object self, Object connection) {
    }

    /**
     * Returns the pooled connection passed in.
     */
    public Object connectionAllocateFromPool(Object pool, Object pooledConnection) {
        // The pool argument is ignored; a null pooledConnection comes back as null.
        return pooledConnection;
    }
}
