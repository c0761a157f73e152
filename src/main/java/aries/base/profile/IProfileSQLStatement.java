/*
 * Statement-side profiler contract that ProfileSQL forwards to for SQL text, statement kind,
 * execution start and end, result set and statement open and close, leak checks and extra profile
 * records. The start overloads return an Object that callers hand back to an end overload.
 * ProfileSQL returns the boolean results of rsNext and the auto*Close methods straight to its own
 * callers.
 */
package aries.base.profile;

import aries.base.sql.LeakCheckObject;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public interface IProfileSQLStatement {
    void setSql(Object stat, Object parameter, String sql);

    void setKind(byte kind);

    Object start(Object stat, byte method, Object con);

    Object start(Object stat, byte method, String sql);

    void end(Object stat, Throwable thr);

    void end(Object stat, long dbSessionId, Throwable thr);

    void prepare(Object statement, Object parameter, String sql);
    void prepare(Object statement, Object parameter, Object sqlObject, String sqlField);
    void rsOpen(Object resultSet, Object leakTrace);
    void rsClose(Object resultSet, Object leakTrace);
    /**
     * notEndFlag is the cursor's own hasNext result, and ProfileSQL.rsNext returns this method's
     * result to its caller in its place.
     */
    boolean rsNext(boolean notEndFlag, Object resultSet, Object leakTrace);

    void stmtOpen(Object statement, Object leakTrace);
    void stmtClose(Object statement, Object leakTrace);

    void addLeak(LeakCheckObject leakCheckObject);

    boolean autoStatementClose(Statement stmt);

    boolean autoPreparedStatementClose(PreparedStatement stmt);

    boolean autoCallableStatementClose(CallableStatement stmt);

    boolean autoResultSetClose(ResultSet rs);

    void checkStatementUnclosed(Object leakCheckObject);

    void checkPreparedStatementUnclosed(Object leakCheckObject);

    void checkCallableStatementUnclosed(Object leakCheckObject);

    void checkResultSetUnclosed(Object leakCheckObject);

    void addProfile(byte kind, Object leakCheckObject, long dbSessionId);

    void addProfile(byte kind, String message, long dbSessionId);
    /**
     * Full form of addProfile; ProfileSQL's message-only overload calls it with -1 for scpu, cpu
     * and time and 0 for txId.
     */
    void addProfile(byte kind, int scpu, int cpu, int time, long txId, String message, long dbSessionId);
}
