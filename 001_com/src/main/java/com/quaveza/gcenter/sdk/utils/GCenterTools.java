/*
 * Helpers for a statistics id, daily play time kept in preferences, and URL query parsing.
 * storeUseTime and getTodayUseTime share two preference keys, a day-of-month and an accumulated
 * time, so stored time counts only while the saved day matches today's. url2map parses a URL the
 * same way as GCUrlUtil.parse but returns a flat map.
 */
package com.quaveza.gcenter.sdk.utils;

import android.content.Context;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;

import java.util.Calendar;
import java.util.HashMap;

public class GCenterTools {

    /**
     * 统计ID
     *
     * @return
     */
    public static String getTUid() {
        return getTUid(App.get());
    }

    public static String getTUid(Context context) {
        if (context == null) {
            // A null context gives "0" without calling InnoMain.
            return "0";
        }
        return InnoMain.loadTuid(context);
    }

    public static int getCurrentDay() {
        // Day of month, 1 to 31, in the default time zone; this is the only day value stored and
        // compared.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 保存使用时长
     *
     * @param useTime 使用时长
     */
    public static void storeUseTime(final long useTime) {
        // The work runs on a new thread, so storeUseTime returns before saving and an immediate
        // getTodayUseTime may not yet include useTime.
        Thread thread = new Thread() {
            public void run() {
                super.run();
                // One thread at a time reads and adds, so no stored time is lost.
                synchronized (GCenterTools.class) {
                    int day = GCenterTools.getCurrentDay();
                    int recordDay = PreferenceUtil.getInt(App.get(), "key_record_day");
                    // Same day adds, another day resets: saved day 5 with 300 and a call on day 5
                    // with 120 stores 420; the same call on day 6 stores day 6 and 120.
                    if (day == recordDay) {
                        long recordTime = PreferenceUtil.getLong(App.get(), "key_record_time");
                        recordTime = recordTime + useTime;
                        PreferenceUtil.putLong(App.get(), "key_record_time", recordTime);
                    } else {
                        PreferenceUtil.putInt(App.get(), "key_record_day", day);
                        PreferenceUtil.putLong(App.get(), "key_record_time", useTime);
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * 加载当天已玩游戏时间
     */
    public static Long getTodayUseTime() {
        try {
            // Gives 0 when nothing is stored, when the time stored is of another day, or when
            // reading throws.
            if (PreferenceUtil.getInt(App.get(), "key_record_day") != getCurrentDay()) {
                return 0L;
            }
            return PreferenceUtil.getLongOrDefault(App.get(), "key_record_time", 0L);
        } catch (Exception e) {
            return 0L;
        }
    }

    public static HashMap<String, String> url2map(String fullUrl) {
        HashMap<String, String> paramsMap = new HashMap<>();
        if (fullUrl == null) {
            return paramsMap;
        }
        fullUrl = fullUrl.trim();
        if (fullUrl.equals("")) {
            return paramsMap;
        }
        String[] urlParts = fullUrl.split("\\?", 2);
        // The base URL sits under the key "url"; a query parameter named url overwrites it, so
        // "a?url=b" maps url to "b".
        paramsMap.put("url", urlParts[0]);
        if (urlParts.length == 1) {
            // no get params, fast return.
            return paramsMap;
        }

        String[] params = urlParts[1].split("&");
        for (String param : params) {
            String[] keyAndValue = param.split("=", 2);
            // KISS: we skip `key` without `value`.
            if (keyAndValue.length > 1 && !keyAndValue[1].isEmpty()) {
                // Splits at the first "=", keeps the last of repeated keys, and keeps the raw
                // value when decoding fails.
                paramsMap.put(keyAndValue[0], GCUrlUtil.decode(keyAndValue[1]));
            }
        }

        return paramsMap;
    }
}
