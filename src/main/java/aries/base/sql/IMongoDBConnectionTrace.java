/*
 * Adds a second table, of MBeans keyed by connection name, for MongoDB connections.
 */
package aries.base.sql;

import java.util.Enumeration;

public interface IMongoDBConnectionTrace extends IConnectionTrace {

	void registMBean(String connectionName, Object MBean);

	Enumeration keysOfMBean();

	Enumeration elementsOfMBean();

	Object getMBean(String connectionName);

	void clearMBean();

	void unRegisterMBean(String connectionName);
}
