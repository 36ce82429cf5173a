/*
 * Tests DataTracker's two delivery paths against a TrackerServer registered for MAIN_HOST. Two
 * page events and a command event are sent with track(), and an inno event with trackImmediate().
 * The inno event arrives while MAIN_HOST has still had no request. Advancing the main looper by
 * FLUSH_DELAY then yields exactly one /report post holding both page events, and the command event
 * also arrives. await polls a topic's event list until it reaches the expected count.
 */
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;
import stubs.server.TrackerServer;

/**
 * Events reach the stand-in tracker servers (as the SDK's DataTrackerProvider configures them) through
 * gc.http.redirect: queued ones in one post per address and topic after the flush delay, immediate
 * ones at once.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTrackerTest {

    private static final String MAIN_HOST = "logserver.tracker.example";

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
        server.stop();
    }

    @Test
    public void trackedEventsGoInOneBatchAfterTheDelayImmediateOnesAtOnce() throws Exception {
        DataTracker.newEvent().page("home", "tab1").event("view_page").action("show").onPageShow().track();
        DataTracker.newCmdEvent().cmd(7).map(Collections.singletonMap("dtu", "c1")).topic("topic_cmd").track();
        DataTracker.newEvent().page("home", "tab1").event("use_time").action("leave").onPageLeave().track();
        DataTracker.newInnoEvent().app("game").page("psp").event("e").action("a").encrypt(true)
                .extendInfo(Collections.singletonMap("k", "v")).trackImmediate();

        Map<String, Object> inno = await("gcdemo_inno", 1).get(0);
        assertEquals("game", inno.get("app"));
        assertEquals(Collections.singletonMap("k", "v"), inno.get("extend_info"));
        // The immediate event did not flush the queued ones: MAIN_HOST has received nothing yet.
        assertTrue(server.requests(MAIN_HOST).isEmpty());

        // Advancing the looper clock by FLUSH_DELAY fires the delayed flush.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DataTracker.FLUSH_DELAY));
        assertNotNull(server.await(MAIN_HOST, "/report", 5000));
        // the app's own start events may share the batch: look at this test's page only
        List<Map<String, Object>> home = new ArrayList<>();
        for (Map<String, Object> event : tracker.events("gcdemo_main")) {
            if ("home".equals(event.get("page"))) {
                home.add(event);
            }
        }
        // The events come in tracking order, view_page then use_time, and only the second, sent
        // after onPageLeave, is checked for a duration key.
        assertEquals(2, home.size());
        assertEquals("gcdemo", home.get(0).get("app"));
        assertEquals("view_page", home.get(0).get("event"));
        assertTrue(home.get(1).containsKey("duration"));
        // A single request to MAIN_HOST shows that both page events travelled in one post.
        assertEquals(1, server.requests(MAIN_HOST).size());
        Map<String, Object> cmd = await("topic_cmd", 1).get(0);
        // The command number is compared as the double 7.0, the form in which the parsed event
        // holds it.
        assertEquals(7.0, cmd.get("cmd"));
        assertEquals("c1", cmd.get("dtu"));
    }

    private List<Map<String, Object>> await(String topic, int count) throws InterruptedException {
        // At most 500 rounds of idle plus a 10 ms sleep, about 5 s. The count must then match
        // exactly, so an extra event also fails.
        for (int i = 0; i < 500 && tracker.events(topic).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, tracker.events(topic).size());
        return tracker.events(topic);
    }
}
