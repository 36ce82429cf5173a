package com.norvarel.qu.open;

import android.os.Build;
import android.webkit.WebView;

/**
 * App-wide settings of the web container.
 */
public class QApp {

    /**
     * Lets desktop DevTools inspect the app's web pages (Android 4.4 and up).
     */
    public static void setWebDebuggable(boolean debuggable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
    }
}
