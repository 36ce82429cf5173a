/*
 * Tests GCenterSDK's player-care flows as the game triggers them: the exit dialog and closeApp,
 * the teenager dialog, and after a login the certification dialog and a later play-time warning.
 * Before each test, setUp starts the StandInServer, sets up an activity, registers game as the SDK
 * callback and calls init. game records the login and exit codes in heard. tearDown ends the SDK
 * and the activity before stopping the server. await is shared from GCenterSDKTest.
 */
package com.quaveza.gcenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.quaveza.gcenter.sdk.GCenterSDKTest.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.norvarel.bridge.WebViewConfig;
import com.norvarel.open.averse.dialog.PrivacyDialog;
import com.norvarel.open.averse.dialog.TeenagerDialog;
import com.quaveza.gcenter.sdk.entity.GCenterUserInfo;
import com.quaveza.gcenter.sdk.impl.GCenterSDKCallBackAdapter;
import com.quaveza.gcenter.sdk.single.GCConfigManager;
import com.quaveza.gcenter.sdk.view.GCCertDialog;
import com.quaveza.gcenter.sdk.view.GCTeenWarnDialog;
import com.quaveza.gcenter.sdk.view.GCenterAlterDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.GameCenterBackend;
import stubs.server.StandInServer;

/**
 * The SDK's care for the player as the game calls it: the exit dialog and closing the app,
 * the teenager dialog, and after a login the cert dialog and the play-time watcher's teen
 * warning; against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class GCenterSDKCareTest {

    private final List<String> heard = new ArrayList<>();
    private final GCenterSDKCallBackAdapter game = new GCenterSDKCallBackAdapter() {
        @Override
        public void GCenterSDKLoginCallBack(int code, String msg, GCenterUserInfo userInfo) {
            heard.add("login " + code);
        }

        @Override
        public void GCenterSDKExitCallBack(int code, String msg) {
            heard.add("exit " + code);
        }
    };
    /**
     * getInstance returns the shared SDK object, so setUp registers the callback and calls init
     * again for every test.
     */
    private final GCenterSDK sdk = GCenterSDK.getInstance();
    private StandInServer server;
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        sdk.setSDKCallBack(game);
        sdk.init(activity);
    }

    /** The game ends: the SDK hears it (the watcher stops), and no dialog stays open for the next test. */
    @After
    public void tearDown() {
        sdk.onDestroy();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        controller.pause().stop().destroy();
        // Four seconds of looper time run the tasks that onDestroy and the activity's teardown
        // have posted, before the server stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        server.stop();
    }

    /** The view of {@code dialog} showing {@code text}. */
    private static View view(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // found.get(0) throws if no view shows the text, so a missing label fails the test here.
        return found.get(0);
    }

    @Test
    public void keepingOnPlayingAnswers61442AndClosingTheAppFinishesEveryActivity() throws Exception {
        sdk.exitGame();
        // The exit dialog appears only after posted work has run, hence await rather than an
        // immediate check.
        await(() -> ShadowDialog.getLatestDialog() instanceof GCenterAlterDialog);
        Dialog exit = ShadowDialog.getLatestDialog();
        view(exit, activity.getString(R.string.gc_str_continue_play)).performClick();
        // Continuing to play reports exit with code 61442, closes the dialog and leaves the
        // activity running.
        assertEquals("[exit 61442]", heard.toString());
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // A second live activity shows that closeApp finishes every activity, not only the one
        // given to init.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.closeApp();
        assertTrue(page.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTeenagerDialogLeadsToTheTeenModePage() {
        // This dialog is shown without any waiting, unlike the exit dialog.
        sdk.showTeenagerProtect();
        Dialog teen = ShadowDialog.getLatestDialog();
        assertTrue(teen instanceof TeenagerDialog);
        teen.findViewById(R.id.tv_to_teenager).performClick();
        assertFalse(teen.isShowing());
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra(WebViewConfig.webviewUrl);
        // Passing url as the assertion message prints the actual URL if the prefix check fails.
        assertTrue(url, url.startsWith("https://identify.gamecenter.example/identify/teenMode.html?t="));
    }

    @Test
    public void anUncertifiedPlayerIsAskedToCertifyThenTheWatcherWarnsOfTheTeenTimeLeft() throws Exception {
        GameCenterBackend backend = server.host(GameCenterBackend.HOST);
        // New accounts start uncertified, and the empty questions array leaves no label questions
        // to ask.
        backend.newAccountsCertified = false;
        backend.questions.add("questions", new JsonArray());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        sdk.login();
        await(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        // Agreeing to the privacy dialog lets the login continue.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();

        await(() -> ShadowDialog.getLatestDialog() instanceof GCCertDialog);
        // By the time the cert dialog shows, login has already been reported with 53249.
        assertEquals("[login 53249]", heard.toString());
        Dialog cert = ShadowDialog.getLatestDialog();
        assertEquals("根据国家规定，游戏用户需完成实名认证", ((TextView) cert.findViewById(R.id.dc_text_desc)).getText().toString());
        cert.findViewById(R.id.dc_text_confirm).performClick();
        // The account is found through the gToken the SDK holds after login; its mid must appear
        // in the cert URL.
        GameCenterBackend.Account account = backend.account(GCConfigManager.getInstance().getGToken());
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra(WebViewConfig.webviewUrl);
        assertTrue(url, url.startsWith("https://" + GameCenterBackend.HOST + "/identify/cert.html?mid=" + account.mid + "&t="));

        // Certified on that page, in teen mode; back in the game the dialog goes and the watcher starts.
        account.certified = true;
        account.teenMode = true;
        // A pause and resume makes the SDK look at the account again. It now reports certified, so
        // the cert dialog closes.
        sdk.onPause();
        sdk.onResume();
        await(() -> !cert.isShowing());
        // Ten minutes played: the watcher asks for the teen time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        await(() -> ShadowDialog.getLatestDialog() instanceof GCTeenWarnDialog);
        Dialog warn = ShadowDialog.getLatestDialog();
        // The text is compared in full, so any change to the wording or to either number fails.
        assertEquals("今日已游戏0分钟，还可游戏60分钟", ((TextView) warn.findViewById(R.id.dt_text_desc)).getText().toString());
        view(warn, "我知道了").performClick();
        assertFalse(warn.isShowing());
        // Acknowledging the warning closes it and leaves the game running.
        assertFalse(activity.isFinishing());
    }
}
