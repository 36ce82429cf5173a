package com.quaveza.gcenter.sdk.utils;

import android.os.Bundle;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * URL处理
 */
public class GCUrlUtil {

    /**
     * Always returns an entity with non-null params. For null or blank input, url stays null and
     * valid() is false.
     */
    public static Entity parse(String fullUrl) {
        Entity entity = new Entity();
        entity.params = new HashMap<>();
        if (fullUrl == null) {
            return entity;
        }
        fullUrl = fullUrl.trim();
        if (fullUrl.equals("")) {
            return entity;
        }
        // Split at the first "?" only: "a?x=1?y=2" gives url "a" and x→"1?y=2".
        String[] urlParts = fullUrl.split("\\?", 2);

        entity.url = urlParts[0];
        if (urlParts.length == 1) {
            // no get params, fast return.
            return entity;
        }

        String[] params = urlParts[1].split("&");
        for (String param : params) {
            // Split at the first "=" only: "k=a=b" gives "a=b". "k" and "k=" are skipped. A
            // repeated key keeps its last value. Keys are not decoded.
            String[] keyAndValue = param.split("=", 2);
            // KISS: we skip `key` without `value`.
            if (keyAndValue.length > 1 && !keyAndValue[1].isEmpty()) {
                entity.params.put(keyAndValue[0], decode(keyAndValue[1]));
            }
        }

        return entity;
    }

    /**
     * The one-argument decode uses the platform default charset. A value with a malformed escape,
     * such as a bare "%", is kept as it is.
     */
    static String decode(String value) {
        try {
            return URLDecoder.decode(value);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }


    /**
     * 解析实体
     */
    public static class Entity {
        private String url;
        private Map<String, String> params;

        /**
         * Never returns null; a missing key gives "".
         */
        public String getParam(String key) {
            if (this.params != null) {
                String value = this.params.get(key);
                if (value != null) {
                    return value;
                }
            }
            return "";
        }

        public Bundle getBundle() {
            Bundle bundle = new Bundle();
            // params must be non-null, as it is for entities from parse.
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            return bundle;
        }

        public Map<String, String> getMap() {
            return this.params;
        }

        private boolean containsParam(String key) {
            return params.containsKey(key);
        }

        /**
         * Never overwrites: an existing key keeps its first value.
         */
        public void put(String key, String value) {
            if (params == null) {
                params = new HashMap<>();
            }

            if (!containsParam(key)) {
                params.put(key, value);
            }
        }

        public boolean valid() {
            return !TextUtils.isEmpty(url);
        }

        /**
         * Keys and values are appended without encoding, in HashMap order rather than the input
         * order. Returns "" when url is empty.
         */
        public String getFullUrl() {
            StringBuilder sb = new StringBuilder();
            if (valid()) {
                sb.append(this.url);
                if (params != null && params.size() > 0) {
                    sb.append("?");
                    for (String key : params.keySet()) {
                        sb.append(key).append("=");
                        sb.append(params.get(key)).append("&");
                    }
                    // 去掉末尾多余的 &
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
            return sb.toString();
        }

        @Override
        public String toString() {
            return "Entity{" +
                    "url='" + url + '\'' +
                    ", params=" + params +
                    '}';
        }
    }
}
