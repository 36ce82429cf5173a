/*
 * Tests UpgradeManager.checkUpgrade, called with both flags false and a callback that counts into
 * finished. check starts the request and waits until the StandInServer has received /check on the
 * upgrade host. It then idles the main looper for half a second, so the response and any dialog
 * are handled. The tests cover a release no newer than the app, a newer release whose dialog
 * button opens the download URL, and a server that cannot be reached. Each test asserts how many
 * times the callback has run at that point.
 */
package com.norvarel.open.qbase.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvarel.framework.core.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import stubs.server.StandInServer;
import stubs.server.UpgradeServer;

/**
 * The start-up upgrade check (as GCenterManager makes it) ends in exactly one onFinished.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    private StandInServer server;
    private Activity activity;
    private int finished;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void check() throws InterruptedException {
        UpgradeManager.getInstance(activity).checkUpgrade(activity, false, false, () -> finished++);
        // Blocks for up to 10 s until the request arrives, so the fixed 500 ms of idling that
        // follows starts only after the request has been made.
        server.await("upgrade.example", "/check", 10000);
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void noNewerReleaseFinishesWithoutADialog() throws Exception {
        // The release's version code equals the app's own, so no upgrade is offered and the check
        // finishes at once.
        server.<UpgradeServer>host("upgrade.example").release("gcdemo", AppUtils.getVersionCode(), "1.0", "https://dl.example/a.apk", "");
        check();
        assertEquals(1, finished);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewerReleaseIsOfferedAndFinishesWhenItsDialogCloses() throws Exception {
        // A version code one above the app's makes this release newer, so a dialog is shown.
        server.<UpgradeServer>host("upgrade.example").release("gcdemo", AppUtils.getVersionCode() + 1, "2.0", "https://dl.example/b.apk", "fixes");
        check();
        // The callback has not run while the dialog is open; it runs only once the button is
        // clicked.
        assertEquals(0, finished);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup root = dialog.findViewById(android.R.id.content);
        // The button is reached as the second child of the content's first view. The label
        // assertion below catches a change in that layout.
        View button = ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        assertEquals("立即更新", ((Button) button).getText().toString());
        // The click starts a view intent carrying the release URL and then calls the callback
        // exactly once.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://dl.example/b.apk", download.getDataString());
        assertEquals(1, finished);
    }

    @Test
    public void aServerThatCannotBeReachedFinishes() throws Exception {
        int closedPort;
        // Binding port 0 yields a free port; closing the socket again leaves that port refusing
        // connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The redirect property sends the check to the closed port. The wait below ends as soon as
        // finished becomes non-zero, or after 10 s.
        System.setProperty(StandInServer.REDIRECT_PROPERTY, "http://127.0.0.1:" + closedPort);
        UpgradeManager.getInstance(activity).checkUpgrade(activity, false, false, () -> finished++);
        long end = System.currentTimeMillis() + 10000;
        while (finished == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished);
    }
}
