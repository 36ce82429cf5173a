/*
 * Tests GCenterSDK end to end against a GameCenterBackend on the StandInServer. game records init
 * and login codes in heard and keeps the last user it was given. The tests cover the fixed version
 * and channel info and a first guest login through the privacy and label-question dialogs,
 * followed by label refreshes. They also cover logging out and back in on the same account, and
 * the label callback for a gToken the backend does not know. await is public and static so
 * GCenterSDKCareTest can use it too.
 */
package com.quaveza.gcenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.norvarel.bridge.base.JSApiResolver;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.quaveza.gcenter.sdk.common.PreferenceSet;
import com.quaveza.gcenter.sdk.entity.GCenterUserInfo;
import com.quaveza.gcenter.sdk.impl.GCenterSDKCallBackAdapter;
import com.quaveza.gcenter.sdk.single.GCConfigManager;
import com.quaveza.gcenter.sdk.single.GCenterCallBackDelegate;
import com.quaveza.gcenter.sdk.single.GCUserLabelManager;
import com.quaveza.gcenter.sdk.view.user_label.GCUserLabelDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.GameCenterBackend;
import stubs.server.StandInServer;

/**
 * GCenterSDK's calls as the game makes them, on the app as it starts, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class GCenterSDKTest {

    private final List<String> heard = new ArrayList<>();
    private GCenterUserInfo user;
    private final GCenterSDKCallBackAdapter game = new GCenterSDKCallBackAdapter() {
        @Override
        public void GCenterSDKInitCallBack(int code, String msg) {
            heard.add("init " + code);
        }

        @Override
        public void GCenterSDKLoginCallBack(int code, String msg, GCenterUserInfo userInfo) {
            heard.add("login " + code);
            user = userInfo;
        }
    };
    private StandInServer server;
    private GameCenterBackend backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        backend = server.host(GameCenterBackend.HOST);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper (10 ms a step, up to ~15 s) until {@code done}. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round advances looper time by 10 ms, firing delayed tasks, and sleeps 5 ms of real
        // time so that network threads can answer. The final assertTrue turns a timeout into a
        // failure.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search from view for a TextView whose text matches exactly. The first match is
     * clicked and performClick's result returned; if nothing matches, the result is false.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void publicInfoIsTheSdkVersionAndTheChannel() {
        GCenterSDK sdk = GCenterSDK.getInstance();
        assertEquals(1, sdk.getSdkVersionCode());
        assertEquals("1.0.0", sdk.getSdkVersionName());
        assertEquals(1, sdk.getChannelId());
        assertEquals("qtt", sdk.getChannelName());
        assertEquals("official", sdk.getDtu());
    }

    @Test
    public void aGuestLoginBringsTheGameItsTicketThenTheLabelQuestionsAreAnsweredAndAgreedPrivacyIsNotAskedAgain() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        GCenterSDK sdk = GCenterSDK.getInstance();
        sdk.setSDKCallBack(game);
        sdk.init(activity);
        sdk.login();
        // The first dialog to appear is the privacy one, and the init code 49153 has already been
        // reported by then.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("init 49153", heard.get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        // Agreeing stores the allow value under the privacy key. The second login below reads it
        // and shows no privacy dialog.
        assertEquals(PreferenceSet.SP_VALUE_ALLOW, PreferenceUtil.getString(activity, PreferenceSet.SP_KEY_PRIVACY_ALLOWED));

        await(() -> ShadowDialog.getLatestDialog() instanceof GCUserLabelDialog);
        // The guest login is reported with 53249, and the backend maps its ticket back to the
        // gToken the SDK holds.
        assertEquals("login 53249", heard.get(1));
        assertTrue(user.isGuest);
        String gToken = GCConfigManager.getInstance().getGToken();
        assertEquals(gToken, backend.gTokenOfTicket(user.gCenterTicket));
        Dialog questions = ShadowDialog.getLatestDialog();
        View root = questions.getWindow().getDecorView();
        // Submitting with no option chosen leaves the dialog open.
        assertTrue(click(root, "提交"));
        assertTrue(questions.isShowing());
        // After two options are chosen and submitted, the backend records label 3 and an answer of
        // option 3 for q1, and the same label is stored locally.
        assertTrue(click(root, "休闲"));
        assertTrue(click(root, "竞技"));
        assertTrue(click(root, "提交"));
        // The cert request follows the label submission, so its arrival means the backend has
        // recorded the answer.
        await(() -> server.requests(GameCenterBackend.HOST).stream().anyMatch(r -> r.path.equals("/x/anti_addiction/cert")));
        assertEquals("3", backend.account(gToken).label);
        assertEquals("[{\"id\":\"q1\",\"options\":[\"3\"]}]", backend.account(gToken).answer);
        assertEquals("3", PreferenceUtil.getString(activity, PreferenceSet.SP_KEY_USER_LABEL));

        // Changing the backend's label to 4 shows that a page's "complete" message makes the SDK
        // fetch the label again and store the new value.
        backend.account(gToken).label = "4";
        // The resolver handles sendMessage as a page would send it; its result errcode is recorded
        // with the prefix "h5".
        new JSApiResolver(() -> activity).call("sendMessage", new JSONObject("{\"event\":\"user_label\",\"action\":\"complete\"}"), r -> heard.add("h5 " + r.errcode));
        await(() -> "4".equals(PreferenceUtil.getString(activity, PreferenceSet.SP_KEY_USER_LABEL)));
        // A direct requestUserLabel answers 40962 with the current label.
        new GCUserLabelManager(activity, (code, label) -> heard.add("label " + code + " " + label)).requestUserLabel();
        await(() -> heard.contains("label 40962 4"));
        assertTrue(heard.contains("h5 0"));

        // Keeping the last dialog lets the check after the second login prove that no new dialog
        // was shown.
        Dialog last = ShadowDialog.getLatestDialog();
        sdk.login();
        // Waiting for a frequency of 2 requires a second login report, not just the first one.
        await(() -> Collections.frequency(heard, "login 53249") == 2);
        // Its label query ends (the anti-addiction check follows it) with no questions asked.
        await(() -> server.requests(GameCenterBackend.HOST).stream().filter(r -> r.path.equals("/x/anti_addiction/cert")).count() == 2);
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    private long served(String path) {
        return server.requests(GameCenterBackend.HOST).stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void signingInAgainAfterALogoutKeepsTheAccountAndWatchesThePlayTimeAgain() throws Exception {
        // With no questions and a stored privacy allow, the login passes without any dialog.
        backend.questions.add("questions", new JsonArray());
        PreferenceUtil.putObject(activity, PreferenceSet.SP_KEY_PRIVACY_ALLOWED, PreferenceSet.SP_VALUE_ALLOW);
        GCenterSDK sdk = GCenterSDK.getInstance();
        sdk.setSDKCallBack(game);
        sdk.init(activity);
        sdk.login();
        await(() -> served("/x/anti_addiction/cert") == 1);
        // The account is looked up through the ticket the game received.
        GameCenterBackend.Account first = backend.account(backend.gTokenOfTicket(user.gCenterTicket));
        assertNotNull(first);

        sdk.logout();
        await(() -> !GCenterCallBackDelegate.getInstance().isLogin());
        // Logout leaves an empty ticket and no logged-in user.
        assertEquals("", GCenterCallBackDelegate.getInstance().getTicket());
        sdk.login();
        await(() -> served("/x/anti_addiction/cert") == 2);
        // The second login returns the very same Account object, so the existing account was
        // reused rather than a new one created.
        assertSame(first, backend.account(backend.gTokenOfTicket(user.gCenterTicket)));
        // the play-time watch reports within its ten minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(12));
        // Twelve minutes of looper time let the play-time watcher send at least one teen_mode
        // request.
        await(() -> served("/x/anti_addiction/teen_mode") > 0);
    }

    @Test
    public void theLabelCallbackComesAlsoWhenTheServerRefuses() throws Exception {
        // A gToken the backend has never issued. The callback still arrives, with 40962 and an
        // empty label.
        GCConfigManager.getInstance().setGToken("gt-unknown");
        new GCUserLabelManager(activity, (code, label) -> heard.add("label " + code + " " + label)).requestUserLabel();
        await(() -> heard.contains("label 40962 "));
    }
}
