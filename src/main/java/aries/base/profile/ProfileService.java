/*
 * Static bridge for service profiling that forwards to a replaceable IProfileService, which
 * defaults to ProfileServiceDummy. Both start overloads forward only when
 * StrictAssociateBaseConfigValueValidation.enable() is true and otherwise return null. The
 * returned stat goes back into end, reject, rboolean, rint or rObject, and none of these check the
 * flag. The guid, user and client IP wrappers come in parameter and return-value forms. The
 * return-value forms take the method hash last and move it to the front when calling the delegate.
 * Each name and signature constant matches a static method here.
 */
package aries.base.profile;

import aries.base.Parameter;
import aries.base.StrictAssociateBaseConfigValueValidation;
import aries.base.profile.dummy.ProfileServiceDummy;

public class ProfileService {

    public static final String START_METHOD = "start";
    public static final String END_METHOD = "end";
    public static final String REJECT_METHOD = "reject";
    /**
     * These are the short static wrapper names, not the interface names returnBoolean, returnInt
     * and returnObject.
     */
    public static final String RETURN_BOOLEAN_METHOD = "rboolean";
    public static final String RETURN_INT_METHOD = "rint";
    public static final String RETURN_OBJECT = "rObject";

    public static final String GUID_BY_PARAMETER = "setGuidByParameter";
    public static final String GUID_BY_PARAMETER_SIGNATURE  = "(ILjava/lang/String;Laries/base/Parameter;)V";
    public static final String GUID_BY_RETURN = "setGuidByReturn";
    /**
     * Descriptor for setGuidByReturn(String, Object, int); the USERID and CLIENT_IP return
     * descriptors have the same shape.
     */
    public static final String GUID_BY_RETURN_SIGNATURE  = "(Ljava/lang/String;Ljava/lang/Object;I)V";
    public static final String USERID_BY_PARAMETER = "setUserByParameter";
    public static final String USERID_BY_PARAMETER_SIGNATURE  = "(ILjava/lang/String;Laries/base/Parameter;)V";
    public static final String USERID_BY_RETURN = "setUserByReturn";
    public static final String USERID_BY_RETURN_SIGNATURE  = "(Ljava/lang/String;Ljava/lang/Object;I)V";
    public static final String CLIENT_IP_BY_PARAMETER = "setClientIpByParameter";
    public static final String CLIENT_IP_BY_PARAMETER_SIGNATURE = "(ILjava/lang/String;Laries/base/Parameter;)V";
    public static final String CLIENT_IP_BY_RETURN = "setClientIpByReturn";
    public static final String CLIENT_IP_BY_RETURN_SIGNATURE = "(Ljava/lang/String;Ljava/lang/Object;I)V";
    public static final String GUID_BY_HTTP = "sendGuidByHttp";
    public static final String GUID_BY_HTTP_SIGNATURE  = "(ILjava/lang/String;Laries/base/Parameter;)V";

    /**
     * Starts as the dummy; set never stores a null argument.
     */
    private static IProfileService profile = ProfileServiceDummy.getInstance();

    private ProfileService() {
        //不要
    }

    /**
     * プロファイラの設定。 このメソッドによって設定したプロファイラは以降の実行に反映される
     *
     * @param impl
     */
    public static void set(IProfileService impl) {
        if (impl == null) {
            profile = ProfileServiceDummy.getInstance();
        } else {
            profile = impl;
        }
    }

    // BYTECODE SETTING - START
    public static Object start(int nameHash, String nameFullDescriptor, Object request, Object response) {
        // When disabled, start returns null without touching the delegate, so a later end gets
        // that null stat if the caller passes it back.
        if (StrictAssociateBaseConfigValueValidation.enable()) {
            return profile.start(nameHash, nameFullDescriptor, request, response);
        }
        return null;
    }
    public static void end(Object profileStat, Throwable thr) {
        profile.end(profileStat, thr);
    }
    public static Object start(int originNameHash, String originNameFullDescriptor, int nameHash, String nameFullDescriptor, Parameter parameter) {
        if (StrictAssociateBaseConfigValueValidation.enable()) {
            return profile.start(originNameHash, originNameFullDescriptor, nameHash, nameFullDescriptor, parameter);
        }
        return null;
    }
    /**
     * rtn is passed first, as the delegate's returnValue argument.
     */
    public static void end(Object rtn, Object stat, Throwable throwable) {
        profile.end(rtn, stat, throwable);
    }

    public static boolean reject(Object stat) {
        return profile.reject(stat);
    }

    /**
     * rboolean, rint and rObject call returnBoolean, returnInt and returnObject with the same stat
     * and return the result unchanged.
     */
    public static boolean rboolean(Object stat) {
        return profile.returnBoolean(stat);
    }

    public static int rint(Object stat) {
        return profile.returnInt(stat);
    }

    public static Object rObject(Object stat) {
        return profile.returnObject(stat);
    }

    // BYTECODE SETTING - END
    public static void setGuidByParameter(int nameHash, String nameFullDescriptor, Parameter parameter) {
        profile.setGuidByParameter(nameHash, nameFullDescriptor, parameter);
    }
    /**
     * Arguments are reordered, so setGuidByReturn(desc, value, 42) calls
     * profile.setGuidByReturn(42, desc, value).
     */
    public static void setGuidByReturn(String nameFullDescriptor, Object returnValue, int nameHash) {
        profile.setGuidByReturn(nameHash, nameFullDescriptor, returnValue);
    }
    public static void setUserByParameter(int nameHash, String nameFullDescriptor, Parameter parameter) {
        profile.setUserByParameter(nameHash, nameFullDescriptor, parameter);
    }
    public static void setUserByReturn(String nameFullDescriptor, Object returnValue, int nameHash) {
        profile.setUserByReturn(nameHash, nameFullDescriptor, returnValue);
    }
    public static void setClientIpByParameter(int nameHash, String nameFullDescriptor, Parameter parameter) {
        profile.setClientIpByParameter(nameHash, nameFullDescriptor, parameter);
    }
    public static void setClientIpByReturn(String nameFullDescriptor, Object returnValue, int nameHash) {
        profile.setClientIpByReturn(nameHash, nameFullDescriptor, returnValue);
    }
    /**
     * Like the other wrappers after the BYTECODE SETTING block, this is not gated by enable().
     */
    public static void sendGuidByHttp(int nameHash, String nameFullDescriptor, Parameter parameter) {
        profile.sendGuidByHttp(nameHash, nameFullDescriptor, parameter);
    }
}
