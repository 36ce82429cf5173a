package com.norvarel.platform.datatracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvarel.framework.core.common.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;
import stubs.server.TrackerServer;

/**
 * Events reach the stand-in tracker servers through gc.http.redirect: queued ones in one post per
 * address and topic after the flush delay, immediate ones at once.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTrackerTest {

    private static final String MAIN_HOST = "logserver.tracker.example";

    /**
     * The tracker configuration (as the app will ship it) until the SDK's DataTrackerProvider joins
     * the registry; listed in the test index. Its lookup fails while {@code absent} is set.
     */
    public static class Provider implements IDataTrackerProvider {

        static boolean absent;

        public Provider() {
            if (absent) {
                throw new IllegalStateException("no tracker provider");
            }
        }

        public String getAppName() {
            return "demo";
        }

        public String getServerAddress() {
            return "https://logserver.tracker.example/report";
        }

        public String getDefaultTopic() {
            return "topic_main";
        }

        public String getInnoTopic() {
            return "topic_inno";
        }

        public String getCmdServerAddress() {
            return "http://ddd.tracker.example/report";
        }

        public String getCmdTopic() {
            return null;
        }

        public String getInnoServerAddress() {
            return "http://logserver-v3.tracker.example/report";
        }
    }

    private StandInServer server;

    private TrackerServer tracker;

    @Before
    public void setUp() throws Exception {
        App.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start();
        tracker = server.host(MAIN_HOST);
    }

    @After
    public void tearDown() {
        Provider.absent = false;
        server.stop();
    }

    @Test
    public void trackedEventsGoInOneBatchAfterTheDelayImmediateOnesAtOnce() throws Exception {
        DataTracker.newEvent().page("home", "tab1").event("view_page").action("show").onPageShow().track();
        DataTracker.newCmdEvent().cmd(7).map(Collections.singletonMap("dtu", "c1")).topic("topic_cmd").track();
        DataTracker.newEvent().page("home", "tab1").event("use_time").action("leave").onPageLeave().track();
        DataTracker.newInnoEvent().app("game").page("psp").event("e").action("a").encrypt(true)
                .extendInfo(Collections.singletonMap("k", "v")).trackImmediate();

        Map<String, Object> inno = await("topic_inno", 1).get(0);
        assertEquals("game", inno.get("app"));
        assertEquals(Collections.singletonMap("k", "v"), inno.get("extend_info"));
        assertTrue(server.requests(MAIN_HOST).isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DataTracker.FLUSH_DELAY));
        List<Map<String, Object>> main = await("topic_main", 2);
        assertEquals("demo", main.get(0).get("app"));
        assertEquals("view_page", main.get(0).get("event"));
        assertTrue(main.get(1).containsKey("duration"));
        assertNotNull(server.await(MAIN_HOST, "/report", 5000));
        assertEquals(1, server.requests(MAIN_HOST).size());
        Map<String, Object> cmd = await("topic_cmd", 1).get(0);
        assertEquals(7.0, cmd.get("cmd"));
        assertEquals("c1", cmd.get("dtu"));
    }

    @Test
    public void withoutProviderEventsAreDroppedSilently() throws Exception {
        Provider.absent = true;
        DataTracker.newEvent().page("home").event("e").action("a").track();
        DataTracker.newCmdEvent().cmd(1).topic("topic_cmd").track();
        DataTracker.newEvent().page("home").event("e").action("a").trackImmediate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DataTracker.FLUSH_DELAY));
        Thread.sleep(200);
        assertTrue(server.requests(null).isEmpty());
    }

    private List<Map<String, Object>> await(String topic, int count) throws InterruptedException {
        for (int i = 0; i < 500 && tracker.events(topic).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, tracker.events(topic).size());
        return tracker.events(topic);
    }
}
