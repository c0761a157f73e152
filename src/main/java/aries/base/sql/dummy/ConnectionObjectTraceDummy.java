/*
 * Supplies one shared IConnectionObjectTrace that records nothing. Both allocate overloads return
 * null, the three counts return 0, getDbSessionId returns -1, and remove and both deallocate
 * overloads do nothing, so callers must handle a null ConnectionObject.
 */
package aries.base.sql.dummy;

import aries.base.sql.ConnectionObject;
import aries.base.sql.IConnectionObjectTrace;

import java.sql.Connection;

/**
 * 아무 동작도 하지 않는 IConnectionObjectTrace 구현체
 */
public class ConnectionObjectTraceDummy implements IConnectionObjectTrace {

	/**
	 * Created once when the class loads and returned by every getInstance call.
	 */
	private static IConnectionObjectTrace instance = new ConnectionObjectTraceDummy();
	
	public static IConnectionObjectTrace getInstance() {
		return instance;
	}

	@Override
	public void remove(final ConnectionObject connectionObject, int threadHashcode) {}

	@Override
	public int getTotalCount() {
		return 0;
	}

	@Override
	public int getAllocCount() {
		return 0;
	}

	@Override
	public int getActiveCount() {
		return 0;
	}

	@Override
	public void deallocate(final ConnectionObject connectionObject, final int threadHashKey) {}

	@Override
	public void deallocate(final ConnectionObject connectionObject) {}

	@Override
	public ConnectionObject allocate(final Connection originalConnection, int threadHashKey) {
		return null;
	}

	@Override
	public ConnectionObject allocate(Connection originalConnection) {
		return null;
	}

	@Override
	public long getDbSessionId(Connection originalConnection, String productName) {
		return -1;
	}
}
