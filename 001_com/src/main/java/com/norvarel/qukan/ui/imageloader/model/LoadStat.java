/*
 * Collects the figures of one image load through chained setters and turns them into a string map
 * for the tracker. toReport writes every field under a snake_case key, adds the command under
 * "cmd", then drops entries whose value is null. Unset strings are therefore absent, while
 * duration, width and height always appear, as 0 when never set.
 */
package com.norvarel.qukan.ui.imageloader.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of one image load, turned into a tracker report.
 */
public class LoadStat {

    private String url;
    private long duration;
    private String code;
    private String cacheFlag;
    private String error;
    private int width;
    private int height;
    private String fragmentPath;

    public LoadStat setUrl(String url) {
        this.url = url;
        return this;
    }

    public LoadStat setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public LoadStat setCode(String code) {
        this.code = code;
        return this;
    }

    /** "1" loaded, "0" failed. */
    public LoadStat setCacheFlag(String cacheFlag) {
        this.cacheFlag = cacheFlag;
        return this;
    }

    public LoadStat setError(String error) {
        this.error = error;
        return this;
    }

    public LoadStat setWidth(int width) {
        this.width = width;
        return this;
    }

    public LoadStat setHeight(int height) {
        this.height = height;
        return this;
    }

    public LoadStat setFragmentPath(String fragmentPath) {
        this.fragmentPath = fragmentPath;
        return this;
    }

    /** The fields that are set, as strings, with the tracker command under "cmd". */
    public Map<String, String> toReport(int cmd) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", String.valueOf(cmd));
        map.put("url", url);
        map.put("duration", String.valueOf(duration));
        map.put("code", code);
        map.put("cache_flag", cacheFlag);
        map.put("error", error);
        map.put("width", String.valueOf(width));
        map.put("height", String.valueOf(height));
        map.put("fragment_path", fragmentPath);
        // Removing through values() deletes whole entries; e.g. with only url set, the map keeps
        // cmd, url, duration, width and height.
        map.values().removeAll(Collections.singleton(null));
        return map;
    }
}
