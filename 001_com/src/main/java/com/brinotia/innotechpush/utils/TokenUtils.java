package com.brinotia.innotechpush.utils;

import android.content.Context;

import com.norvarel.framework.core.utils.PreferenceUtil;

/**
 * The guid the push server gave this device when it registered.
 */
public final class TokenUtils {

    private static final String KEY_GUID = "brinotia_push_guid";

    private TokenUtils() {
    }

    /** The stored guid, "" before the device has registered. */
    public static String getGuid(Context context) {
        return PreferenceUtil.getString(context, KEY_GUID, "");
    }

    public static void saveGuid(Context context, String guid) {
        PreferenceUtil.putObject(context, KEY_GUID, guid);
    }
}
