package com.norvarel.framework.core.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device identifiers sent with requests.
 */
public class DeviceIdUtils {

    private static final String KEY_DEVICE_CODE = "key_device_code";

    /**
     * The device code ("dc"): made once on this install and kept in the preferences.
     */
    public static synchronized String getDeviceCode(Context context) {
        String code = PreferenceUtil.getString(context, KEY_DEVICE_CODE);
        if (TextUtils.isEmpty(code)) {
            code = UUID.randomUUID().toString();
            PreferenceUtil.putObject(context, KEY_DEVICE_CODE, code);
        }
        return code;
    }

    /**
     * The system's ANDROID_ID.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
