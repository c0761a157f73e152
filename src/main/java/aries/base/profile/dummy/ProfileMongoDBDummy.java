/*
 * No-op IProfileMongoDB with one shared instance. start returns null, end and the cursor open,
 * close and next hooks do nothing, and cursorHasNext returns the flag it is given.
 */
package aries.base.profile.dummy;

import aries.base.profile.IProfileMongoDB;

public class ProfileMongoDBDummy implements IProfileMongoDB {
    private static ProfileMongoDBDummy instance = new ProfileMongoDBDummy();

    public static ProfileMongoDBDummy getInstance() {
        return instance;
    }

    public Object start(Object self, String methodName, int methodFullNameHash, String methodFullName, Object parameter) {
        return null;
    }

    public void end(Object stat, Throwable thr) {
    }

    public void cursorOpen(Object cursor, Object resultSet) {
    }

    public void cursorClose(Object cursor, Object resultSet) {
    }

    /**
     * Passes hasNext straight through.
     */
    public boolean cursorHasNext(boolean hasNext, Object cursor, Object resultSet) {
        // For example, passing false returns false, whatever cursor or resultSet is given.
        return hasNext;
    }

    public void cursorNext(Object cursor, Object resultSet) {
    }
}
