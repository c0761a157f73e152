/*
 * Paired start and end callbacks, each given a pipeline context and a message context as untyped
 * objects.
 */
package aries.base.profile;

public interface IProfileOSB {
    void start(Object pipelineContext, Object messageContext);

    void end(Object pipelineContext, Object messageContext);
}
