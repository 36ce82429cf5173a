/*
 * Builds a JSON action record tagged with device code, tk, guid and a timestamp, and writes it
 * through Culog only when that class can be loaded. recordActionLog drives buildUserActionLog, and
 * the three static fields cache identifiers between calls; invalidateGuid clears the guid cache.
 */
package com.brinotia.innotechpush.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brinotia.innotechpush.BrinotiaPushMethod;
import com.quaveza.perfmonitor.qculog.Culog;

import org.json.JSONObject;

public class UserActionUtil {
    private static String sDeviceCode = "";
    private static String sTK = "";
    private static String sGuid = "";

    public static void recordActionLog(Context context, String actionLog) {
        try {
            // Touching the class forces it to load; if it is absent, a Throwable such as
            // NoClassDefFoundError is caught and nothing is written.
            Culog.class.getName();
        } catch (Throwable e) {
            Log.e("Brinotia_Push", "recordActionLog Culog not exist, return. " + e.getMessage());
            return;
        }

        try {
            // Any failure while writing is printed and swallowed instead of reaching the caller.
            Culog.ins.w(401, buildUserActionLog(context, actionLog, ""));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private static String buildUserActionLog(Context context, String actionLog, String classMl) {
        // With a null context nothing is refreshed and the last cached values, initially empty, go
        // into the record.
        if (context != null) {
            context = context.getApplicationContext();
            // The device code is fetched once and then reused; an empty result leaves it empty, so
            // the lookup is tried again next call.
            if (TextUtils.isEmpty(sDeviceCode)) {
                String imei = Utils.getIMEI(context);
                sDeviceCode = TextUtils.isEmpty(imei) ? "" : imei;
            }

            String tk = BrinotiaPushMethod.getTK(context);
            sTK = TextUtils.isEmpty(tk) ? "" : tk;
            try {
                // If getGuid throws, sGuid keeps its previous value rather than being cleared.
                String sguid = TokenUtils.getGuid(context);
                sGuid = TextUtils.isEmpty(sguid) ? "" : sguid;
            } catch (Exception exc) {
            }

        }

        JSONObject jsonObject = new JSONObject();
        // A null or empty actionLog leaves "action_log" out of the JSON entirely.
        if (!TextUtils.isEmpty(actionLog)) {
            try {
                jsonObject.put("action_log", actionLog);
            } catch (Exception e) {
            }
        }

        try {
            jsonObject.put("device_code", sDeviceCode);
            jsonObject.put("tk", sTK);
            jsonObject.put("guid", sGuid);
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("class_m_l", classMl);
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    public static void invalidateGuid() {
        sGuid = "";
    }
}
