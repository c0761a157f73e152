/*
 * Profiler hooks for JDBC connections: open and close, auto-commit, commit and rollback keyed by
 * database session id, leak checks, and getConnection overloads for DataSources, URLs and Drivers.
 */
package aries.base.profile;

import aries.base.sql.CommitChecker;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

public interface IProfileSQLConnection {
    void connectionOpen(Object jdbc, Object leakTrace, Object data);

    void connectionClose(Object jdbc, String name, Object leakTrace);

    /**
     * checkBefore gets a type byte, a leak trace and the connection's CommitChecker, whose
     * uncommitted flag is set once an INSERT, UPDATE, DELETE or MERGE has run.
     */
    boolean checkBefore(byte type, Object leakTrace, CommitChecker commitChecker);

    void setAutoCommit(boolean autoCommit);

    void commit(long dbSessionId);

    void rollback(long dbSessionId);

    /**
     * Rollback hooks for uncommitted work, on close and on error; the error variant also gets the
     * CommitChecker and the session id.
     */
    void rollbackUncommitedClose(Connection connection);

    void rollbackUncommitedError(Object data, CommitChecker commitChecker, long dbSessionId);

    boolean autoConnectionClose(Connection connection);

    void checkConnectionUnclosed(Object leakCheckObject);

    /**
     * Each DataSource and Connection overload carries a name; the URL overloads take the same
     * parameter lists as DriverManager.getConnection.
     */
    Connection getConnection(DataSource ds, String name) throws SQLException;
    Connection getConnection(DataSource ds, String user, String passwd, String name) throws SQLException;
    Connection getConnection(Connection connection, String name) throws SQLException;
    Connection getConnection(Connection connection, boolean checkNotClosed, String name) throws SQLException;
    Connection getConnection(String dburl) throws SQLException;
    Connection getConnection(String dburl, String user, String passwd) throws SQLException;
    Connection getConnection(String dburl, Properties info) throws SQLException;
    Connection getConnection(Driver driver, String dburl, Properties info) throws SQLException;
}
