/*
 * WebView-related string keys and flag values, plus storage paths computed once when the class is
 * initialized.
 */
package com.norvarel.bridge;

import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;

public class WebViewConfig {

    /**
     * These fields are not final, so any code can reassign them and every later reader sees the
     * new value.
     */
    public static String supportCustomStatusBar = "webview_support_custom_status_bar";
    public static String supportTranslucentStatusBar = "webview_support_translucent_status_bar";
    public static String customStatusBarTintResource = "webview_custom_status_bar_tint_resource";
    public static String customStatusBarTintResourceM = "webview_custom_status_bar_tint_resource_m";
    public static String webviewUrl = "webview_url";
    public static String webviewMode = "webview_mode";
    public static String qappMode = "qapp";
    public static String qappStandaloneMode = "qapp_standalone";
    public static String enabledFlag = "1";
    public static String useQAppWebviewParam = "useQAppWebview=true";
    public static String qruntimeMode = "qruntime";
    public static String procStartTime = "proc_start_time";
    public static String procEndTime = "proc_end_time";

    /**
     * 外部存储下的 qk 根目录
     */
    public static final String STORAGE_ROOT = resolveStorageRoot();
    /**
     * Static fields initialize in textual order, so STORAGE_ROOT is already set here; a root of
     * /storage/emulated/0/qk gives /storage/emulated/0/qk/temp/.
     */
    public static final String TEMP_DIR = STORAGE_ROOT + "/temp/";

    @NonNull
    private static String resolveStorageRoot() {
        // Fallback kept if the external storage lookup throws; it has no leading separator, so it
        // is a relative path.
        String root = "mnt" + File.separator + "sdcard" + File.separator + "qk";
        try {
            root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qk";
        } catch (Exception e) {

        }
        return root;
    }
}
