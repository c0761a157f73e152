package aries.base.sql;

/**
 * A traced JDBC connection: its class name and its database session id.
 */
public class ConnectionObject {

	public final String connectionClassName;
	/** -1 until the session id is known */
	public long dbSessionId = -1;

	public ConnectionObject(final String connectionClassName) {
		this.connectionClassName = connectionClassName;
	}
}
