/*
 * Tests the daily play time GCenterTools keeps in preferences under key_record_day and
 * key_record_time. storeUseTime adds to today's total and writes the current day. If the stored
 * day is not today, the total reads 0 and the next store starts again from zero.
 */
package com.quaveza.gcenter.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The day's play time the teen protection keeps: added up within a day, restarted on another.
 */
@RunWith(RobolectricTestRunner.class)
public class GCenterToolsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        App.init(app);
    }

    /**
     * storeUseTime does not take effect at once, so this polls up to 200 times at 10 ms (about 2
     * s) until the total matches. It then asserts either way, so a timeout fails and shows the
     * last value.
     */
    private static void awaitUseTime(long expected) throws InterruptedException {
        for (int i = 0; i < 200 && GCenterTools.getTodayUseTime() != expected; i++) {
            Thread.sleep(10);
        }
        assertEquals(Long.valueOf(expected), GCenterTools.getTodayUseTime());
    }

    @Test
    public void useTimeAddsUpWithinTheDay() throws InterruptedException {
        assertEquals(Long.valueOf(0), GCenterTools.getTodayUseTime());

        GCenterTools.storeUseTime(300);
        awaitUseTime(300);
        GCenterTools.storeUseTime(200);
        awaitUseTime(500);
        assertEquals(GCenterTools.getCurrentDay(), PreferenceUtil.getInt(app, "key_record_day"));
    }

    @Test
    public void useTimeRestartsOnAnotherDay() throws InterruptedException {
        // For any non-negative day d, d % 28 + 1 never equals d: day 28 gives 1 and day 5 gives 6.
        // The stored day is therefore always another day.
        PreferenceUtil.putInt(app, "key_record_day", GCenterTools.getCurrentDay() % 28 + 1);
        PreferenceUtil.putLong(app, "key_record_time", 9000);
        assertEquals(Long.valueOf(0), GCenterTools.getTodayUseTime());

        GCenterTools.storeUseTime(200);
        awaitUseTime(200);
        assertEquals(GCenterTools.getCurrentDay(), PreferenceUtil.getInt(app, "key_record_day"));
    }
}
