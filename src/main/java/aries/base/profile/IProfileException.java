/*
 * Reports a throwable to the profiler, alone or with an object.
 */
package aries.base.profile;

public interface IProfileException {
    void profile(Throwable thr);

    void profile(Object obj, Throwable thr);
}
