package com.norvarel.platform.log;

import android.util.Log;

/**
 * Error log of the platform.
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
