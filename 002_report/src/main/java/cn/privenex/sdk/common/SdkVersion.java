package cn.privenex.sdk.common;

/**
 * Version of the host shell app; empty when the host gives none.
 */
public final class SdkVersion {
    public static String shellVersion = "";

    private SdkVersion() {
    }
}
