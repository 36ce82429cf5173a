/*
 * Posts each toast to the main looper so that callers on worker threads can show one; the toast is
 * made with the context from App.get().
 */
package com.norvarel.framework.ui.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norvarel.framework.core.common.App;

/**
 * Short toasts from any thread.
 */
public class ToastUtils {

    public static void show(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.get(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
