package demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norvarel.open.averse.dialog.PrivacyDialog;
import com.quaveza.gcenter.sdk.GCenterSDKTest;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.view.user_label.GCUserLabelDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;
import stubs.server.TrackerServer;

/**
 * The SDK's jobs as the game meets them: the app started from the launcher against the stand-in
 * server. After a test what it opened is closed, a privacy question left is refused (as in MainActivityTest).
 */
abstract class GameJobs {

    final List<String> heard = new ArrayList<>();
    Object[] given;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    StandInServer server;
    Application app;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void closeAll() {
        Screens.refusePrivacy();
        new ArrayList<>(ShadowDialog.getShownDialogs()).forEach(Dialog::dismiss);
        opened.forEach(ActivityController::close);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        server.stop();
    }

    /** Starts the app from the launcher; gives the game's activity. */
    MainActivity start() throws Exception {
        List<ActivityController<? extends Activity>> path = Screens.start(app);
        return (MainActivity) path.get(path.size() - 1).get();
    }

    /**
     * The user agrees to the privacy question over the game, and skips the label questions that end
     * the guest login that follows (left open, they keep the next login from asking).
     */
    void agree() throws InterruptedException {
        GCenterSDKTest.await(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        GCenterSDKTest.await(() -> ShadowDialog.getLatestDialog() instanceof GCUserLabelDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ul_text_skip).performClick();
    }

    /** Opens the activity of {@code intent}, as Android would. */
    <T extends Activity> T open(Intent intent) throws Exception {
        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(page);
        return (T) page.get();
    }

    /** A callback that adds each call to {@link #heard} (name and arguments but views) and keeps its arguments. */
    <T> T heard(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            for (int i = 0; args != null && i < args.length; i++) {
                call.append(args[i] instanceof View ? "" : " " + args[i]);
            }
            heard.add(call.toString());
            given = args;
            return null;
        }));
    }

    /** The extend_info of the first {@code event} that the tracker got, after the send delay. */
    Map<?, ?> tracked(String event) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TrackerServer tracker = server.host("logserver.tracker.example");
        GCenterSDKTest.await(() -> tracker.events("gcdemo_main").stream().anyMatch(e -> event.equals(e.get("event"))));
        return (Map<?, ?>) tracker.events("gcdemo_main").stream().filter(e -> event.equals(e.get("event"))).findFirst().get().get("extend_info");
    }
}
