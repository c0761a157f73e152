/*
 * Tests the JDBC statement wrapper base StatementJWP against an in-memory H2 database. Each
 * execute call reports a start and an end to the profiler set in ProfileSQL, and result sets pass
 * through WrapperFactory. Write statements mark the CommitChecker as uncommitted, and a failure
 * reaches the end callback. It also checks that JWPClassLoader can define a generated subclass
 * without a parent loader. ProfileSQL and WrapperFactory are static, so they are reset in finally.
 */
package aries.base.wrap;

import static org.junit.jupiter.api.Assertions.*;

import aries.base.IWrapperFactory;
import aries.base.WrapperFactory;
import aries.base.profile.IProfileSQLStatement;
import aries.base.profile.ProfileSQL;
import aries.base.sql.CommitChecker;
import aries.base.sql.ConnectionObject;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

class StatementJWPTest {
    /** stands in for a wrapper the module's factory generates */
    static class Stmt extends StatementJWP {
        /**
         * isClosed reads the closed field inherited from StatementJWP, and the other members
         * answer with fixed values.
         */
        public boolean isClosed() { return closed; }
        public void setPoolable(boolean b) {}
        public boolean isPoolable() { return false; }
        public void closeOnCompletion() {}
        public boolean isCloseOnCompletion() { return false; }
        public <T> T unwrap(Class<T> c) { return null; }
        public boolean isWrapperFor(Class<?> c) { return false; }
    }

    @Test
    void loaderWithoutParentDefinesGeneratedWrapper() throws Exception {
        ClassWriter cw = new ClassWriter(0);
        // The generated class is abstract and has no members. The asserts show that this loader
        // defines it itself and that its superclass is the same StatementJWP the test uses, even
        // with a null parent.
        cw.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_ABSTRACT, "aries/base/wrap/GenStmt", null,
                "aries/base/wrap/StatementJWP", null);
        JWPClassLoader loader = new JWPClassLoader(null, "aries.base.wrap.GenStmt", cw.toByteArray());
        Class<?> c = loader.loadClass("aries.base.wrap.GenStmt");
        assertSame(loader, c.getClassLoader());
        assertSame(StatementJWP.class, c.getSuperclass());
    }

    List<String> seen = new ArrayList<>();
    Object endThr;

    @Test
    void executeReportsStartAndEndAndFeedsCommitChecker() throws Exception {
        // start's second argument is a number that the expected list ties to the call: 2 for
        // executeUpdate, 1 for executeQuery, 3 for execute and 4 for executeBatch. start returns
        // "tok", and each end then reports that token and the session id.
        ProfileSQL.set((IProfileSQLStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IProfileSQLStatement.class}, (p, m, a) -> {
                    if (m.getName().equals("start")) {
                        seen.add("start " + a[1] + " " + a[2]);
                        return "tok";
                    }
                    if (m.getName().equals("end")) {
                        seen.add("end " + a[0] + " " + a[1]);
                        // The third argument of end is kept to check that the thrown SQLException
                        // is the one reported.
                        endThr = a[2];
                    }
                    return null;
                }), null, null);
        WrapperFactory.set((IWrapperFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWrapperFactory.class}, (p, m, a) -> {
                    seen.add(m.getName());
                    // Returning the first argument hands the real result set back unchanged, while
                    // the call is logged as "wrap" after the query's start.
                    return a[0];
                }));
        CommitChecker cc = new CommitChecker();
        ConnectionObject co = new ConnectionObject("h2");
        // This session id is the 7 that each end reports.
        co.dbSessionId = 7;
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:jwp")) {
            Stmt s = new Stmt();
            s.init(c.createStatement(), c, cc, co);
            s.executeUpdate("create table t(id int)");
            // A create statement leaves the checker clean, while the insert, even with a leading
            // space, marks it and stores its SQL text.
            assertFalse(cc.uncommitted);
            s.executeUpdate(" insert into t values(1)");
            assertTrue(cc.uncommitted);
            assertEquals(" insert into t values(1)", cc.sql);
            assertTrue(s.executeQuery("select id from t").next());
            SQLException e = assertThrows(SQLException.class, () -> s.execute("select * from nope"));
            assertSame(e, endThr);
            // Clearing the flag shows that the batch by itself sets it again.
            cc.uncommitted = false;
            s.addBatch("update t set id = 2");
            s.executeBatch();
            assertTrue(cc.uncommitted);
            s.close();
            assertEquals(List.of("start 2 create table t(id int)", "end tok 7", "start 2  insert into t values(1)",
                    "end tok 7", "start 1 select id from t", "wrap", "end tok 7", "start 3 select * from nope",
                    "end tok 7", "start 4 update t set id = 2", "end tok 7"), seen);
        } finally {
            ProfileSQL.set(null, null, null);
            WrapperFactory.set(null);
        }
    }
}
