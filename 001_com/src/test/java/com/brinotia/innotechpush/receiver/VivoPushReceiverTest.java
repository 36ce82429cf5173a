/*
 * Runs under Robolectric against a local HTTP server, started for each test, that answers for two
 * push hosts. click sends the vendor's receive broadcast carrying a message id, title, content and
 * an optional task id in params. It then idles the main looper, so the receiver has run before any
 * assertion. The tests check the app log, the next started activity, the click reports reaching
 * both hosts, the client-log tag, and the client_log table for registration ids.
 */
package com.brinotia.innotechpush.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.brinotia.innotechpush.BrinotiaPushManager;
import com.quaveza.gcenter.sdk.activity.DeepLinkActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;

import stubs.server.PushServer;
import stubs.server.StandInServer;

/**
 * vivo's push broadcasts as the vendor SDK delivers them to the app's receiver, against the push
 * servers' stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoPushReceiverTest {

    /**
     * Every click report must reach both hosts; awaitReports checks each in turn.
     */
    private static final String[] HOSTS = {"gw.example", "pushapi.example"};

    private StandInServer server;
    private PushServer push;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        push = server.host("gw.example");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void click(long id, String taskId) {
        Intent intent = new Intent("com.vivo.pushclient.action.RECEIVE").putExtra("msgId", id)
                .putExtra("title", "T" + id).putExtra("content", "C" + id).putExtra("skipContent", "open");
        if (taskId != null) {
            intent.putExtra("params", new HashMap<>(Collections.singletonMap("brinotia_task_id", taskId)));
        }
        app.sendBroadcast(intent);
        // Runs the queued main-thread work, so the broadcast is handled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitReports(String taskId) throws InterruptedException {
        // The exact body expected: a single report of type 9004 listing the task id.
        String expected = "[{\"msg_ids\":[\"" + taskId + "\"],\"type\":9004}]";
        for (String host : HOSTS) {
            // Waits up to 5000 ms per host for a call to /msg/notify and fails if none arrives.
            assertNotNull(server.await(host, "/msg/notify", 5000));
            // singletonList means exactly one report per host, so a duplicate or an extra report
            // fails.
            assertEquals(Collections.singletonList(expected), push.reports(host));
        }
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void aClickReachesTheAppsReceiverAndIsReportedToBothPushServers() throws Exception {
        click(42, "t42");
        assertTrue(logged("GCenterSdkLog", "push clicked on vivo: BrinotiaMessage{messageId=42, title=T42, content=C42, custom={\"brinotia_task_id\":\"t42\"}}"));
        assertEquals(DeepLinkActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        awaitReports("t42");
        // The first Culog entry is the code, a space, then a JSON object, so substring(4) below
        // skips "401 ".
        String log = ShadowLog.getLogsForTag("Culog").get(0).msg;
        assertTrue(log.startsWith("401 "));
        assertTrue(new JSONObject(log.substring(4)).getString("action_log").startsWith("vivo_push: onNotificationMessageClicked UPSNotificationMessage:"));
    }

    @Test
    public void aClickWithoutTaskIdIsNotReportedAndWithoutReceiverIsOnlyLogged() throws Exception {
        // A click without a task id still opens an activity; the later awaitReports("t2") expects
        // only the t2 report, proving this click sent none.
        click(1, null);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // With the receiver cleared, the next click is only logged and opens nothing, but it is
        // still reported to both hosts.
        BrinotiaPushManager.setPushReciver(null);
        click(2, "t2");
        assertTrue(logged("Brinotia_Push", "vivo_push: 推送监听尚未设置"));
        assertNull(shadowOf(app).getNextStartedActivity());
        awaitReports("t2");
    }

    @Test
    public void aRegIdIsWrittenToTheClientLog() {
        app.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE").putExtra("regId", "r-1"));
        shadowOf(Looper.getMainLooper()).idle();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("brinotia_push.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor row = db.rawQuery("SELECT code, msg FROM client_log", null)) {
            // Exactly one row is expected, carrying code 605 and the registration id in its
            // message.
            assertTrue(row.moveToFirst());
            assertEquals(605, row.getInt(0));
            assertEquals("vivo onReceiveRegId regId:r-1", row.getString(1));
            assertEquals(1, row.getCount());
        }
    }
}
