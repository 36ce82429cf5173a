package com.quaveza.gcenter.sdk.utils;

import android.app.Activity;

import com.quaveza.gcenter.sdk.utils.permission.PermissionHelper;

/**
 * Takes the activity's permission answers to the permissions asked for by PermissionHelper.
 */
public class PermissionUtil {

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.handleResult(activity, requestCode, grantResults);
    }
}
