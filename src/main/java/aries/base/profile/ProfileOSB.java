/*
 * Relays the start and end of a step, each with its pipeline and message contexts, to a
 * replaceable IProfileOSB. The delegate defaults to ProfileOSBDummy and is reset to it when set
 * gets null.
 */
package aries.base.profile;

import aries.base.profile.dummy.ProfileOSBDummy;

public class ProfileOSB {

    public static final String METHOD_NAME_START = "start";
    public static final String METHOD_NAME_END = "end";

    private static IProfileOSB profile = ProfileOSBDummy.getInstance();

    /** コンストラクタ(未使用) */
    private ProfileOSB() {
        // 不要
    }

    /**
     * プロファイラの設定。 このメソッドによって設定したプロファイラは以降の実行に反映される
     *
     * @param impl
     */
    public static void set(IProfileOSB impl) {
        if (impl == null) {
            profile = ProfileOSBDummy.getInstance();
        } else {
            profile = impl;
        }
    }
    public static void start(Object pipelineContext, Object messageContext) {
        profile.start(pipelineContext, messageContext);
    }

    /**
     * Takes the same two contexts as start; no stat object links the pair.
     */
    public static void end(Object pipelineContext, Object messageContext) {
        profile.end(pipelineContext, messageContext);
    }


}
