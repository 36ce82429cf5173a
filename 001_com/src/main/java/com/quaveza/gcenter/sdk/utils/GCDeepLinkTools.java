/*
 * Starts DeepLinkActivity in a new task, optionally with a URL as its intent data; failures are
 * logged, not thrown.
 */
package com.quaveza.gcenter.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.platform.log.Logger;
import com.quaveza.gcenter.sdk.activity.DeepLinkActivity;

/**
 * deeplink工具
 */
public class GCDeepLinkTools {

    private static final String TAG = GCDeepLinkTools.class.getSimpleName();

    /**
     * 启动DeepLinkActivity
     *
     * @param context
     */
    public static void startDeepLinkActivity(Context context) {
        // A null URL leaves the intent without data.
        startDeepLinkActivity(context, null);
    }

    /**
     * 启动DeepLinkActivity
     *
     * @param context
     * @param url     指定跳转链接
     */
    public static void startDeepLinkActivity(Context context, String url) {
        Intent intent = new Intent(context, DeepLinkActivity.class);
        // Covers both Uri.parse and startActivity, so an exception from either step is only
        // logged.
        try {
            if (!TextUtils.isEmpty(url)) {
                intent.setData(Uri.parse(url));
            }
            // setFlags replaces any flags already set; FLAG_ACTIVITY_NEW_TASK lets a non-Activity
            // context, such as the application, start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, "deep start fail " + url);
        }
    }
}
