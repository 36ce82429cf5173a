package com.norvarel.bridge.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvarel.bridge.BridgeAccess;
import com.norvarel.bridge.WebViewConfig;
import com.norvarel.bridge.base.model.ApiRequest;

/**
 * Opens a page in the host's web activity for the page's mode.
 */
public class WebViewHelper {

    /**
     * Logs and opens nothing when the host gives no activity for the mode.
     */
    public static void openWebView(Context context, ApiRequest.WebViewOptions options) {
        Class activityClass = BridgeAccess.getWebViewActivityClass(options.mode);
        if (activityClass == null) {
            Log.e("WebViewHelper", "no web activity for mode " + options.mode);
            return;
        }
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(WebViewConfig.webviewUrl, options.url);
        intent.putExtra(WebViewConfig.webviewMode, options.mode);
        intent.putExtra(WebViewConfig.supportCustomStatusBar, true);
        intent.putExtra(WebViewConfig.supportTranslucentStatusBar, options.translucentStatusBarEnable);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
