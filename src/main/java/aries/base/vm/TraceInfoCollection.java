/*
 * Collection trace record keyed by BucketManager's collection counter, carrying stack, newStack
 * flag and application.
 */
package aries.base.vm;

public class TraceInfoCollection extends TraceInfo {
    /// reset stack.
    public boolean newStack;
    public StackTraceElement[] stack;
    public String application;

    public TraceInfoCollection(Object inner) {
        super(inner, BucketManager.getCollectionKey());
    }

}
