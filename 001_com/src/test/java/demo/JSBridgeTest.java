/*
 * Calls the game-to-host bridge through the PlatformClass for demo.JSBridge, as a game script
 * would. The host's answers are read from the scripts ConchJNI ran, or from activities, dialogs,
 * the tracker and the backend. Setup starts the app from the launcher, waits for the privacy
 * dialog and clears the scripts, so each test sees only its own; tests that need a login press
 * agree themselves. awaitScript waits until a script with a prefix has run and returns the newest
 * one. Teardown idles four seconds so queued tracker sends go out.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.bridge.WebViewConfig;
import com.norvarel.open.averse.dialog.PrivacyDialog;
import com.quaveza.gcenter.sdk.GCenterSDKTest;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.activity.web.GCSensorWebActivity;
import com.quaveza.gcenter.sdk.common.GCHosts;
import com.quaveza.gcenter.sdk.view.BannerAdView;
import com.quaveza.gcenter.sdk.view.user_label.GCUserLabelDialog;
import com.quaveza.gcenter.support.ad.GCAdObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import layaair.game.PlatformClass;
import layaair.game.browser.ConchJNI;
import stubs.server.GameCenterBackend;
import stubs.server.StandInServer;
import stubs.server.TrackerServer;

/**
 * The game's calls into the host, made as a game script makes them through the engine, on the app
 * started from the launcher against the stand-in server; what the game gets back is what ConchJNI ran.
 */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {

    private final PlatformClass bridge = PlatformClass.createClass("demo.JSBridge");
    /**
     * Cleared in setup and within tests, so assertions only see scripts run after the latest
     * clear.
     */
    private final List<String> scripts = ConchJNI.scripts();
    private StandInServer server;
    private Application app;
    private ActivityController<? extends Activity> game;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        List<ActivityController<? extends Activity>> path = Screens.start(app);
        game = path.get(path.size() - 1);
        // The privacy dialog is left open: a test either agrees to it or teardown refuses it.
        GCenterSDKTest.await(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        scripts.clear();
    }

    /** As MainActivityTest's: the privacy question, if still open, is refused; then every dialog left is closed. */
    @After
    public void tearDown() {
        Screens.refusePrivacy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Dismissing comes after the idle so that dialogs shown by the delayed work are closed as
        // well.
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String awaitScript(String prefix) throws InterruptedException {
        GCenterSDKTest.await(() -> scripts.stream().anyMatch(s -> s.startsWith(prefix)));
        // reduce keeps the last match, so a callback that has run more than once yields its newest
        // script.
        return scripts.stream().filter(s -> s.startsWith(prefix)).reduce((a, b) -> b).get();
    }

    @Test
    public void theGameSetsItsSplashTipsColoursAndProgressThenHidesIt() throws Exception {
        // Tips, colours and progress are applied through the main looper, so idle() runs them
        // before the splash views are searched.
        bridge.call("setTips", new JSONArray("[\"招募英雄\",\"每日签到\"]"));
        bridge.call("setFontColor", "#FF0000");
        bridge.call("bgColor", "#00FF00");
        bridge.call("loading", 42);
        idle();
        // mSplashDialog is static on MainActivity, so the test can reach the dialog that the game
        // activity showed.
        View splash = MainActivity.mSplashDialog.getWindow().getDecorView();
        TextView tip = (TextView) Screens.find(splash, "招募英雄");
        TextView percent = (TextView) Screens.find(splash, "42%");
        assertEquals(Color.RED, tip.getCurrentTextColor());
        assertEquals(Color.RED, percent.getCurrentTextColor());
        // The background colour is set on the first child of the dialog's content, not on the
        // decor view.
        View root = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.GREEN, ((ColorDrawable) root.getBackground()).getColor());

        // With false, the tip and the percentage become INVISIBLE and keep their space, rather
        // than GONE.
        bridge.call("showTextInfo", false);
        idle();
        assertEquals(View.INVISIBLE, tip.getVisibility());
        assertEquals(View.INVISIBLE, percent.getVisibility());
        bridge.call("hideSplash");
        idle();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    /**
     * The game loads before the login ends: the SDK's ticket is handed in at once. After a logout the game
     * reloads, and once loaded again it asks for the new login.
     */
    @Test
    public void theLoadedGameGetsTheTicketOfTheLoginHearsItsViewShownAndAfterLogoutTheNextLogin() throws Exception {
        GameCenterBackend backend = server.host(GameCenterBackend.HOST);
        // checkLogin comes first and the scripts are cleared after it, so the gameLogin awaited
        // below is the one the finished login runs.
        bridge.call("checkLogin");
        scripts.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        String login = awaitScript("BridgeUtils.gameLogin(");
        // The ticket is the first single-quoted argument: for
        // gameLogin('T','demo_game','gcdemo',true), splitting on ' gives T at index 1.
        String ticket = login.split("'")[1];
        assertNotNull(backend.gTokenOfTicket(ticket));
        assertEquals("BridgeUtils.gameLogin('" + ticket + "','demo_game','gcdemo',true)", login);

        // Pausing and resuming the game activity makes the host run onViewShow as its latest
        // script.
        game.pause().resume();
        assertEquals("BridgeUtils.onViewShow()", scripts.get(scripts.size() - 1));

        bridge.call("logout");
        // reloadJS(true) is the logout's reload; the splash is up again, and the test waits for
        // the second /x/open/game request, the first being from the app's start.
        awaitScript("reloadJS(true);");
        assertTrue(MainActivity.mSplashDialog.isShowing());
        GCenterSDKTest.await(() -> server.requests(GameCenterBackend.HOST).stream().filter(r -> r.path.equals("/x/open/game")).count() == 2);
        idle();
        scripts.clear();
        bridge.call("checkLogin");
        String next = awaitScript("BridgeUtils.gameLogin(");
        // The new login hands in a different ticket, which also maps to a token on the backend.
        assertNotEquals(login, next);
        assertNotNull(backend.gTokenOfTicket(next.split("'")[1]));
        // the first login's label questions are skipped: left open, they would hold up every later login
        Dialog labels = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GCUserLabelDialog && d.isShowing()).findFirst().get();
        labels.findViewById(com.quaveza.gcenter.sdk.R.id.ul_text_skip).performClick();
    }

    @Test
    public void theGameOpensItsWebPagesTheWithdrawAndTheFeedbackPage() throws Exception {
        Activity main = game.get();
        // Each page is started from the game activity, so its intent is read from that activity
        // after each call.
        bridge.call("openWebview", "https://h5.example/event");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(GCSensorWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.example/event", page.getStringExtra(WebViewConfig.webviewUrl));

        bridge.call("openAlphaWebview", "https://h5.example/goddess");
        page = shadowOf(main).getNextStartedActivity();
        assertEquals(GoddessActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.example/goddess", page.getStringExtra(WebViewConfig.webviewUrl));
        // The alpha page opens GoddessActivity with web view mode 2.
        assertEquals(2, page.getIntExtra(WebViewConfig.webviewMode, 0));

        bridge.call("openCashOut");
        // Unlike the other pages, the cash-out intent is read only after the looper has run.
        idle();
        page = shadowOf(main).getNextStartedActivity();
        assertEquals(GCHosts.COIN_CENTER_URL + "?app_id=1001", page.getStringExtra(WebViewConfig.webviewUrl));

        bridge.call("openFeedback");
        page = shadowOf(main).getNextStartedActivity();
        // The feedback URL carries the channel, the app name and its display name as query
        // parameters.
        assertEquals(GCHosts.FEED_BACK_URL + "?channel=game_center&app_name=gcdemo&chinese_name=游戏中心示例",
                page.getStringExtra(WebViewConfig.webviewUrl));
    }

    @Test
    public void theGamesRoleAndCommandReportsReachTheTrackerAndItsParamsNameTheApp() throws Exception {
        // reportSDK answers 1; the role event and the command report go out after a delay, hence
        // the three-second idle before waiting on both tracker streams.
        assertEquals(1, bridge.call("reportSDK", "enterServer"));
        bridge.call("report", 7001, "{\"stage\":\"loaded\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TrackerServer tracker = server.host("logserver.tracker.example");
        GCenterSDKTest.await(() -> !tracker.events("log_qtt_gamecenter_web").isEmpty()
                && tracker.events("gcdemo_main").stream().anyMatch(e -> "game_report".equals(e.get("event"))));
        Map<String, Object> role = tracker.events("gcdemo_main").stream().filter(e -> "game_report".equals(e.get("event"))).findFirst().get();
        assertEquals("enterServer", ((Map<?, ?>) role.get("extend_info")).get("infoType"));
        Map<String, Object> cmd = tracker.events("log_qtt_gamecenter_web").get(0);
        // The command is compared as the double 7001.0, the type in which the tracker's event map
        // holds it.
        assertEquals(7001.0, cmd.get("cmd"));
        assertEquals("demo_game", cmd.get("app_id"));
        // extra arrives as a JSON string: the game's stage field, plus the platform the host adds.
        JSONObject extra = new JSONObject((String) cmd.get("extra"));
        assertEquals("loaded", extra.getString("stage"));
        assertEquals("gcdemo", extra.getString("platform"));

        String params = (String) bridge.call("getParams");
        // getParams returns a query string that starts with platform and then the token; the other
        // fields are checked as inner segments bounded by &.
        assertTrue(params, params.startsWith("platform=gcdemo&tk="));
        assertTrue(params, params.contains("&source=demo&v=1&vn=1.0&") && params.contains("&app_id=demo_game&sdk_type=na&os=android&"));
    }

    @Test
    public void aVideoAnswersTheGameWatchedOrClosedEarlyAndEachInterstitialShowsOverTheGameTillHidden() throws Exception {
        // showVideo takes the slot index and a callback id, and answers with
        // qtt_video_cb_<id>(state,id): closing before the video's length gives 2, as in
        // qtt_video_cb_3(2,3).
        bridge.call("showVideo", "1", 3);
        GCenterSDKTest.await(() -> Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭") != null);
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();
        assertEquals("qtt_video_cb_3(2,3)", scripts.get(scripts.size() - 1));

        // The closed dialog is kept so that the wait below ends only when the second video's
        // dialog is up.
        Dialog closed = ShadowDialog.getLatestDialog();
        bridge.call("showVideo", "1", 4);
        GCenterSDKTest.await(() -> ShadowDialog.getLatestDialog() != closed);
        // Idling for VIDEO_MILLIS before closing makes this one count as watched, giving state 1
        // in qtt_video_cb_4(1,4).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GCAdObject.VIDEO_MILLIS));
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();
        assertEquals("qtt_video_cb_4(1,4)", scripts.get(scripts.size() - 1));

        ViewGroup content = game.get().findViewById(android.R.id.content);
        bridge.call("showInterstitialAd", "1");
        // The interstitial is a BannerAdView added as the last child of the content view; the test
        // waits until its ad container is visible.
        GCenterSDKTest.await(() -> content.getChildAt(content.getChildCount() - 1) instanceof BannerAdView);
        View banner = content.getChildAt(content.getChildCount() - 1);
        GCenterSDKTest.await(() -> banner.findViewById(com.quaveza.gcenter.sdk.R.id.banner_ad_container).isShown());
        bridge.call("hideInterstitialAd");
        idle();
        // hideInterstitialAd detaches the view from the content.
        assertNull(banner.getParent());
        // the game's next interstitial shows the banner again
        bridge.call("showInterstitialAd", "1");
        idle();
        // The same view object is attached again, so the reference from the first show is still
        // valid.
        assertTrue(banner.isShown());
        bridge.call("hideInterstitialAd");
        // Hidden again so that the view is detached before teardown.
        idle();
    }

    @Test
    public void anAlarmGoesToTheClockAppWithItsTimeDaysAndMessageAndFailsWithoutOne() throws Exception {
        // Month 0 is January in GregorianCalendar; the time goes in as a string of epoch
        // milliseconds in the default time zone, and the extras read back hour 7 and minute 30.
        String at = String.valueOf(new GregorianCalendar(2030, 0, 1, 7, 30).getTimeInMillis());
        // With no activity for ACTION_SET_ALARM, createAlarm returns false and starts nothing.
        assertEquals(false, bridge.call("createAlarm", "领取体力", at, "1,3,9", true));
        assertNull(shadowOf(app).getNextStartedActivity());

        ComponentName clock = new ComponentName("com.example.clock", "com.example.clock.SetAlarm");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(clock);
        IntentFilter filter = new IntentFilter(AlarmClock.ACTION_SET_ALARM);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // An activity whose filter has SET_ALARM in the DEFAULT category lets the intent resolve,
        // so the second call returns true.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(clock, filter);
        assertEquals(true, bridge.call("createAlarm", "领取体力", at, "1,3,9", true));
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(7, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals("领取体力", alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));
        // Of the days 1,3,9 only 1 and 3 come through; 9 is dropped.
        assertEquals(Arrays.asList(1, 3), alarm.getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS));
        assertTrue(alarm.getBooleanExtra(AlarmClock.EXTRA_VIBRATE, false));
        // SKIP_UI is read with a default of true, so false here means the host set it explicitly.
        assertFalse(alarm.getBooleanExtra(AlarmClock.EXTRA_SKIP_UI, true));
    }

    @Test
    public void aGameApiCallIsAnsweredInTheGameByGetAndPostAndAFailedOneWithTheErrorJson() throws Exception {
        // The URL has no scheme, yet the call reaches the backend; the JSON params become query
        // parameters, and app_id is added.
        bridge.call("getApiAsync", 1, "GET", "//" + GameCenterBackend.HOST + "/x/v1/app/config", "{\"page\":\"home\"}");
        // Answers come as getApiAsyncCallBack(id, response); the id lets each of the three calls
        // be awaited on its own.
        assertTrue(awaitScript("getApiAsyncCallBack(1,").startsWith("getApiAsyncCallBack(1,{\"code\":0,"));
        StandInServer.Request get = server.requests(GameCenterBackend.HOST).stream().filter(r -> "home".equals(r.param("page"))).findFirst().get();
        assertEquals("GET", get.method);
        assertEquals("demo_game", get.param("app_id"));

        // POST sends the params form-encoded in the body; the backend answers the token gt-none
        // with TOKEN_INVALID.
        bridge.call("getApiAsync", 2, "POST", "https://" + GameCenterBackend.HOST + "/x/guide/collect/v2/query", "{\"g_token\":\"gt-none\"}");
        assertTrue(awaitScript("getApiAsyncCallBack(2,").startsWith("getApiAsyncCallBack(2,{\"code\":" + GameCenterBackend.TOKEN_INVALID));
        StandInServer.Request post = server.requests(GameCenterBackend.HOST).stream().filter(r -> r.path.equals("/x/guide/collect/v2/query")).findFirst().get();
        assertEquals("POST", post.method);
        assertTrue(post.body.contains("g_token=gt-none"));

        bridge.call("getApiAsync", 3, "GET", "https://nowhere.example/api", "{}");
        // An unreachable host gives the error JSON with code -1, passed as a quoted string, unlike
        // the successful answers, which are passed as object literals.
        assertEquals("getApiAsyncCallBack(3,'{\"code\":-1,\"message\":\"网络异常，请稍后重试\"}')", awaitScript("getApiAsyncCallBack(3,"));
    }
}
