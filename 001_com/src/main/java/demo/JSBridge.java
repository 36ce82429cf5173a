/*
 * Exposes static entry points that the game's JavaScript calls into native code, and sends results
 * back as JavaScript snippets through ConchJNI.RunJS. Splash-screen calls are posted to the
 * main-thread handler m_Handler and forward to MainActivity.mSplashDialog, so MainActivity must
 * have created that dialog first. Login state lives in static fields: gameLogin stores the session
 * from the SDK login callback, and checkLogin marks the game as loaded and forwards the stored
 * session, so whichever of the two runs second delivers it. Other methods open SDK pages and web
 * views, show reward-video and banner ads, send tracking events, set alarms, and run HTTP requests
 * whose replies come back through a JavaScript callback keyed by an index.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.AlarmClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.bridge.WebViewConfig;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.HttpManager;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.utils.TrackerUtils;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.api.basic.BasicApi;
import com.quaveza.gcenter.sdk.entity.GCenterRoleInfo;
import com.quaveza.gcenter.sdk.impl.AdBannerCallBackAdapter;
import com.quaveza.gcenter.sdk.impl.AdRewardVideoCallBackAdapter;
import com.quaveza.gcenter.sdk.model.WebPageOption;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.utils.GCenterAppTools;
import com.quaveza.gcenter.sdk.view.BannerAdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSBridge extends BasicApi{
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, which is
     * where the splash dialog, banner view and several SDK calls below are made.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * Posted rather than called directly so the dialog is changed on the UI thread whatever thread
     * calls this method.
     */
    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for anything else; that happens inside the posted Runnable, so it
     * is thrown on the main thread, not back to the caller.
     */
    public static void setFontColor(final String color){
        m_Handler.post(new Runnable() {
            public void run() {
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
            }
        });
    }

    /**
     * Copies the JSON array into a String[] on the UI thread, e.g. ["a","b"] becomes {"a","b"}; a
     * JSONException on any element aborts the whole update, so setTips is not called at all.
     */
    public static void setTips(final JSONArray tips){
        m_Handler.post(new Runnable() {
            public void run() {
                try {
                    String[] strings = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++) {
                        strings[i] = tips.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(strings);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static void bgColor(final String color){
        m_Handler.post(new Runnable() {
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
            }
        });
    }

    /**
     * The percent is passed through unchanged; no clamping to 0..100 is done here.
     */
    public static void loading(final int percent){
        m_Handler.post(new Runnable() {
            public void run() {
                MainActivity.mSplashDialog.setPercent(percent);
            }
        });
    }

    public static void showTextInfo(final boolean show){
        m_Handler.post(new Runnable() {
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(show);
            }
        });
    }

    /**
     * Set by MainActivity.onCreate to the running activity.
     */
    public static Activity mMainActivity = null;
    /**
     * Session from the last successful SDK login; checkLogin tests ticket for null to decide
     * whether a session exists, and logout nulls all of these.
     */
    public static String ticket, appId, platform;
    public static boolean isGuest;
    /**
     * Becomes true once the game calls checkLogin, and goes back to false only in logout.
     */
    public static boolean gameLoaded;

    /**
     * Always stores the session, but forwards it to the game only if checkLogin has already run;
     * otherwise checkLogin forwards it later.
     */
    public static void gameLogin(String ticket, String appId, String platform, boolean isGuest) {
        JSBridge.ticket = ticket;
        JSBridge.appId = appId;
        JSBridge.platform = platform;
        JSBridge.isGuest = isGuest;
        if (gameLoaded) checkLogin();
    }

    /**
     * Sets gameLoaded even when no ticket is stored yet, so a later gameLogin forwards at once.
     * With ticket t, app id a, platform p and a non-guest user, the script is
     * BridgeUtils.gameLogin('t','a','p',false): the three strings in single quotes and isGuest as
     * a bare boolean.
     */
    public static void checkLogin() {
        gameLoaded = true;
        if (ticket != null) {
            ConchJNI.RunJS("BridgeUtils.gameLogin('" + ticket + "','" + appId + "','" + platform + "'," + isGuest + ")");
        }
    }

    /**
     * Joins the SDK's name/value pairs into a query string, e.g. pairs (a,1) and (b,2) give
     * "a=1&b=2"; an empty list gives "".
     */
    public static String getParams() {
        String params = "";
        List<NameValueUtils.NameValuePair> nameValuePairs = getNameValuePair(MainActivity.instance, null);
        for (int i = 0; i < nameValuePairs.size(); i++) {
            NameValueUtils.NameValuePair pair = nameValuePairs.get(i);
            if (pair != null) {
                params += pair.getName() + "=" + pair.getValue();
            }
            if (i != nameValuePairs.size() - 1) {
                params += "&";
            }
        }
        return params;
    }

    /**
     * Gated on gameLoaded so the notification is only sent after the game has run checkLogin and
     * before any logout.
     */
    public static void onViewShow() {
        //当窗口处于前台时，通知js
        if (gameLoaded) {
            ConchJNI.RunJS("BridgeUtils.onViewShow()");
        }
    }

    public static void openWebview(String url){
        WebPageOption webPageOption = new WebPageOption();
        webPageOption.url = url;
        GCenterSDK.getInstance().openWebPage(MainActivity.instance, webPageOption);
    }

    /**
     * Starts GoddessActivity with the URL and view options under WebViewConfig keys; any exception
     * while building or starting the intent is printed and swallowed, so the caller gets no
     * failure signal.
     */
    public static void openAlphaWebview(String url){
        try {
            Intent intent = new Intent(MainActivity.instance, GoddessActivity.class);
            intent.putExtra(WebViewConfig.webviewUrl, url);
            intent.putExtra(WebViewConfig.webviewMode, 2);
            intent.putExtra(WebViewConfig.supportCustomStatusBar, true);
            intent.putExtra(WebViewConfig.supportTranslucentStatusBar, false);
            MainActivity.instance.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread, whereas openFeedback below calls the SDK directly on the calling
     * thread.
     */
    public static void openCashOut() {
        m_Handler.post(new Runnable() {
            public void run() {
                GCenterSDK.getInstance().openWithDrawPage();
            }
        });
    }

    public static void openFeedback() {
        GCenterSDK.getInstance().openFeedBackPage();
    }

    /**
     * Clears the session synchronously before the SDK logout is posted, so a checkLogin arriving
     * in between finds no ticket. With gameLoaded false, the next gameLogin only stores the
     * session until the game calls checkLogin again.
     */
    public static void logout() {
        ticket = null;
        appId = null;
        platform = null;
        isGuest = false;
        gameLoaded = false;
        m_Handler.post(new Runnable() {
            public void run() {
                GCenterSDK.getInstance().logout();
            }
        });
    }

    /**
     * Reports role info of the given type to the SDK and returns the app's version code to the
     * caller as an int.
     */
    public static int reportSDK(String infoType) {
        GCenterRoleInfo role = new GCenterRoleInfo.Builder().setInfoType(infoType).build();
        GCenterSDK.getInstance().reportRoleInfo(role);
        return GCenterAppTools.getVersionCode(MainActivity.instance);
    }

    /**
     * Header map from TrackerUtils.getPostHead, fetched on the first report call and then reused
     * by every later report without being fetched again.
     */
    private static HashMap postHead;

    /**
     * Parses extra as a JSON object, so a non-object string throws JSONException to the caller
     * before anything is tracked. App and device fields are then written into it, overwriting any
     * keys of the same name, and the result is stored as text under "extra" beside the top-level
     * ids and versions.
     */
    public static void report(int cmd,String extra) throws JSONException {
        if (postHead == null) {
            postHead = TrackerUtils.getPostHead("", "");
        }
        HashMap reportMap = new HashMap();
        // setNotNull turns a missing tuid into "", so this entry never holds null.
        reportMap.put("tuid", setNotNull(InnoMain.loadTuid(MainActivity.instance)));
        reportMap.put("app_id", GCBuildConfigManager.getGameAppId());
        reportMap.put("dtu", postHead.get("Dtu"));
        reportMap.put("vn", GCenterAppTools.getVersionName(MainActivity.instance));
        // Prefixing "" turns the int version code into text, e.g. 105 becomes "105"; vn holds the
        // version name instead.
        reportMap.put("v",  "" +GCenterAppTools.getVersionCode(MainActivity.instance));
        reportMap.put("dc", postHead.get("Device"));
        reportMap.put("tk", postHead.get("Tk"));

        JSONObject jsonObject = new JSONObject(extra);
        jsonObject.put("platform", GCBuildConfigManager.getAppPlatform());
        jsonObject.put("app_id", GCBuildConfigManager.getGameAppId());
        jsonObject.put("gameNamed", GCBuildConfigManager.getPackageNameAndroid());
        jsonObject.put("source", GCBuildConfigManager.getGameSource());
        jsonObject.put("osVersion", postHead.get("Os-Version"));
        jsonObject.put("memberid", postHead.get("Mid"));
        jsonObject.put("network", postHead.get("Network"));
        jsonObject.put("brand", postHead.get("Device-Brand"));
        jsonObject.put("model", postHead.get("Device-Mode"));
        jsonObject.put("dc", postHead.get("Device"));
        jsonObject.put("tk", postHead.get("Tk"));
        jsonObject.put("shellVersion", GCenterAppTools.getVersionName(MainActivity.instance));
        jsonObject.put("markid", "na");
        reportMap.put("extra", jsonObject.toString());
        // Sends one event carrying the cmd number and the map to a fixed topic.
        DataTracker.newCmdEvent().cmd(cmd).map(reportMap).topic("log_qtt_gamecenter_web").track();
    }

    /**
     * Same fields and event as the String overload, but the passed object is changed in place, so
     * the caller's JSONObject keeps the added keys afterwards.
     */
    public static void report(int cmd,JSONObject jsonObject) throws JSONException {
        if (postHead == null) {
            postHead = TrackerUtils.getPostHead("", "");
        }
        HashMap reportMap = new HashMap();
        reportMap.put("tuid", setNotNull(InnoMain.loadTuid(MainActivity.instance)));
        reportMap.put("app_id", GCBuildConfigManager.getGameAppId());
        reportMap.put("dtu", postHead.get("Dtu"));
        reportMap.put("vn", GCenterAppTools.getVersionName(MainActivity.instance));
        reportMap.put("v",  "" +GCenterAppTools.getVersionCode(MainActivity.instance));
        reportMap.put("dc", postHead.get("Device"));
        reportMap.put("tk", postHead.get("Tk"));

        jsonObject.put("platform", GCBuildConfigManager.getAppPlatform());
        jsonObject.put("app_id", GCBuildConfigManager.getGameAppId());
        jsonObject.put("gameNamed", GCBuildConfigManager.getPackageNameAndroid());
        jsonObject.put("source", GCBuildConfigManager.getGameSource());
        jsonObject.put("osVersion", postHead.get("Os-Version"));
        jsonObject.put("memberid", postHead.get("Mid"));
        jsonObject.put("network", postHead.get("Network"));
        jsonObject.put("brand", postHead.get("Device-Brand"));
        jsonObject.put("model", postHead.get("Device-Mode"));
        jsonObject.put("dc", postHead.get("Device"));
        jsonObject.put("tk", postHead.get("Tk"));
        jsonObject.put("shellVersion", GCenterAppTools.getVersionName(MainActivity.instance));
        jsonObject.put("markid", "na");
        reportMap.put("extra", jsonObject.toString());
        DataTracker.newCmdEvent().cmd(cmd).map(reportMap).topic("log_qtt_gamecenter_web").track();
    }

    /**
     * id chooses the ad slot; index names the JavaScript callback, whose function name ends with
     * the index. For index 3 the call ends in _3(1,3) when the video was watched and _3(2,3) for
     * failure or an early close.
     */
    public static void showVideo(String id, final int index) {
        RewardVideoOption rewardVideoOption = new RewardVideoOption();
        rewardVideoOption.index = id;
        GCenterSDK.getInstance().showRewardVideoAd(MainActivity.instance, rewardVideoOption, new AdRewardVideoCallBackAdapter() {

            // Per-ad flag, false at the start; only onAdComplete sets it, and onAdClose reads it,
            // so closing before completion reports 2.
            private boolean result;

            @Override
            public void onAdLoadStart(){
                super.onAdLoadStart();
            }

            @Override
            public void onAdLoadSuccess(){
                super.onAdLoadSuccess();
            }

            @Override
            public void onAdLoadFailure(String p_sCode){
                super.onAdLoadFailure(p_sCode);
                // A load failure reports 2 at once; onAdError below does the same.
                ConchJNI.RunJS("qtt_video_cb_"+index+"(2,"+index+")");
            }

            @Override
            public void onAdShow(){
                super.onAdShow();
            }

            @Override
            public void onAdClose(){
                super.onAdClose();
                // Reports 1 only if onAdComplete fired before the close.
                if (result){
                    ConchJNI.RunJS("qtt_video_cb_"+index+"(1,"+index+")");
                }else {
                    ConchJNI.RunJS("qtt_video_cb_"+index+"(2,"+index+")");
                }
            }

            @Override
            public void onAdError(String msg){
                super.onAdError(msg);
                ConchJNI.RunJS("qtt_video_cb_"+index+"(2,"+index+")");
            }

            @Override
            public void onAdComplete() {
                super.onAdComplete();
                result = true;
            }
        });
    }


    /**
     * Created on the first showInterstitialAd and then reused, so later calls keep the first view
     * and its first id even if a different id is passed.
     */
    private static BannerAdView bannerAdView;

    /**
     * Shows a banner pinned to the bottom with zero offset; the view and its callback adapter are
     * built only when none exists yet.
     */
    public static void showInterstitialAd(final String id){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                if (bannerAdView == null){
                    BannerAdView.Options options = new BannerAdView.Options();
                    options.bannerPosition = BannerAdView.Options.POSITION_BOTTOM;
                    options.offset = 0;
                    options.index = id;

                    AdBannerCallBackAdapter adBannerCallBackAdapter = new AdBannerCallBackAdapter() {
                        @Override
                        public void onAdLoadStart() {
                            super.onAdLoadStart();
                        }

                        @Override
                        public void onAdLoadSuccess() {
                            super.onAdLoadSuccess();
                        }

                        @Override
                        public void onAdLoadFailure(String p_sCode) {
                            super.onAdLoadFailure(p_sCode);
                        }

                        @Override
                        public void onAdClick(){
                            super.onAdClick();
                        }

                        @Override
                        public void onADExposed(){
                            super.onADExposed();
                        }

                        @Override
                        public void onAdFailed(String p_sCode){
                            super.onAdFailed(p_sCode);
                        }
                    };
                    bannerAdView = new BannerAdView(MainActivity.instance, options, adBannerCallBackAdapter);
                }
                // Runs on every call, including when the existing view is reused.
                bannerAdView.attachToActivity(MainActivity.instance);
            }
        });

    }

    /**
     * Only detaches; the view is kept so the next show reattaches the same one.
     */
    public static void hideInterstitialAd(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                if (bannerAdView != null){
                    bannerAdView.detachFormActivity();
                }
            }
        });

    }

    private static String setNotNull(String src) {
        if (src == null) {
            return "";
        }
        return src;
    }

    /**
     * Turns response text into a JavaScript literal for the callback call: JSON object or array
     * text is emitted as JSON, anything else is quoted as a string. E.g. {"a":1} stays {"a":1}, 42
     * becomes "42", hello (which fails to parse) becomes "hello", and null becomes "".
     */
    private static String toJsValue(String data) {
        if (data != null) {
            try {
                Object value = new JSONTokener(data).nextValue();
                if (value instanceof JSONObject || value instanceof JSONArray) {
                    return value.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return JSONObject.quote(setNotNull(data));
    }


    /**
     * epochTime is a millisecond count as text; only its hour and minute, in the device's default
     * time zone, reach the alarm, and the date is dropped. Returns true only when a handling
     * activity exists and was started; a bad number or any other exception returns false.
     */
    public static boolean createAlarm(String message, String epochTime, String daysOfWeek, boolean vibrate) {
        try {
            final Calendar alarmTime = Calendar.getInstance();
            alarmTime.setTimeInMillis(Long.parseLong(epochTime));
            Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
                    .putExtra(AlarmClock.EXTRA_HOUR, alarmTime.get(Calendar.HOUR_OF_DAY))
                    .putExtra(AlarmClock.EXTRA_MINUTES, alarmTime.get(Calendar.MINUTE))
                    .putExtra(AlarmClock.EXTRA_MESSAGE, message);
            // EXTRA_SKIP_UI false asks the clock app to show its own UI rather than set the alarm
            // silently.
            intent.putExtra(AlarmClock.EXTRA_SKIP_UI, false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.putExtra(AlarmClock.EXTRA_VIBRATE, vibrate);
            }

            // daysOfWeek is comma-separated; entries that don't parse or lie outside 1..7 are
            // dropped, e.g. "2,4,x,9" gives [2,4], and " 3" with a space fails parseInt and is
            // dropped. 1..7 match Calendar.SUNDAY to Calendar.SATURDAY, the values EXTRA_DAYS
            // uses.
            if (!TextUtils.isEmpty(daysOfWeek) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String[] daysString = daysOfWeek.split(",");
                ArrayList<Integer> daysList = new ArrayList<>();
                for (String day : daysString) {
                    int dayValue = -1;
                    try {
                        dayValue = Integer.parseInt(day);
                    } catch (Exception ex) {}
                    if (dayValue > 0 && dayValue <= 7) {
                        daysList.add(dayValue);
                    }
                }
                // The days extra is added only when at least one day survived the filter.
                if (daysList.size() > 0) {
                    intent.putExtra(AlarmClock.EXTRA_DAYS, daysList);
                }
            }

            // Starting the intent with no matching activity would throw, so it is resolved first
            // and false is returned when nothing handles it.
            if (intent.resolveActivity(MainActivity.instance.getPackageManager()) != null) {
                MainActivity.instance.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts from the SDK's base pairs and appends each top-level key of the params JSON whose
     * value is non-empty as text, e.g. {"a":1,"b":""} adds only a=1; nested objects or arrays are
     * added as their JSON text.
     */
    protected static List<NameValueUtils.NameValuePair> getNameValuePair(String params) throws JSONException {
        List<NameValueUtils.NameValuePair> nvps = getNameValuePair(MainActivity.instance, null);
        JSONObject object = new JSONObject(params);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            String objectString = object.get(name) + "";
            if (!TextUtils.isEmpty(objectString)) {
                nvps.add(new NameValueUtils.NameValuePair(name, objectString));
            }
        }

        return nvps;
    }

    public static void getApiAsync(final int index, final String method, String url, String params) throws JSONException {
        Method nApiMethod = "post".equals(method) || "POST".equals(method) ? Method.Post : Method.Get;
        String requestUrl = url;
        if (url.indexOf("http") == -1)
            requestUrl = "https:" + url;

        List<NameValueUtils.NameValuePair> nvps = getNameValuePair(params);

        HttpManager.getInstance().request(nApiMethod, requestUrl, null, nvps, new StringRequestHandler() {
            @Override
            public void onSuccess(@Nullable HttpRequest request, int code, final String data) {
                // The reply is posted to the main handler before RunJS, and the body is passed
                // through toJsValue, so JSON bodies arrive in getApiAsyncCallBack as object or
                // array literals.
                m_Handler.post(new Runnable() {
                    public void run() {
                        ConchJNI.RunJS("getApiAsyncCallBack("+index+","+toJsValue(data)+")");
                    }
                });
            }

            @Override
            public void onFailed(@Nullable HttpRequest request, String data, Throwable throwable) {
                Log.d("gamerequest:onFailed", "");
                m_Handler.post(new Runnable() {
                    public void run() {
                        // On failure the callback gets index plus a fixed JSON error with code -1
                        // as a single-quoted string, so the JavaScript side receives a string
                        // here, whereas a JSON success body arrives as an object.
                        ConchJNI.RunJS("getApiAsyncCallBack("+index+",'{\"code\":-1,\"message\":\"网络异常，请稍后重试\"}')");
                    }
                });
            }

            @Override
            public void onCancel(@Nullable HttpRequest request) {
                // No JavaScript callback is made on cancel, so getApiAsyncCallBack is never called
                // for this index.
                Log.d("gamerequest:onCancel", "");
            }
        });
    }
}
