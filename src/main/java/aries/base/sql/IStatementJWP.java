package aries.base.sql;

import java.sql.Connection;
import java.sql.Statement;

/**
 * A generated statement wrapper; init runs before any other call.
 */
public interface IStatementJWP extends Statement {

	void init(Statement stmt, Connection connection, CommitChecker commitChecker, ConnectionObject con);
}
