package cn.privenex.sdk.utils;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * The version number inside {@code version}: from its first digit, the run of digits and dots,
     * with doubled dots made single and trailing dots dropped; "" for null or when there is none.
     */
    public static String TrimVersion(String version) {
        if (version == null) {
            return "";
        }
        int start = 0;
        while (start < version.length() && !Character.isDigit(version.charAt(start))) {
            start++;
        }
        int end = start;
        while (end < version.length() && (Character.isDigit(version.charAt(end)) || version.charAt(end) == '.')) {
            end++;
        }
        String v = version.substring(start, end).replaceAll("\\.{2,}", ".");
        while (v.endsWith(".")) {
            v = v.substring(0, v.length() - 1);
        }
        return v;
    }
}
