package aries.base.sql;

/**
 * A JDBC resource handed to ProfileSQL.addLeak to be checked for a missing close.
 */
public class LeakCheckObject {
}
