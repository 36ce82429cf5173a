package cn.privenex.sdk.common;

/**
 * Device and app globals that error reports carry; null until the host fills them in.
 */
public final class CoreConstant {
    public static String DEVIMEI;
    public static String DEVIMSI;
    public static String DEVANDROIDID;
    public static String PKGID;
    public static String APP_VERSION_NAME;
    public static int APP_VERSION_CODE;

    private CoreConstant() {
    }
}
