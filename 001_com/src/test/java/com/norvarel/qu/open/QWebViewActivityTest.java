/*
 * Tests web pages hosted in QWebViewActivity subclasses. page builds every intent, with the URL
 * stored under WebViewConfig.webviewUrl. The first test opens GoddessActivity and takes the object
 * registered under BRIDGE_NAME. It calls that object's call method by reflection from another
 * thread, as a page script would, then idles the main looper and reads the answer script evaluated
 * in the page. The second test checks URL routing in GCPayActivity's WebViewClient, and checks
 * that back in GCPortWebActivity walks the history before finishing.
 */
package com.norvarel.qu.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import com.norvarel.bridge.WebViewConfig;
import com.norvarel.bridge.base.JSApiResolver;
import com.quaveza.gcenter.sdk.activity.GCPayActivity;
import com.quaveza.gcenter.sdk.activity.web.GCPortWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import demo.GoddessActivity;
import demo.GoddessJSApi;

@RunWith(RobolectricTestRunner.class)
public class QWebViewActivityTest {

    private static Intent page(Class<?> activity, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra(WebViewConfig.webviewUrl, url);
    }

    @Test
    public void aPageCallThroughTheBridgeIsAnsweredInThePageOnTheUiThread() throws Exception {
        JSApiResolver.registerApiHandler(GoddessJSApi.class);
        // as JSBridge.openAlphaWebview starts it
        Intent intent = page(GoddessActivity.class, "https://h5.example/goddess.html").putExtra(WebViewConfig.webviewMode, 2)
                .putExtra(WebViewConfig.supportCustomStatusBar, true).putExtra(WebViewConfig.supportTranslucentStatusBar, false);
        GoddessActivity activity = Robolectric.buildActivity(GoddessActivity.class, intent).setup().get();
        // In mode 2 with a custom status bar, the page is loaded from the URL extra and the
        // WebView background is transparent.
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("https://h5.example/goddess.html", web.getLastLoadedUrl());
        assertEquals(Color.TRANSPARENT, web.getBackgroundColor());

        final Object bridge = web.getJavascriptInterface(QWebViewActivity.BRIDGE_NAME);
        // The bridge's class is reached only through the returned object, so call is looked up by
        // reflection. Android exposes only methods carrying @JavascriptInterface to page scripts.
        final Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        assertTrue(call.isAnnotationPresent(JavascriptInterface.class));
        // setAccessible lets invoke reach call even when the bridge's class is not public.
        call.setAccessible(true);
        // Calls the bridge off the main thread, as the WebView does. join waits for the call to
        // finish, and only the idle that follows runs the answer it posted to the UI thread.
        Thread jsThread = new Thread(() -> {
            try {
                call.invoke(bridge, "close", "{}", "onAnswer");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        jsThread.start();
        jsThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is wrapped in the callback name given as the third argument. No handler
        // answers "close", so errcode is -1.
        assertEquals("onAnswer({\"errcode\":-1,\"errmsg\":\"api not found: close\"})", web.getLastEvaluatedJavascript());
    }

    @Test
    public void urlsGoThroughTheHookAndBackWalksTheHistoryFirst() {
        GCPayActivity pay = Robolectric.buildActivity(GCPayActivity.class, page(GCPayActivity.class, "https://pay.example/order")).setup().get();
        WebViewClient client = shadowOf(pay.webView).getWebViewClient();
        // An https URL is left to the WebView (false), and the pay page stays open.
        assertFalse(client.shouldOverrideUrlLoading(pay.webView, "https://pay.example/next"));
        assertFalse(pay.isFinishing());
        // A non-http scheme is taken over (true): it is started as an activity with that URL as
        // its data, and the pay page finishes.
        assertTrue(client.shouldOverrideUrlLoading(pay.webView, "weixin://wap/pay?prepay=1"));
        assertEquals("weixin://wap/pay?prepay=1", shadowOf(pay).getNextStartedActivity().getDataString());
        assertTrue(pay.isFinishing());

        GCPortWebActivity activity = Robolectric.buildActivity(GCPortWebActivity.class, page(GCPortWebActivity.class, "https://h5.example/a")).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        // With history present, back calls goBack once and keeps the activity open; without
        // history, back finishes the activity.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
