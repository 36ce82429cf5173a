package com.norvarel.framework.core.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON through Gson. Reading never throws: null, empty or malformed input gives null.
 */
public class JSONUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJson(json, (Type) cls);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            Log.w("JSONUtils", "not " + type + ": " + e);
            return null;
        }
    }

    /**
     * An empty list when the input is not a JSON array of {@code cls}.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> cls) {
        List<T> list = fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        return list == null ? new ArrayList<T>() : list;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
