/*
 * Static helpers that ask the PackageManager or ActivityManager on each call and cache nothing. A
 * failed lookup turns into null or 0 instead of an exception. Several helpers take their context
 * from App.get(), so they need the app's context set up first.
 */
package com.quaveza.gcenter.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.norvarel.framework.core.common.App;

/**
 * The app's package and manifest facts.
 */
public class GCenterAppTools {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for the basic package fields only. A NameNotFoundException gives null,
            // which the callers turn into 0 or null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // This reads the int versionCode field, which is deprecated from API 28 in favour of
        // getLongVersionCode.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Null when the manifest gives none.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    /**
     * The application's meta-data value as text (numbers and booleans arrive as such); null when
     * absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return null;
            }
            // String.valueOf turns an integer value 5 into "5" and a boolean into "true".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The name of this app's process {@code pid}; null when it is none of them.
     */
    public static String getProcessName(int pid) {
        ActivityManager manager = (ActivityManager) App.get().getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses is called twice, once for the null check and again for the loop.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static String getAppName(Context context) {
        // loadLabel returns a CharSequence, which String.valueOf turns into a String. It falls
        // back to the package name when the application has no label.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static boolean isAppLandScape() {
        // The current configuration is read on each call, so the answer follows a rotation.
        // ORIENTATION_UNDEFINED counts as not landscape.
        return App.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
