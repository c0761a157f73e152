/*
 * No-op IProfileDeploy reached through one shared instance; deployWarStart returns null and the
 * other two hooks ignore their arguments.
 */
package aries.base.profile.dummy;

import aries.base.Parameter;
import aries.base.profile.IProfileDeploy;

public class ProfileDeployDummy implements IProfileDeploy {
    /**
     * Typed as the interface, so getInstance exposes only IProfileDeploy methods.
     */
    private static IProfileDeploy instance = new ProfileDeployDummy();

    public static IProfileDeploy getInstance() {
        return instance;
    }

    public Object deployWarStart(Parameter parameter) {
        return null;
    }

    public void deployWarEnd(Object returnValue, Object deployEventWithParameterAndReturn, Throwable throwable) {
    }

    public void deployDirectory(Object deploymentInfo, Object file) {
    }
}
