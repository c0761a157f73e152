/*
 * Hooks on the MongoDB connection life cycle: internal connections opened and closed, wrapped
 * connections allocated and released, allocation from a pool, databases opened, and JMX
 * registration and unregistration of MBeans.
 */
package aries.base.profile;

public interface IProfileMongoDBConnection {
    Object internalConnectionInit(Object mongodbConnection, Object connectionKey);

    void internalConnectionClose(Object mongodbConnection, Object connectionKey);

    void wrappedLegacyConnectionAllocate(Object internalConnection, Object serverAddress);

    void wrappedConnectionAllocate(Object self, Object mongodbServerAddress, Object connection);

    void openDatabase(Object database, String name);

    void wrappedLegacyConnectionRelease(Object wrappedConnection, Object internalConnection);

    void jmxRegister(Object mBean, Object mBeanName);

    void jmxUnRegister(String mBeanName);

    /**
     * The legacy registration also takes an int serial, and the legacy unregister takes the name
     * as an object rather than a String.
     */
    void jmxLegacyRegister(Object mBean, Object mBeanName, int serial);

    void jmxLegacyUnRegister(Object mBeanName);

    void wrappedConnectionRelease(Object self, Object connection);

    Object connectionAllocateFromPool(Object pool, Object pooledConnection);
}
