package com.norvarel.platform.log;

import android.util.Log;

/**
 * Platform log lines, written while the {@link LogUtils} switch is on.
 */
public class PlatformLog {

    private static final String TAG = "PlatformLog";

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (LogUtils.debug) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        LogUtils.log(tag, msg);
    }
}
