/*
 * Drives one full start-up under Robolectric and collects a text report in a StringBuilder. The
 * report holds the server's address, the application class, each activity Screens.start passed
 * through, the launcher's version label and every request the server saw, then the game's view
 * tree and each open dialog's tree. It then writes a PNG and prints everything at once. The server
 * is started before anything else and stopped only after printing, so the report appears only when
 * every step before it succeeded.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.norvarel.open.averse.dialog.PrivacyDialog;
import com.quaveza.gcenter.sdk.GCenterSDKTest;
import com.quaveza.gcenter.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.StandInServer;

/**
 * Starts the app (README "Start the app"): the stand-in server up, the manifest's launcher through
 * GameApplication until the game's activity is on screen with the privacy question of the first
 * start; prints what it went through and the screen, saves target/screenshots/start.png. Its name
 * matches none of surefire's default includes, so `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before Screens.start so that each activity along the start path already finds
        // both permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        StringBuilder sb = new StringBuilder();
        sb.append("stand-in server: ").append(server.url()).append('\n');
        sb.append("application:     ").append(app.getClass().getName()).append('\n');
        sb.append("permissions:     READ_PHONE_STATE, ACCESS_FINE_LOCATION granted as the user does at first start\n");
        // Controllers in start order: index 0 is the manifest's launcher activity and the last is
        // MainActivity, where Screens.start stops.
        List<ActivityController<? extends Activity>> path = Screens.start(app);
        for (ActivityController<? extends Activity> step : path) {
            sb.append("activity:        ").append(step.get().getClass().getName()).append('\n');
        }
        // Read from the first activity, the launcher, since the version view belongs to it.
        sb.append("version label:   ").append(((TextView) path.get(0).get().findViewById(R.id.version)).getText()).append('\n');
        // Blocks until the privacy dialog is the latest shown dialog, so the requests listed next
        // include those made up to that point and the captured screen shows the question.
        GCenterSDKTest.await(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        for (StandInServer.Request r : server.requests(null)) {
            sb.append("served:          ").append(r.method).append(' ').append(r.host).append(r.path).append('\n');
        }
        Activity game = path.get(path.size() - 1).get();
        sb.append("screen of ").append(game.getClass().getName()).append(":\n");
        Screens.describe(game.getWindow().getDecorView(), "  ", sb);
        // Dismissed dialogs stay in getShownDialogs, so only those still showing are kept, each
        // once; the same list feeds the text and the screenshot, so they agree.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).distinct().collect(Collectors.toList());
        for (Dialog dialog : dialogs) {
            sb.append("over it, ").append(dialog.getClass().getName()).append(":\n");
            Screens.describe(dialog.getWindow().getDecorView(), "  ", sb);
        }
        // Relies on the NATIVE graphics mode set on the class, which Screens.savePng needs to draw
        // real pixels.
        File png = Screens.savePng(game, dialogs, new File("target/screenshots/start.png"));
        sb.append("screenshot:      ").append(png.getAbsolutePath()).append('\n');
        System.out.print(sb);
        server.stop();
    }
}
