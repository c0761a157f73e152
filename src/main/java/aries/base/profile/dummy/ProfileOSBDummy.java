/*
 * No-op IProfileOSB; its shared instance ignores the pipeline and message contexts handed to start
 * and end.
 */
package aries.base.profile.dummy;

import aries.base.profile.IProfileOSB;

public class ProfileOSBDummy implements IProfileOSB {
    private static ProfileOSBDummy instance = new ProfileOSBDummy();

    public static ProfileOSBDummy getInstance() {
        return instance;
    }

    public void start(Object pipelineContext, Object messageContext) {
    }

    public void end(Object pipelineContext, Object messageContext) {
    }
}
