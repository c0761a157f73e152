/*
 * Forwards thread events to one replaceable IProfileThread implementation held in a static field.
 * The field starts as the shared ProfileThreadDummy, so calls do nothing until set installs
 * another implementation. Each static method passes its arguments unchanged to whichever
 * implementation is current.
 */
package aries.base.profile;

import aries.base.profile.dummy.ProfileThreadDummy;

/**
 * Thread event implements.
 */
public class ProfileThread {
    /**
     * Name and JVM descriptor pairs that match this class's static methods: profile taking a
     * String, profile taking a parent Thread, and end taking a Throwable.
     */
    public static final String PROFILE_METHOD = "profile";
    public static final String PROFILE_METHOD_SIGNATURE = "(Ljava/lang/Thread;Ljava/lang/String;)V";
    public static final String PROFILE_METHOD_FOR_IBM = "profile";
    public static final String PROFILE_METHOD_SIGNATURE_FOR_IBM = "(Ljava/lang/Thread;Ljava/lang/Thread;)V";
    public static final String END_METHOD = "end";
    public static final String END_METHOD_SIGNATURE = "(Ljava/lang/Thread;Ljava/lang/Throwable;)V";

    private static IProfileThread profile = ProfileThreadDummy.getInstance();

    private ProfileThread() {
    }

    public static void set(IProfileThread impl) {
        // Null resets the field to the no-op default, so profile is never null and the forwarders
        // below always have a target.
        if (impl == null) profile = ProfileThreadDummy.getInstance();
        else profile = impl;
    }

    public static void profile(Thread master, String threadName) {
        profile.profile(master, threadName);
    }

    public static void profile(Thread master, Thread parentThread) {
        profile.profile(master, parentThread);
    }

    public static void end(Thread thread, Throwable throwable) {
        profile.end(thread, throwable);
    }

}
