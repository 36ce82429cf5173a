// STAND-IN for the Inno anti-fraud SDK (com.inno, the maker's group's private SDK, not served).
package com.inno.innosdk.pb;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.inno.innosecure.InnoSecureUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's device id and device info. The id (tuid) is derived from ANDROID_ID, so it is stable on a device; the
 * info is a JSON string of the device, the tuid, the app's cid and the values the app handed in.
 */
public class InnoMain {

    private static final Map<String, Object> values = new HashMap<>();

    public static String loadTuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(("tuid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static synchronized String loadInfo(Context context) {
        JSONObject info = new JSONObject(values);
        try {
            info.put("tuid", loadTuid(context)).put("cid", InnoSecureUtils.getCid()).put("brand", Build.BRAND)
                    .put("model", Build.MODEL).put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info.toString();
    }

    public static synchronized void changeValueMap(Map<String, Object> map) {
        values.putAll(map);
    }
}
