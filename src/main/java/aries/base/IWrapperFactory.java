/*
 * Contract for wrapping JDBC connections, statements and result sets for tracing; WrapperFactory
 * forwards to the implementation a module sets, or to a dummy until then.
 */
package aries.base;

import aries.base.sql.CommitChecker;
import aries.base.sql.ConnectionObject;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public interface IWrapperFactory {
    Object open(String name, String url);

    Connection getParentConnection(Object object, Connection connection);

    Statement getParentStatement(Object object, Statement statement);

    Connection getConnection(Connection connection, boolean checkNotClosed, String dbname);

    Connection wrap(Connection connection, boolean checkNotClosed, Object stat, Throwable thr);

    Connection unwrap(Connection connection);

    /**
     * Statement wrappers get a CommitChecker and a ConnectionObject, which hold the last SQL,
     * whether data changed without a commit, and the database session id.
     */
    Statement wrap(Statement stmt, Connection connection, CommitChecker commitChecker, ConnectionObject connectionObject);

    PreparedStatement wrap(PreparedStatement pstmt, String sql, Connection connection, CommitChecker commitChecker, ConnectionObject connectionObject);

    CallableStatement wrap(CallableStatement cstmt, String sql, Connection connection, CommitChecker commitChecker, ConnectionObject connectionObject);

    ResultSet wrap(ResultSet rs, Statement stmt, ConnectionObject connectionObject);
}
