package aries.core.field;

/**
 * Column names of the method stack table, in the order MethodStackCache fills the cells.
 */
public class MethodStackFields {
    public static final String[] names = {"key", "time", "name", "loader", "stack", "newStack"};
}
