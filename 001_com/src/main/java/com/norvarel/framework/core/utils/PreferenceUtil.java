package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value storage of the app: one SharedPreferences file on the application context, so every
 * class reads what another wrote. A getter whose key holds another type gives its default.
 */
public class PreferenceUtil {

    private static final String FILE = "gc_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Stores {@code value} as its runtime type: Boolean, Integer, Long, Float or String; anything
     * else is stored as its String.valueOf. A null value removes the key.
     */
    public static void putObject(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Reads {@code key} as the type of {@code defaultValue} (Boolean, Integer, Long, Float,
     * otherwise String).
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        try {
            if (defaultValue instanceof Boolean) {
                return prefs.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return prefs.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return prefs.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return prefs.getFloat(key, (Float) defaultValue);
            }
            return prefs.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putObject(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        putObject(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        putObject(context, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return (String) getParam(context, key, defaultValue);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return (Boolean) getParam(context, key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return (Integer) getParam(context, key, defaultValue);
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static long getLongOrDefault(Context context, String key, long defaultValue) {
        return (Long) getParam(context, key, defaultValue);
    }

    public static long getLong(Context context, String key) {
        return getLongOrDefault(context, key, 0L);
    }
}
