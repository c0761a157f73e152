/*
 * Static entry point for wrapping JDBC objects; each call goes to the current IWrapperFactory,
 * which is a WrapperFactoryDummy until set replaces it.
 */
package aries.base;

import aries.base.profile.dummy.WrapperFactoryDummy;
import aries.base.sql.ConnectionObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Static entry to the JDBC wrapper factory a module sets; until then nothing is wrapped.
 */
public class WrapperFactory {

    private static IWrapperFactory factory = new WrapperFactoryDummy();

    private WrapperFactory() {
    }

    public static void set(IWrapperFactory impl) {
        // Null puts a fresh dummy back, so factory is never null and the static calls below need
        // no check.
        if (impl == null) {
            factory = new WrapperFactoryDummy();
        } else {
            factory = impl;
        }
    }

    public static ResultSet wrap(ResultSet rs, Statement stmt, ConnectionObject connectionObject) {
        return factory.wrap(rs, stmt, connectionObject);
    }

    public static Connection getParentConnection(Statement stmt, Connection connection) {
        return factory.getParentConnection(stmt, connection);
    }
}
