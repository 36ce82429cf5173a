package com.quaveza.gcenter.sdk.utils.hookhelp;

/**
 * Marks a process start so that the launch which follows is reported as a cold start.
 */
public class HandlerHookHelper {

    private static boolean coldStart;

    public static void markViaDataForColdStart() {
        coldStart = true;
    }

    /**
     * True for the first launch after the mark, false from then on.
     */
    public static boolean takeColdStart() {
        boolean cold = coldStart;
        coldStart = false;
        return cold;
    }
}
