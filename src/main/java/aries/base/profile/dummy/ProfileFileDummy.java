/*
 * No-op IProfileFile whose shared instance ignores both file open and file close notifications.
 */
package aries.base.profile.dummy;

import aries.base.profile.IProfileFile;

public class ProfileFileDummy implements IProfileFile {
    private static ProfileFileDummy instance = new ProfileFileDummy();

    public static ProfileFileDummy getInstance() {
        return instance;
    }

    public void openFile(Object o, Object file) {
    }

    public void closeFile(Object file) {
    }
}
