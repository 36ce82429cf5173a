package com.norvarel.qu.open.single;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.helper.WebViewHelper;
import com.norvarel.framework.core.common.App;

/**
 * Opens what a QR code names: a web page, or a game by its page (the QR's {@code url} param; no
 * game runtime ships with this app).
 */
public class QRuntime {

    private static final QRuntime INSTANCE = new QRuntime();

    public static QRuntime getInstance() {
        return INSTANCE;
    }

    /**
     * {@code extras} holds every param of the QR code.
     */
    public void openGame(String appId, String source, Bundle extras) {
        String url = extras.getString("url");
        if (TextUtils.isEmpty(url)) {
            Log.e("QRuntime", "no page for game " + appId + " from " + source);
            return;
        }
        openUrl(url, extras);
    }

    public void openUrl(String url, Bundle extras) {
        ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
        options.url = url;
        WebViewHelper.openWebView(App.get(), options);
    }
}
