package com.brinotia.innotechpush.utils;

import android.Manifest;
import android.content.Context;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;

public final class Utils {

    private Utils() {
    }

    /**
     * The device id of the phone; "" without READ_PHONE_STATE or when the system refuses it, null
     * when the phone has none.
     */
    public static String getIMEI(Context context) {
        try {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PermissionChecker.PERMISSION_GRANTED) {
                return "";
            }
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
