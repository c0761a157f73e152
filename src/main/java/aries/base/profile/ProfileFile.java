/*
 * Forwards file open and close notifications to a replaceable IProfileFile, with ProfileFileDummy
 * in place at start and whenever set gets null. The two name constants match openFile and
 * closeFile.
 */
package aries.base.profile;

import aries.base.profile.dummy.ProfileFileDummy;

public class ProfileFile {

    public static final String METHOD_NAME_OPEN_FILE = "openFile";
    public static final String METHOD_NAME_CLOSE_FILE = "closeFile";

    /**
     * Assigned only by the static initializer and by set, and set never stores a null argument.
     */
    private static IProfileFile profile;

    static {
        profile = ProfileFileDummy.getInstance();
    }

    private ProfileFile() {
        // 不要
    }

    /**
     * プロファイラの設定。 このメソッドによって設定したプロファイラは以降の実行に反映される
     *
     * @param impl
     */
    public static void set(IProfileFile impl) {
        // A null argument reinstalls the dummy instead of clearing the delegate.
        if (impl == null) {
            profile = ProfileFileDummy.getInstance();
        } else {
            profile = impl;
        }
    }

    /**
     * ファイルのオープンをプロファイラへ通知する。
     *
     * @param obj
     * @param file
     */
    public static void openFile(Object obj, Object file) {
        if (profile != null) {
            profile.openFile(obj, file);
        }
    }

    /**
     * ファイルのクローズをプロファイラへ通知する。
     *
     * @param file
     */
    public static void closeFile(Object file) {
        if (profile != null) {
            profile.closeFile(file);
        }
    }
}
