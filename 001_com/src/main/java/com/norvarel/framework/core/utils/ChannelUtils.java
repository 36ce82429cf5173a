package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel (the "dtu"), shipped as the application meta-data {@code CHANNEL}.
 */
public class ChannelUtils {

    /**
     * "" when the manifest names no channel.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
