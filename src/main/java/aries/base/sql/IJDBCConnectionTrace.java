/*
 * Adds session name checks and an identity lookup for JDBC connections.
 */
package aries.base.sql;

public interface IJDBCConnectionTrace extends IConnectionTrace {

	boolean isRequestSession(String inputSessionName);

	String getIdentity(String inputSessionName, Object inputConnectionName, Object inputConnection);
}
