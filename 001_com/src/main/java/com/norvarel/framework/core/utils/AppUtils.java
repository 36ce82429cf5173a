package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norvarel.framework.core.common.App;

/**
 * Version of the running app, read from its package info.
 */
public class AppUtils {

    /**
     * 0 when the package info cannot be read.
     */
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * "" when the package info cannot be read.
     */
    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        Context context = App.get();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
