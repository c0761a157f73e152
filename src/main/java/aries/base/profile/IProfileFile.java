/*
 * Hooks called when a file is opened and when it is closed.
 */
package aries.base.profile;

public interface IProfileFile {
    void openFile(Object o, Object file);

    void closeFile(Object file);
}
