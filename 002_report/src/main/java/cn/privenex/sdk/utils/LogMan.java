/*
 * Writes messages to Android's log at info level under the caller's tag.
 */
package cn.privenex.sdk.utils;

import android.util.Log;

public final class LogMan {
    private LogMan() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
