package com.quaveza.perfmonitor.qculog;

import android.util.Log;

/**
 * The client user log: each record goes to the warning log, led by its code (401 a user action).
 */
public final class Culog {

    public static final Culog ins = new Culog();

    private static final String TAG = "Culog";

    private Culog() {
    }

    public void w(int code, String log) {
        Log.w(TAG, code + " " + log);
    }
}
