/*
 * One no-op object implements the SQL statement, parameter and connection profiling interfaces and
 * is shared through a single eager instance. Parameter setters, prepare, open and close hooks,
 * commit and rollback notices, and profile additions all discard their arguments. Methods that
 * must return something either pass an input through, open a connection from a DataSource, or
 * report null or false.
 */
package aries.base.profile.dummy;

import aries.base.profile.IProfileSQLConnection;
import aries.base.profile.IProfileSQLParameter;
import aries.base.profile.IProfileSQLStatement;
import aries.base.sql.CommitChecker;
import aries.base.sql.LeakCheckObject;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.sql.DataSource;

public class ProfileSQLDummy implements IProfileSQLStatement, IProfileSQLParameter, IProfileSQLConnection {
    /**
     * One instance serves all three interfaces, so callers of each see the same object.
     */
    private static ProfileSQLDummy instance = new ProfileSQLDummy();

    public static ProfileSQLDummy getInstance() {
        return instance;
    }

    /**
     * Indexed setters, one for each value type; all seven ignore the statement, parameter holder,
     * index and value.
     */
    public void set(Object stmt, Object parameter, int parameterIndex, boolean value) {
    }

    public void set(Object stmt, Object parameter, int parameterIndex, int value) {
    }

    public void set(Object stmt, Object parameter, int parameterIndex, float value) {
    }

    public void set(Object stmt, Object parameter, int parameterIndex, long value) {
    }

    public void set(Object stmt, Object parameter, int parameterIndex, double value) {
    }

    public void set(Object stmt, Object parameter, int parameterIndex, String value) {
    }

    public void set(Object stmt, Object parameter, int parameterIndex, Object value) {
    }

    /**
     * Named counterparts of the indexed setters, equally empty.
     */
    public void set(Object stmt, Object parameter, String parameterName, boolean value) {
    }

    public void set(Object stmt, Object parameter, String parameterName, int value) {
    }

    public void set(Object stmt, Object parameter, String parameterName, float value) {
    }

    public void set(Object stmt, Object parameter, String parameterName, long value) {
    }

    public void set(Object stmt, Object parameter, String parameterName, double value) {
    }

    public void set(Object stmt, Object parameter, String parameterName, String value) {
    }

    public void set(Object stmt, Object parameter, String parameterName, Object value) {
    }

    public void setSql(Object stmt, Object parameter, String sql) {
    }

    public void clear(Object stmt, Object parameter) {
    }

    public void end(Object stat, Throwable thr) {
    }

    public void end(Object stat, long dbSessionId, Throwable thr) {
    }

    public void prepare(Object stmt, Object parameter, String sql) {
    }

    public void prepare(Object stmt, Object parameter, Object sqlObject, String sqlField) {
    }

    public void rsOpen(Object jdbc, Object tr) {
    }

    public void rsClose(Object jdbc, Object tr) {
    }

    public boolean rsNext(boolean hasNext, Object jdbc, Object tr) {
        // Echoes hasNext: true stays true and false stays false, whatever jdbc or tr is.
        return hasNext;
    }

    public void stmtOpen(Object jdbc, Object tr) {
    }

    public void stmtClose(Object jdbc, Object tr) {
    }

    public void connectionOpen(Object jdbc, Object tr, Object data) {
    }

    public void connectionClose(Object jdbc, String name, Object tr) {
    }

    public void addLeak(LeakCheckObject o) {
    }

    public boolean checkBefore(byte type, Object leakTrace, CommitChecker commitChecker) {
        // False for any type, trace or CommitChecker.
        return false;
    }

    public Connection getConnection(DataSource ds, String name) throws SQLException {
        // Given a DataSource, this opens a real connection through it and lets any SQLException
        // propagate; the name is not used. A null DataSource gives null rather than throwing.
        if (ds != null) return ds.getConnection();
        else return null;
    }

    public Connection getConnection(DataSource ds, String user, String passwd, String name) throws SQLException {
        // Same as the overload above, but passes user and password to DataSource.getConnection; a
        // null DataSource still yields null.
        if (ds != null) return ds.getConnection(user, passwd);
        else return null;
    }

    public Connection getConnection(Connection connection, String name) throws SQLException {
        // Returns the given connection unchanged; the name, and in the next overload the
        // checkNotClosed flag, play no part.
        return connection;
    }

    public Connection getConnection(Connection connection, boolean checkNotClosed, String name) throws SQLException {
        return connection;
    }

    public Connection getConnection(String dburl) throws SQLException {
        // The four URL- and Driver-based lookups open nothing and return null for any URL,
        // credentials or Properties.
        return null;
    }

    public Connection getConnection(String dburl, String user, String passwd) throws SQLException {
        return null;
    }

    public Connection getConnection(String dburl, Properties info) throws SQLException {
        return null;
    }

    public Connection getConnection(Driver driver, String dburl, Properties info) throws SQLException {
        return null;
    }

    public Object start(Object stmt, byte executeMethod, Object parameter) {
        // Both start overloads return null whatever statement, execute method byte, parameter or
        // SQL text is given.
        return null;
    }

    public Object start(Object stmt, byte executeMethod, String sql) {
        return null;
    }

    /**
     * Kind, autocommit, and session commit or rollback notices are ignored.
     */
    public void setKind(byte kind) {
    }

    public void setAutoCommit(boolean autoCommit) {
    }

    public void commit(long dbSessionId) {
    }

    public void rollback(long dbSessionId) {
    }

    public void rollbackUncommitedClose(Connection connection) {
    }

    public void rollbackUncommitedError(Object data, CommitChecker commitChecker, long dbSessionId) {
    }

    /**
     * Each addProfile overload drops its type, its message or leak object, the cpu and time
     * values, and the session id.
     */
    public void addProfile(byte type, Object leakCheckObject, long dbSessionId) {
    }

    public void addProfile(byte type, String message, long dbSessionId) {
    }

    public void addProfile(byte type, int scpu, int cpu, int time, long txid, String message, long dbSessionId) {
    }

    public boolean autoConnectionClose(Connection connection) {
        // The five auto-close methods report false for any connection, statement or result set and
        // close nothing.
        return false;
    }

    public boolean autoStatementClose(Statement statement) {
        return false;
    }

    public boolean autoPreparedStatementClose(PreparedStatement preparedStatement) {
        return false;
    }

    public boolean autoCallableStatementClose(CallableStatement callableStatement) {
        return false;
    }

    public boolean autoResultSetClose(ResultSet resultSet) {
        return false;
    }

    /**
     * The unclosed-resource checks do nothing with the leak check object.
     */
    public void checkConnectionUnclosed(Object leakCheckObject) {
    }

    public void checkStatementUnclosed(Object leakCheckObject) {
    }

    public void checkPreparedStatementUnclosed(Object leakCheckObject) {
    }

    public void checkCallableStatementUnclosed(Object leakCheckObject) {
    }

    public void checkResultSetUnclosed(Object leakCheckObject) {
    }
}
