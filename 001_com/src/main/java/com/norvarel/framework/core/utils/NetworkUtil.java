/*
 * Reports whether the device is online and classifies its connection; both public methods read the
 * ConnectivityManager's active NetworkInfo through activeNetwork and treat a null or unconnected
 * network as offline.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * State of the active network.
 */
public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "none", "wifi", or the mobile generation: "2g", "3g", "4g", "5g".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected network that is not Wi-Fi lands here and is classed by its subtype: NR is
        // 5g, LTE is 4g, the five listed older radios are 2g, and every other subtype, known or
        // not, is 3g.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            default:
                return "3g";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        // The manager is looked up on each call, so each answer reflects the network active at
        // that moment.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
