package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.open.averse.dialog.PrivacyDialog;
import com.quaveza.gcenter.sdk.GCenterSDKTest;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.activity.GameApplication;
import com.quaveza.gcenter.sdk.activity.SplashActivity;
import com.quaveza.gcenter.sdk.utils.GCenterTools;
import com.quaveza.gcenter.sdk.view.GCenterAlterDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import layaair.game.Market.GameEngine;
import stubs.server.GameCenterBackend;
import stubs.server.StandInServer;

/**
 * The start from the launcher to the game's activity and the game shell on the SDK, on the
 * app as it joins itself, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The privacy flow and the tracker's queue are process-wide: refuse the question (which closes the
     * app) and let the queue go out, so that the next test finds neither.
     */
    @After
    public void tearDown() {
        Screens.refusePrivacy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        server.stop();
    }

    @Test
    public void theLauncherShowsTheVersionLoadsTheStartConfigAndOpensTheGameThroughTheAchiever() throws Exception {
        List<ActivityController<? extends Activity>> path = Screens.start(app);
        assertTrue(app instanceof GameApplication);
        Activity splash = path.get(0).get();
        assertSame(SplashActivity.class, splash.getClass());
        assertEquals("Gc.1.0.1.0.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        assertNotNull(server.await(GameCenterBackend.HOST, "/x/v1/app/config", 0));
        assertNotNull(server.await("upgrade.example", "/check", 0));
        assertSame(MainActivity.class, path.get(1).get().getClass());
        assertTrue(splash.isDestroyed());
    }

    @Test
    public void theGameRunsTheEngineUnderTheSplashLogsInThroughPrivacyAndHandsLifecycleAndBackToTheSdk() throws Exception {
        List<ActivityController<? extends Activity>> path = Screens.start(app);
        ActivityController<? extends Activity> controller = path.get(path.size() - 1);
        MainActivity game = (MainActivity) controller.get();
        ViewGroup content = game.findViewById(android.R.id.content);
        GameEngine engine = ((GameEngine.EngineView) content.getChildAt(0)).engine;
        assertEquals("https://game-frontend.example/game/prod/goddess2/na/index.html", engine.getOption("gameUrl"));
        assertTrue(engine.getRuntimeProxy() instanceof RuntimeProxy);

        // channel init 49153 -> login(): the privacy question over the splash, which offers a re-login
        GCenterSDKTest.await(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertNotNull(Screens.find(MainActivity.mSplashDialog.getWindow().getDecorView(), "重新登录"));

        // a minute played: the pause reaches the SDK, which stores the time played today
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        controller.pause();
        assertEquals("paused", engine.getState());
        GCenterSDKTest.await(() -> GCenterTools.getTodayUseTime() >= 60_000);
        controller.resume();

        // no network: checkApkUpdate asks to open the settings; back from there with a network, the engine starts anew
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        game.checkApkUpdate(game);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否对网络进行设置?", shadowOf(settings).getMessage().toString());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent wireless = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, wireless.getAction());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        shadowOf(game).receiveResult(wireless, Activity.RESULT_OK, null);
        assertNotSame(engine, ((GameEngine.EngineView) content.getChildAt(0)).engine);

        // back: the SDK's exit dialog; leaving closes the game
        game.onBackPressed();
        GCenterSDKTest.await(() -> ShadowDialog.getLatestDialog() instanceof GCenterAlterDialog);
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.gc_str_leave_game)).performClick();
        assertTrue(game.isFinishing());
    }
}
