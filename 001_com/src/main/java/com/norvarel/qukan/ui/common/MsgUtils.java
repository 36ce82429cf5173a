package com.norvarel.qukan.ui.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Messages to the user as toasts, from any thread.
 */
public class MsgUtils {

    /** The kind of message. */
    public enum Type {
        ERROR
    }

    public static void show(Context context, final String message, Type type) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
