package com.galroto.ctf.base.profiler;

/**
 * Holds whether query profiling is on. The JDBC wrappers read it on every execute.
 */
public class ProfileObject {

    private static volatile boolean smQueryProfilingEnabled = false;

    private ProfileObject() {
    }

    public static boolean isQueryProfilingEnabled() {
        return smQueryProfilingEnabled;
    }

    public static void setQueryProfilingEnabled(boolean enabled) {
        smQueryProfilingEnabled = enabled;
    }
}
