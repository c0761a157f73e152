/*
 * Hooks around MongoDB operations and their cursors; cursorHasNext is given the hasNext result and
 * returns a boolean.
 */
package aries.base.profile;

public interface IProfileMongoDB {
    Object start(Object self, String methodName, int methodFullNameHash, String methodFullName, Object parameter);

    void end(Object stat, Throwable thr);

    void cursorOpen(Object cursor, Object resultSet);

    void cursorClose(Object cursor, Object resultSet);

    boolean cursorHasNext(boolean hasNext, Object cursor, Object resultSet);

    void cursorNext(Object cursor, Object resultSet);
}
