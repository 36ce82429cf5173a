package com.quaveza.gcenter.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.interfaces.ICallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The play-time watch of the anti-addiction check, with the timings it is given there: a heartbeat
 * every 2 minutes, a report at most every 10 minutes, after a 5 s delay.
 */
@RunWith(RobolectricTestRunner.class)
public class GCPlayWatchTaskTest {

    private static final long MINUTE = 60 * 1000;

    private final List<String> reports = new ArrayList<>();
    private GCPlayWatchTask task;

    @Before
    public void setUp() {
        // the clock starts near 0: let a report interval pass so the first heartbeat reports
        idle(11 * MINUTE);
        task = new GCPlayWatchTask();
        task.delay = 5000;
        task.freshInterval = 2 * MINUTE;
        task.taskInterval = 10 * MINUTE;
        task.totalTimes = GCPlayWatchTask.REPORT_ALL_TIME;
        task.setCallback(new ICallBack<String>() {
            @Override
            public void onCallBack(int code, String result) {
                assertEquals(GCCode.CODE_SUCCESS, code);
                reports.add(result);
            }
        });
    }

    @After
    public void tearDown() {
        task.destroy();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void reportsAfterTheDelayThenOncePerInterval() {
        task.attachToHandler();
        idle(4000);
        assertEquals(0, reports.size());
        idle(1000);
        assertEquals(1, reports.size());

        // heartbeats at 2, 4, 6, 8 minutes do not report; the one at 10 does
        idle(9 * MINUTE);
        assertEquals(1, reports.size());
        idle(MINUTE);
        assertEquals(2, reports.size());
        assertTrue(task.isHandlerAttached());
    }

    @Test
    public void reportsRunOutAfterTotalTimes() {
        task.totalTimes = 2;
        task.attachToHandler();
        idle(60 * MINUTE);

        assertEquals(2, reports.size());
        assertFalse(task.isHandlerAttached());
    }

    @Test
    public void forcedReportComesAtOnceAndRestartsTheInterval() {
        task.attachToHandler();
        idle(5000);
        task.forceExecTask(3 * MINUTE);
        idle(3 * MINUTE);
        assertEquals("force success", reports.get(1));

        // the next report is 10 minutes after the forced one, not after the first
        idle(9 * MINUTE);
        assertEquals(2, reports.size());
        idle(2 * MINUTE);
        assertEquals(3, reports.size());
    }

    @Test
    public void stoppedTaskReportsNothingUntilStarted() {
        task.attachToHandler();
        idle(5000);
        task.stop();
        task.forceExecTask(0);
        idle(30 * MINUTE);
        assertEquals(1, reports.size());

        // a start sends a heartbeat at once, which reports since the interval has passed
        task.start();
        idle(0);
        assertEquals(2, reports.size());
    }
}
