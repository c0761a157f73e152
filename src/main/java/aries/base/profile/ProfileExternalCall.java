/*
 * Static entry point for profiling external calls, forwarding start and end to a replaceable
 * IProfileExternalCall held in one static field. start forwards only when
 * StrictAssociateBaseConfigValueValidation.enable() is true and otherwise returns null. end always
 * forwards, so a null stat returned by start reaches the delegate when the caller passes it back.
 * The name and signature constants match the static start and end methods.
 */
package aries.base.profile;

import aries.base.Parameter;
import aries.base.StrictAssociateBaseConfigValueValidation;
import aries.base.profile.dummy.ProfileExternalCallDummy;

public class ProfileExternalCall {

    public static final String START = "start";
    public static final String END = "end";

    /**
     * JVM descriptor of start(byte, int, String, int, String, Parameter) returning Object; it must
     * stay in step with that method.
     */
    public static final String START_METHOD_SIGNATURE = "(BILjava/lang/String;ILjava/lang/String;Laries/base/Parameter;)Ljava/lang/Object;";
    public static final String END_METHOD_SIGNATURE = "(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Throwable;)V";

    /**
     * Starts as the dummy; set never stores null and puts the dummy back instead.
     */
    private static IProfileExternalCall profile;

    static {
        profile = ProfileExternalCallDummy.getInstance();
    }

    private ProfileExternalCall() {
        //不要
    }

    /**
     * プロファイラの設定。 このメソッドによって設定したプロファイラは以降の実行に反映される
     *
     * @param impl
     */
    public static void set(IProfileExternalCall impl) {
        if (impl == null) {
            profile = ProfileExternalCallDummy.getInstance();
        } else {
            profile = impl;
        }
    }

    // BYTECODE SETTING - START
    public static Object start(byte type, int originHash, String originFullDescriptor, int hash, String name, Parameter parameter) {
        if (StrictAssociateBaseConfigValueValidation.enable()) {
            return profile.start(type, originHash, originFullDescriptor, hash, name, parameter);
        }
        return null;
    }

    public static void end(Object returnValue, Object stat, Throwable throwable) {
        profile.end(returnValue, stat, throwable);
    }

    // BYTECODE SETTING - END
}
