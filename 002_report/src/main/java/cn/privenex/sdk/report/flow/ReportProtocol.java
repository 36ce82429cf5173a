package cn.privenex.sdk.report.flow;

/**
 * The number encoding of the report payload, which has no separators: one hex digit giving how
 * many hex digits follow, then the value in lower-case hex (as unsigned 32 bits). 0 is "10",
 * 300 is "312c".
 */
public final class ReportProtocol {
    private ReportProtocol() {
    }

    public static String encodeToHexString(int value) {
        String hex = Integer.toHexString(value);
        return Integer.toHexString(hex.length()) + hex;
    }
}
