package cn.privenex.sdk.utils;

import android.content.Context;

public final class ContextUtils {
    private ContextUtils() {
    }

    /** The running application, asked of the process's ActivityThread; null when there is none. */
    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
