package com.norvarel.qukan.ui.imageloader.loader.glide.stat.cache;

import android.os.SystemClock;

import com.norvarel.qukan.ui.imageloader.model.ImageCacheInfo;
import com.norvarel.qukan.ui.imageloader.model.LoadStat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Start and end times of the image loads being timed, by URL. Thread-safe; a null URL is never timed.
 */
public class LoadStatCache {

    private static final Map<String, long[]> TIMES = Collections.synchronizedMap(new HashMap<String, long[]>());

    public static void put(String url, ImageCacheInfo info) {
        TIMES.put(url, new long[] { info.startTime, info.startTime });
    }

    /** Marks the end of the load of url. */
    public static void touch(String url) {
        long[] times = TIMES.get(url);
        if (times != null) {
            times[1] = SystemClock.elapsedRealtime();
        }
    }

    /** The stat of url (URL and duration), or null when it is not timed. */
    public static LoadStat get(String url) {
        long[] times = TIMES.get(url);
        return times == null ? null : new LoadStat().setUrl(url).setDuration(times[1] - times[0]);
    }

    public static void remove(String url) {
        TIMES.remove(url);
    }
}
