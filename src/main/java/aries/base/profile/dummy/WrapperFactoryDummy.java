/*
 * IWrapperFactory that wraps nothing: open returns null, and each other method returns the
 * Connection, Statement or ResultSet it was given, unchanged. Unlike the other no-op classes here,
 * it keeps no static instance, so each new WrapperFactoryDummy is a separate object.
 */
package aries.base.profile.dummy;

import aries.base.IWrapperFactory;
import aries.base.sql.CommitChecker;
import aries.base.sql.ConnectionObject;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class WrapperFactoryDummy implements IWrapperFactory {

    public Object open(String name, String url) {
        return null;
    }

    public Connection getParentConnection(Object object, Connection connection) {
        // The object argument is ignored; a null connection returns null.
        return connection;
    }

    public Statement getParentStatement(Object object, Statement statement) {
        return statement;
    }

    public Connection getConnection(Connection connection, boolean checkNotClosed, String dbname) {
        return connection;
    }

    /**
     * Stat and Throwable are ignored, so the result is the very connection passed in, not a
     * wrapper.
     */
    public Connection wrap(Connection connection, boolean checkNotClosed, Object stat, Throwable thr) {
        return connection;
    }

    public Connection unwrap(Connection connection) {
        return connection;
    }

    /**
     * The Statement wraps ignore the connection, CommitChecker and ConnectionObject; the prepared
     * and callable variants also ignore the SQL text.
     */
    public Statement wrap(Statement stmt, Connection connection, CommitChecker commitChecker, ConnectionObject connectionObject) {
        return stmt;
    }

    public PreparedStatement wrap(PreparedStatement pstmt, String sql, Connection connection, CommitChecker commitChecker, ConnectionObject connectionObject) {
        return pstmt;
    }

    public CallableStatement wrap(CallableStatement cstmt, String sql, Connection connection, CommitChecker commitChecker, ConnectionObject connectionObject) {
        return cstmt;
    }

    public ResultSet wrap(ResultSet rs, Statement stmt, ConnectionObject connectionObject) {
        return rs;
    }
}
