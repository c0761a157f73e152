/*
 * Static facade for JDBC profiling that routes each call to one of three replaceable delegates.
 * Parameter binding goes to IProfileSQLParameter. Connection lifecycle, transactions and
 * DataSource access go to IProfileSQLConnection. Statements, result sets, most leak checks and
 * extra profile records go to IProfileSQLStatement. start returns a stat object that callers pass
 * back to an end overload. rsNext, checkBefore and the auto*Close methods return the delegate's
 * boolean unchanged. Apart from the defaults filled in by one addProfile overload, every method
 * only forwards.
 */
package aries.base.profile;

import aries.base.profile.dummy.ProfileSQLDummy;
import aries.base.sql.CommitChecker;
import aries.base.sql.LeakCheckObject;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

public class ProfileSQL {
    /**
     * CLEAR and the other name constants match the static methods clear, setKind, start, end,
     * prepare, stmtOpen, stmtClose, rsOpen, rsClose and rsNext.
     */
    public static final String CLEAR = "clear";

    public static final String SET_KIND_METHOD = "setKind";

    /**
     * JVM descriptor of setKind(byte) returning void.
     */
    public static final String SET_KIND_METHOD_SIGNATURE = "(B)V";

    public static final String START = "start";
    public static final String END = "end";
    public static final String PREPARE = "prepare";
    public static final String STMT_OPEN = "stmtOpen";
    public static final String STMT_CLOSE = "stmtClose";
    public static final String RS_OPEN = "rsOpen";
    public static final String RS_CLOSE = "rsClose";
    public static final String RS_NEXT = "rsNext";

    /**
     * All three fields start from ProfileSQLDummy.getInstance(), whose result is assignable to
     * each of the three interfaces.
     */
    private static IProfileSQLStatement profileSQLStatement = ProfileSQLDummy.getInstance();
    private static IProfileSQLParameter profileSQLParameter = ProfileSQLDummy.getInstance();
    private static IProfileSQLConnection profileSQLConnection = ProfileSQLDummy.getInstance();

    private ProfileSQL() {
        // 不要
    }

    /**
     * プロファイラの設定。 このメソッドによって設定したプロファイラは以降の実行に反映される
     */
    public static void set(IProfileSQLStatement profileSQLStatement, IProfileSQLParameter profileSQLParameter,
            IProfileSQLConnection profileSQLConnection) {
        // The parameters shadow the static fields, so the class-qualified names are needed to
        // assign them. Each argument is checked on its own: set(stmtImpl, null, connImpl) installs
        // stmtImpl and connImpl and puts the dummy back for parameters.
        if (profileSQLStatement == null) {
            ProfileSQL.profileSQLStatement = ProfileSQLDummy.getInstance();
        } else {
            ProfileSQL.profileSQLStatement = profileSQLStatement;
        }
        if (profileSQLParameter == null) {
            ProfileSQL.profileSQLParameter = ProfileSQLDummy.getInstance();
        } else {
            ProfileSQL.profileSQLParameter = profileSQLParameter;
        }
        if (profileSQLConnection == null) {
            ProfileSQL.profileSQLConnection = ProfileSQLDummy.getInstance();
        } else {
            ProfileSQL.profileSQLConnection = profileSQLConnection;
        }
    }

    // BYTECODE SETTING - START
    public static void set(Object stmt, Object parameter, int parameterIndex, boolean value) {
        profileSQLParameter.set(stmt, parameter, parameterIndex, value);
    }

    public static void set(Object stmt, Object parameter, int parameterIndex, int value) {
        profileSQLParameter.set(stmt, parameter, parameterIndex, value);
    }

    public static void set(Object stmt, Object parameter, int parameterIndex, float value) {
        profileSQLParameter.set(stmt, parameter, parameterIndex, value);
    }

    public static void set(Object stmt, Object parameter, int parameterIndex, long value) {
        profileSQLParameter.set(stmt, parameter, parameterIndex, value);
    }

    public static void set(Object stmt, Object parameter, int parameterIndex, double value) {
        profileSQLParameter.set(stmt, parameter, parameterIndex, value);
    }

    public static void set(Object stmt, Object parameter, int parameterIndex, String value) {
        profileSQLParameter.set(stmt, parameter, parameterIndex, value);
    }

    public static void set(Object stmt, Object parameter, int parameterIndex, Object value) {
        profileSQLParameter.set(stmt, parameter, parameterIndex, value);
    }

    /**
     * Name-based overloads take a parameterName instead of an index, for callable statements bound
     * by name.
     */
    public static void set(Object cstmt, Object parameter, String parameterName, boolean value) {
        profileSQLParameter.set(cstmt, parameter, parameterName, value);
    }

    public static void set(Object cstmt, Object parameter, String parameterName, int value) {
        profileSQLParameter.set(cstmt, parameter, parameterName, value);
    }

    public static void set(Object cstmt, Object parameter, String parameterName, float value) {
        profileSQLParameter.set(cstmt, parameter, parameterName, value);
    }

    public static void set(Object cstmt, Object parameter, String parameterName, long value) {
        profileSQLParameter.set(cstmt, parameter, parameterName, value);
    }

    public static void set(Object cstmt, Object parameter, String parameterName, double value) {
        profileSQLParameter.set(cstmt, parameter, parameterName, value);
    }

    public static void set(Object cstmt, Object parameter, String parameterName, String value) {
        profileSQLParameter.set(cstmt, parameter, parameterName, value);
    }

    public static void set(Object cstmt, Object parameter, String parameterName, Object value) {
        profileSQLParameter.set(cstmt, parameter, parameterName, value);
    }
    /**
     * Goes to the parameter delegate together with the set overloads, not to the statement
     * delegate.
     */
    public static void clear(Object stmt, Object parameter) {
        profileSQLParameter.clear(stmt, parameter);
    }

    public static void setSql(Object stmt, Object parameter, String sql) {
        profileSQLStatement.setSql(stmt, parameter, sql);
    }

    /**
     * Takes no statement argument; only the kind byte reaches the delegate.
     */
    public static void setKind(byte kind) {
        profileSQLStatement.setKind(kind);
    }

    /**
     * One start overload takes a connection object and the other takes SQL text; each returns the
     * delegate's stat for a later end call.
     */
    public static Object start(Object stat, byte method, Object con) {
        return profileSQLStatement.start(stat, method, con);
    }

    public static Object start(Object stat, byte method, String sql) {
        return profileSQLStatement.start(stat, method, sql);
    }

    public static void end(Object stat, Throwable thr) {
        profileSQLStatement.end(stat, thr);
    }

    /**
     * Variant carrying the database session id along with the stat and throwable.
     */
    public static void end(Object stat, long dbSessionId, Throwable thr) {
        profileSQLStatement.end(stat, dbSessionId, thr);
    }

    public static void prepare(Object statement, Object parameter, String sql) {
        profileSQLStatement.prepare(statement, parameter, sql);
    }

    /**
     * Variant passing an object and a field name instead of the SQL string itself.
     */
    public static void prepare(Object statement, Object parameter, Object sqlObject, String sqlField) {
        profileSQLStatement.prepare(statement, parameter, sqlObject, sqlField);
    }

    /**
     * Connection open and close go to the connection delegate, and close also carries a name
     * before the leak trace.
     */
    public static void connectionOpen(Object jdbc, Object leakTrace, Object data) {
        profileSQLConnection.connectionOpen(jdbc, leakTrace, data);
    }

    public static void connectionClose(Object jdbc, String name, Object leakTrace) {
        profileSQLConnection.connectionClose(jdbc, name, leakTrace);
    }

    /**
     * Statement open and close go to the statement delegate, even though their first parameter is
     * named jdbc like the connection methods.
     */
    public static void stmtOpen(Object jdbc, Object leakTrace) {
        profileSQLStatement.stmtOpen(jdbc, leakTrace);
    }

    public static void stmtClose(Object jdbc, Object leakTrace) {
        profileSQLStatement.stmtClose(jdbc, leakTrace);
    }

    public static void rsOpen(Object resultSet, Object leakTrace) {
        profileSQLStatement.rsOpen(resultSet, leakTrace);
    }

    public static void rsClose(Object resultSet, Object leakTrace) {
        profileSQLStatement.rsClose(resultSet, leakTrace);
    }

    /**
     * The delegate's boolean is returned in place of hasNext, so a delegate that returns a
     * different value changes what the caller sees.
     */
    public static boolean rsNext(boolean hasNext, Object resultSet, Object leakTrace) {
        return profileSQLStatement.rsNext(hasNext, resultSet, leakTrace);
    }

    /**
     * Registers the LeakCheckObject with the statement delegate only.
     */
    public static void addLeak(LeakCheckObject leakCheckObject) {
        profileSQLStatement.addLeak(leakCheckObject);
    }

    /**
     * Returns the connection delegate's result unchanged; type, leakTrace and commitChecker are
     * passed as given.
     */
    public static boolean checkBefore(byte type, Object leakTrace, CommitChecker commitChecker) {
        return profileSQLConnection.checkBefore(type, leakTrace, commitChecker);
    }

    /**
     * setAutoCommit, commit and rollback pass no connection, only the flag or the database session
     * id.
     */
    public static void setAutoCommit(boolean autoCommit) {
        profileSQLConnection.setAutoCommit(autoCommit);
    }

    public static void commit(long dbSessionId) {
        profileSQLConnection.commit(dbSessionId);
    }

    public static void rollback(long dbSessionId) {
        profileSQLConnection.rollback(dbSessionId);
    }

    /**
     * Two rollback hooks for uncommitted work: one gets the Connection, the other gets data, a
     * CommitChecker and the session id.
     */
    public static void rollbackUncommitedClose(Connection connection) {
        profileSQLConnection.rollbackUncommitedClose(connection);
    }

    public static void rollbackUncommitedError(Object data, CommitChecker commitChecker, long dbSessionId) {
        profileSQLConnection.rollbackUncommitedError(data, commitChecker, dbSessionId);
    }

    /**
     * Unlike the other auto*Close methods, this one goes to the connection delegate.
     */
    public static boolean autoConnectionClose(Connection con) {
        return profileSQLConnection.autoConnectionClose(con);
    }

    public static boolean autoStatementClose(Statement stmt) {
        return profileSQLStatement.autoStatementClose(stmt);
    }

    public static boolean autoPreparedStatementClose(PreparedStatement stmt) {
        return profileSQLStatement.autoPreparedStatementClose(stmt);
    }

    public static boolean autoCallableStatementClose(CallableStatement stmt) {
        return profileSQLStatement.autoCallableStatementClose(stmt);
    }

    public static boolean autoResultSetClose(ResultSet rs) {
        return profileSQLStatement.autoResultSetClose(rs);
    }

    /**
     * コネクションの未Closeを検出します。
     */
    public static void checkConnectionUnclosed(Object leakCheckObject) {
        // The only check*Unclosed method routed to the connection delegate; the ones below go to
        // the statement delegate.
        profileSQLConnection.checkConnectionUnclosed(leakCheckObject);
    }

    /**
     * Statementの未Closeを検出します。
     */
    public static void checkStatementUnclosed(Object leakCheckObject) {
        profileSQLStatement.checkStatementUnclosed(leakCheckObject);
    }

    /**
     * PreparedStatementの未Closeを検出します。
     */
    public static void checkPreparedStatementUnclosed(Object leakCheckObject) {
        profileSQLStatement.checkPreparedStatementUnclosed(leakCheckObject);
    }

    /**
     * CallableStatementの未Closeを検出します。
     */
    public static void checkCallableStatementUnclosed(Object leakCheckObject) {
        profileSQLStatement.checkCallableStatementUnclosed(leakCheckObject);
    }

    /**
     * ResultSetの未Closeを検出します。
     */
    public static void checkResultSetUnclosed(Object leakCheckObject) {
        profileSQLStatement.checkResultSetUnclosed(leakCheckObject);
    }

    /**
     * All three addProfile overloads end at the statement delegate; this one passes the leak check
     * object as a plain Object.
     */
    public static void addProfile(byte type, Object leakCheckObject, long dbSessionId) {
        profileSQLStatement.addProfile(type, leakCheckObject, dbSessionId);
    }

    // CPU・時間の値は未指定(-1)として登録する
    public static void addProfile(byte type, String message, long dbSessionId) {
        // For example, addProfile(k, "msg", 7) becomes addProfile(k, -1, -1, -1, 0, "msg", 7), so
        // txId defaults to 0.
        profileSQLStatement.addProfile(type, -1, -1, -1, 0, message, dbSessionId);
    }

    /**
     * scpu, cpu and time are ints and txid is a long, forwarded in the same order.
     */
    public static void addProfile(byte type, int scpu, int cpu, int time, long txid, String message, long dbSessionId) {
        profileSQLStatement.addProfile(type, scpu, cpu, time, txid, message, dbSessionId);
    }

    /**
     * 「DataSource#getConnection」をプロファイルするメソッド
     */
    public static Connection getConnection(DataSource dataSource, String name) throws SQLException {
        // Any SQLException from the delegate propagates to the caller; name is passed along with
        // the DataSource.
        return profileSQLConnection.getConnection(dataSource, name);
    }

    /**
     * 「DataSource#getConnection」をプロファイルするメソッド
     */
    public static Connection getConnection(DataSource dataSource, String user, String password, String name) throws SQLException {
        // Same as the two-argument form, with user and password forwarded to the delegate
        // unchanged.
        return profileSQLConnection.getConnection(dataSource, user, password, name);
    }

    // BYTECODE SETTING - END
}
