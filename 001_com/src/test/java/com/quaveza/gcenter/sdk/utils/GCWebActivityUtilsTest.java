/*
 * Tests how web activities are picked and started. openWebPage chooses one of six activity classes
 * from the engine and the screen orientation, and it starts nothing when the URL is empty.
 * openQrGame reads the action and url of a qruntime link and starts a web activity from the
 * application. WebViewHelper.openWebView maps a mode number to an activity from the same set.
 */
package com.quaveza.gcenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norvarel.bridge.WebViewConfig;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.helper.WebViewHelper;
import com.norvarel.framework.core.common.App;
import com.quaveza.gcenter.sdk.activity.web.GCLandWebActivity;
import com.quaveza.gcenter.sdk.activity.web.GCLandX5WebActivity;
import com.quaveza.gcenter.sdk.activity.web.GCPortWebActivity;
import com.quaveza.gcenter.sdk.activity.web.GCPortX5WebActivity;
import com.quaveza.gcenter.sdk.activity.web.GCSensorWebActivity;
import com.quaveza.gcenter.sdk.activity.web.GCSensorX5WebActivity;
import com.quaveza.gcenter.sdk.model.WebPageOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCWebActivityUtilsTest {

    @Test
    public void openWebPagePicksTheActivityByEngineAndOrientation() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Rows are engines and columns are orientations. Row 0 holds the plain activities and row
        // 1 the X5 ones, and within a row orientations 0, 1 and 2 give sensor, landscape, then
        // portrait.
        Class<?>[][] expected = {{GCSensorWebActivity.class, GCLandWebActivity.class, GCPortWebActivity.class},
                {GCSensorX5WebActivity.class, GCLandX5WebActivity.class, GCPortX5WebActivity.class}};
        WebPageOption option = new WebPageOption();
        option.url = "https://h5.example/page";
        for (int engine = 0; engine < 2; engine++) {
            for (int orientation = 0; orientation < 3; orientation++) {
                // Only engines 0 and 2 are tried (engine * 2), and engine 2 selects the X5 row;
                // for example, engine 2 with orientation 1 must start GCLandX5WebActivity.
                option.engine = engine * 2;
                option.screenOrientation = orientation;
                GCWebActivityUtils.openWebPage(game, option);
                Intent intent = shadowOf(game).getNextStartedActivity();
                assertEquals(expected[engine][orientation].getName(), intent.getComponent().getClassName());
            }
        }
        // An empty URL starts no activity, so the next started activity is null.
        option.url = "";
        GCWebActivityUtils.openWebPage(game, option);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void qrCodesAndModesOpenThroughTheBridgeProvider() {
        Application app = RuntimeEnvironment.getApplication();
        App.init(app);
        // The start comes from the Application context, which has no task of its own, so the
        // intent must carry FLAG_ACTIVITY_NEW_TASK. The url parameter is percent-decoded into the
        // webviewUrl extra, and a web action opens the sensor activity.
        GCWebActivityUtils.openQrGame("qruntime://open?action=web&url=https%3A%2F%2Fh5.example%2Fqr");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GCSensorWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://h5.example/qr", intent.getStringExtra(WebViewConfig.webviewUrl));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A game action with a url opens that url. A game action without a url and an unknown
        // action such as pay start nothing, and the single null check after both calls covers
        // them.
        GCWebActivityUtils.openQrGame("qruntime://open?action=game&app_id=g1&source=qr&url=https%3A%2F%2Fh5.example%2Fgame");
        assertEquals("https://h5.example/game", shadowOf(app).getNextStartedActivity().getStringExtra(WebViewConfig.webviewUrl));
        GCWebActivityUtils.openQrGame("qruntime://open?action=game&app_id=g1");
        GCWebActivityUtils.openQrGame("qruntime://open?action=pay&url=https%3A%2F%2Fh5.example%2Fqr");
        assertNull(shadowOf(app).getNextStartedActivity());

        ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
        // Mode 2 opens the portrait activity and mode 1 the landscape one, the same classes
        // openWebPage picks for orientations 2 and 1.
        options.mode = 2;
        WebViewHelper.openWebView(app, options);
        assertEquals(GCPortWebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        options.mode = 1;
        WebViewHelper.openWebView(app, options);
        assertEquals(GCLandWebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
