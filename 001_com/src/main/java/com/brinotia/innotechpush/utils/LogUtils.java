package com.brinotia.innotechpush.utils;

import android.content.Context;
import android.util.Log;

/**
 * The push client's log; a message starts with the tag of its channel.
 */
public final class LogUtils {

    public static final String TAG_VIVO = "vivo_push: ";
    public static final String TAG_OPPO = "oppo_push: ";

    private static final String TAG = "Brinotia_Push";

    private LogUtils() {
    }

    public static void e(Context context, String msg) {
        Log.e(TAG, msg);
    }
}
