package com.norvarel.qu.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvarel.bridge.WebViewConfig;
import com.norvarel.bridge.base.JSApiResolver;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.apimodel.ResponseItem;
import com.norvarel.framework.core.utils.JSONUtils;

/**
 * The web container: one WebView showing the intent's {@link WebViewConfig#webviewUrl}, with the JS
 * bridge installed as {@code window.QBridge}. A page calls
 * {@code QBridge.call(api, argsJson, callback)}; the api runs through {@link JSApiResolver} and its
 * {@link ResponseItem} comes back on the UI thread as {@code callback({"errcode":…,"errmsg":…,"payload":…})}
 * evaluated in the page, {@code callback} being the name of one of the page's global functions
 * (none given, no answer).
 */
public class QWebViewActivity extends Activity implements HybridContext {

    public static final String BRIDGE_NAME = "QBridge";

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        applyStatusBar(intent);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return QWebViewActivity.this.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.addJavascriptInterface(new Bridge(new JSApiResolver(this)), BRIDGE_NAME);
        setContentView(webView);
        webView.loadUrl(intent.getStringExtra(WebViewConfig.webviewUrl));
    }

    /**
     * A translucent status bar, else (Android 5 and up) the custom tint: on Android 6 and up the
     * "M" tint with dark status bar icons.
     */
    private void applyStatusBar(Intent intent) {
        if (intent.getBooleanExtra(WebViewConfig.supportTranslucentStatusBar, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (intent.getBooleanExtra(WebViewConfig.supportCustomStatusBar, false)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean atLeastM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            int tint = intent.getIntExtra(atLeastM ? WebViewConfig.customStatusBarTintResourceM : WebViewConfig.customStatusBarTintResource, 0);
            if (tint != 0) {
                getWindow().setStatusBarColor(getResources().getColor(tint));
                if (atLeastM) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }

    /**
     * Whether this container handles {@code url} itself instead of loading it in the page; by
     * default every URL loads in place.
     */
    public boolean shouldOverrideUrlLoading(View webView, String url) {
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /**
     * The page's entry to the JS apis; called on the WebView's JS thread.
     */
    private class Bridge {

        private final JSApiResolver resolver;

        Bridge(JSApiResolver resolver) {
            this.resolver = resolver;
        }

        @JavascriptInterface
        public void call(String api, String argsJson, final String callback) {
            resolver.call(api, argsJson, new CompletionHandler<ResponseItem>() {
                @Override
                public void complete(ResponseItem result) {
                    if (TextUtils.isEmpty(callback)) {
                        return;
                    }
                    final String script = callback + "(" + JSONUtils.toJson(result) + ")";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript(script, null);
                        }
                    });
                }
            });
        }
    }
}
