/*
 * Hooks for the start and end of a WAR deployment, and for deploying a directory.
 */
package aries.base.profile;

import aries.base.Parameter;

public interface IProfileDeploy {
    Object deployWarStart(Parameter parameter);

    void deployWarEnd(Object returnValue, Object deployEventWithParameterAndReturn, Throwable throwable);

    void deployDirectory(Object deploymentInfo, Object file);
}
