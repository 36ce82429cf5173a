/*
 * Opens web pages and games for the SDK. The account, feedback and teen-mode pages build a URL
 * from GCBuildConfigManager values and hand it to WebViewHelper. The pay and sensor pages, and
 * openWebPage, start one of the SDK's web activities directly with the same set of intent extras:
 * URL, mode, custom status bar, translucency and two fixed tint colors. openQrGame parses a URL
 * with GCUrlUtil and dispatches to QRuntime by its action parameter. Methods taking a context do
 * nothing when it, or the options they check, are null.
 */
package com.quaveza.gcenter.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norvarel.bridge.WebViewConfig;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.helper.WebViewHelper;
import com.norvarel.qu.open.single.QRuntime;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.activity.GCPayActivity;
import com.quaveza.gcenter.sdk.activity.web.GCLandWebActivity;
import com.quaveza.gcenter.sdk.activity.web.GCLandX5WebActivity;
import com.quaveza.gcenter.sdk.activity.web.GCPortWebActivity;
import com.quaveza.gcenter.sdk.activity.web.GCPortX5WebActivity;
import com.quaveza.gcenter.sdk.activity.web.GCSensorWebActivity;
import com.quaveza.gcenter.sdk.activity.web.GCSensorX5WebActivity;
import com.quaveza.gcenter.sdk.common.GCHosts;
import com.quaveza.gcenter.sdk.model.WebPageOption;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

/**
 * webActivity启动工具
 *
 */
public class GCWebActivityUtils {


    /**
     * 金币账户页
     *
     * @param activity
     */
    public static void openCoinAccountCenter(Activity activity) {
        if (activity != null) {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            // Adds the native id as app_id after a fixed "?".
            options.url = GCHosts.COIN_CENTER_URL + "?app_id=" + GCBuildConfigManager.getNativeId();
            WebViewHelper.openWebView(activity, options);
        }
    }

    /**
     * 帮助反馈页
     *
     * @param activity
     */
    public static void openFeedBackCenter(Activity activity) {
        if (activity != null) {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            // Three parameters in fixed order: a constant channel, the account id as app_name and
            // the Chinese app name as chinese_name.
            String params = "channel=game_center&app_name=" + GCBuildConfigManager.getAppAccountId() + "&chinese_name=" + GCBuildConfigManager.getAppNameCn();
            options.url = GCHosts.FEED_BACK_URL + "?" + params;
            WebViewHelper.openWebView(activity, options);
        }
    }


    /**
     * 支付页
     *
     * @param activity 上下文
     * @param options  参数
     */
    public static void openPayActivity(Context activity, ApiRequest.WebViewOptions options) {
        if (activity != null && options != null) {
            // The null check repeats in openWebActivity; GCPayActivity receives the same extras as
            // any other web page opened there.
            openWebActivity(activity, options, GCPayActivity.class);
        }
    }

    /**
     * 传感器页
     *
     * @param activity 上下文
     * @param options  参数
     */
    public static void openSensorWebActivity(Context activity, ApiRequest.WebViewOptions options) {
        if (activity != null && options != null) {
            openWebActivity(activity, options, GCSensorWebActivity.class);
        }
    }

    /**
     * 青少年模式页
     *
     * @param activity
     */
    public static void openTeenagerWebActivity(Context activity) {
        if (activity != null) {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            // t carries the current time in milliseconds, so the URL differs on each call; page is
            // the simple class name of the given context, such as an activity's name.
            options.url = "https://identify.gamecenter.example/identify/teenMode.html" + "?" + "t=" + System.currentTimeMillis() + "&" + "app_name=" + GCBuildConfigManager.getAppAccountId() + "&" + "platform=" + GCBuildConfigManager.getAppPlatform() + "&page=" + activity.getClass().getSimpleName() + "&source=" + GCBuildConfigManager.getGameSource();
            WebViewHelper.openWebView(activity, options);
        }
    }

    /**
     * 青少年模式页
     *
     * @param activity
     */
    public static void openTeenagerWebActivity(Context activity, String html) {
        if (activity != null) {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            // Chooses the separator: "a.html" becomes "a.html?t=...", while "a.html?x=1" becomes
            // "a.html?x=1&t=...".
            if (html.contains("?")) {
                html = html + "&";
            } else {
                html = html + "?";
            }
            options.url = html + "t=" + System.currentTimeMillis() + "&" + "app_name=" + GCBuildConfigManager.getAppAccountId() + "&" + "platform=" + GCBuildConfigManager.getAppPlatform() + "&page=" + activity.getClass().getSimpleName() + "&source=" + GCBuildConfigManager.getGameSource();
            WebViewHelper.openWebView(activity, options);
        }
    }


    /**
     * Shared by the pay and sensor openers; only the URL, mode and translucency come from options,
     * while the custom status bar flag and both tint colors are fixed.
     */
    private static void openWebActivity(Context context, ApiRequest.WebViewOptions options, Class<?> activityClass) {
        if (context != null && options != null) {
            Intent intent = new Intent(context, activityClass);
            intent.putExtra(WebViewConfig.webviewUrl, options.url);
            intent.putExtra(WebViewConfig.webviewMode, options.mode);
            intent.putExtra(WebViewConfig.supportCustomStatusBar, true);
            intent.putExtra(WebViewConfig.supportTranslucentStatusBar, options.translucentStatusBarEnable);
            intent.putExtra(WebViewConfig.customStatusBarTintResource, R.color.gc_q_bg_system_bar);
            intent.putExtra(WebViewConfig.customStatusBarTintResourceM, R.color.gc_q_white_ff);
            context.startActivity(intent);
        }
    }

    /**
     * 打开轻游戏
     *
     * @param qrUrl
     */
    public static void openQrGame(String qrUrl) {
        // A null or empty qrUrl gives an entity with no params, so neither branch runs; getParam
        // returns "" for missing keys.
        GCUrlUtil.Entity entity = GCUrlUtil.parse(qrUrl);
        // Example: "x?action=game&app_id=12&source=qr" calls openGame("12", "qr", bundle), where
        // the bundle holds all three parsed params, action included. Any action other than game or
        // web does nothing.
        if ("game".equals(entity.getParam("action"))) {
            QRuntime.getInstance().openGame(entity.getParam("app_id"), entity.getParam("source"), entity.getBundle());
        } else if ("web".equals(entity.getParam("action"))) {
            QRuntime.getInstance().openUrl(entity.getParam("url"), entity.getBundle());
        }
    }

    /**
     * 打开网页
     *
     * @param context
     * @param option
     */
    public static void openWebPage(Context context, WebPageOption option) {
        // Picks one of six activities: engine 2 selects the X5 group, any other engine the plain
        // one; within each group, screenOrientation 2 means portrait, 1 landscape and any other
        // value sensor. Example: engine 0 with orientation 1 gives GCLandWebActivity.
        if (context != null && option != null && !TextUtils.isEmpty(option.url)) {
            Class activityClass = null;
            //需要兼容X5，需要分为两组Activity
            if (option.engine == 2) {
                //X5 引擎
                if (option.screenOrientation == 2) {
                    //竖屏
                    activityClass = GCPortX5WebActivity.class;
                } else if (option.screenOrientation == 1) {
                    //横屏
                    activityClass = GCLandX5WebActivity.class;
                } else {
                    //传感器页面
                    activityClass = GCSensorX5WebActivity.class;
                }
            } else {
                //非X5引擎
                if (option.screenOrientation == 2) {
                    //竖屏
                    activityClass = GCPortWebActivity.class;
                } else if (option.screenOrientation == 1) {
                    //横屏
                    activityClass = GCLandWebActivity.class;
                } else {
                    //传感器页面
                    activityClass = GCSensorWebActivity.class;
                }
            }
            // Same extras as openWebActivity, taken from the WebPageOption instead.
            Intent intent = new Intent(context, activityClass);
            intent.putExtra(WebViewConfig.webviewUrl, option.url);
            intent.putExtra(WebViewConfig.webviewMode, option.mode);
            intent.putExtra(WebViewConfig.supportCustomStatusBar, true);
            intent.putExtra(WebViewConfig.supportTranslucentStatusBar, option.translucentStatusBarEnable);
            intent.putExtra(WebViewConfig.customStatusBarTintResource, R.color.gc_q_bg_system_bar);
            intent.putExtra(WebViewConfig.customStatusBarTintResourceM, R.color.gc_q_white_ff);
            context.startActivity(intent);
        }
    }

}
