package com.norvarel.framework.core.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the ordered name/value list of a request: {@code init().append(k, v).build()}.
 */
public class NameValueUtils {

    private final List<NameValuePair> pairs = new ArrayList<>();

    public static NameValueUtils init() {
        return new NameValueUtils();
    }

    public NameValueUtils append(String name, String value) {
        pairs.add(new NameValuePair(name, value));
        return this;
    }

    /**
     * The pairs in the order appended, in a list the caller may add to.
     */
    public List<NameValuePair> build() {
        return pairs;
    }

    /**
     * One request parameter; a null value is kept as "".
     */
    public static class NameValuePair {

        private final String name;

        private final String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value == null ? "" : value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
