package com.norvarel.qu.open;

/**
 * The web container for pages asking for the X5 engine; the X5 SDK is not served, so it runs on
 * the system WebView like {@link QWebViewActivity}.
 */
public class QX5WebViewActivity extends QWebViewActivity {
}
