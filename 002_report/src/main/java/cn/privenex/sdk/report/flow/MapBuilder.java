package cn.privenex.sdk.report.flow;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a parameter map that keeps the order of its puts. */
public class MapBuilder {
    private final Map<String, String> map = new LinkedHashMap<>();

    public MapBuilder put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return map;
    }
}
