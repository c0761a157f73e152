/*
 * Counts and hands out ConnectionObject records for traced connections, optionally keyed by a
 * thread hash, and looks up a connection's database session id by product name.
 */
package aries.base.sql;

import java.sql.Connection;

public interface IConnectionObjectTrace {

	void remove(ConnectionObject connectionObject, int threadHashcode);

	int getTotalCount();

	int getAllocCount();

	int getActiveCount();

	void deallocate(ConnectionObject connectionObject, int threadHashKey);

	void deallocate(ConnectionObject connectionObject);

	ConnectionObject allocate(Connection originalConnection, int threadHashKey);

	ConnectionObject allocate(Connection originalConnection);

	long getDbSessionId(Connection originalConnection, String productName);
}
