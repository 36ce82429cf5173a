package com.norvarel.platform.log;

import android.util.Log;

/**
 * The shared debug switch of the platform logs: debug and info lines are written only while it is
 * on; errors always.
 */
public class LogUtils {

    static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void error(String msg) {
        Log.e("LogUtils", msg);
    }
}
