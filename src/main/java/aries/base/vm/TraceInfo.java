package aries.base.vm;

import java.lang.ref.WeakReference;

/**
 * A traced object, held weakly so tracing never keeps it alive, with its key and the link that
 * BucketOld threads through.
 */
public class TraceInfo {
    protected final WeakReference<Object> inner;
    public final long key;
    TraceInfo next;

    public TraceInfo(Object inner, long key) {
        this.inner = new WeakReference<Object>(inner);
        this.key = key;
    }

    /**
     * True while the traced object has not been collected or cleared.
     */
    public boolean isAlive() {
        return inner.get() != null;
    }

    /**
     * Drops the reference, so the entry reads as dead from then on.
     */
    public void clear() {
        inner.clear();
    }
}
