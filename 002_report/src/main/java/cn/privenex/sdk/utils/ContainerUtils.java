/*
 * A null map counts as empty, so callers need no separate null check.
 */
package cn.privenex.sdk.utils;

import java.util.Map;

public final class ContainerUtils {
    private ContainerUtils() {
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
