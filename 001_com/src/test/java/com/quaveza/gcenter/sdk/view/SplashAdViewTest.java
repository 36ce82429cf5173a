package com.quaveza.gcenter.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.core.common.App;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The splash-ad overlay: it stays at least the exposure time, its bar runs below 95 % until then,
 * then it offers skip and leaves after the countdown; a close asked for early waits for the exposure
 * time and leaves without skip. The view reads the wall clock: its package is instrumented so that
 * the clock follows the looper's (frames move it a little too, hence the wide times).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.quaveza.gcenter.sdk.view")
public class SplashAdViewTest {

    private final List<String> states = new ArrayList<>();
    private final IGCViewStateListener listener = new IGCViewStateListener() {
        @Override
        public void show(View view, String msg) {
            states.add("show");
        }

        @Override
        public void hide(View view, String msg) {
            states.add("hide");
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        App.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // an animation would run to its end, clock and all, inside each idle
        ValueAnimator.setDurationScale(0f);
    }

    @After
    public void tearDown() {
        ValueAnimator.setDurationScale(1f);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static SplashAdView.Options options(long exposure, long maxRun, long countdown) {
        SplashAdView.Options options = new SplashAdView.Options();
        options.setExposureTimeLong(0);
        assertEquals(6000, options.exposureTimeLong);
        options.setExposureTimeLong(exposure);
        options.setMaxProgressRunTimeLong(maxRun);
        options.setCountDownCloseTime(countdown);
        return options;
    }

    @Test
    public void skipComesAfterTheExposureTimeAndTheViewLeavesAfterTheCountdown() {
        SplashAdView view = new SplashAdView(activity);
        view.show(activity, options(20000, 40000, 10000), listener);
        TextView skip = view.findViewById(R.id.ad_splash_close);
        View bar = view.findViewById(R.id.ad_splash_progress);
        assertSame(activity.findViewById(android.R.id.content), view.getParent());

        idle(3000);
        int running = bar.getLayoutParams().width;
        assertEquals(View.GONE, skip.getVisibility());

        idle(20000);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("跳过", skip.getText().toString());
        int full = bar.getLayoutParams().width;
        assertTrue(running + " of " + full, running > 0 && running < full * 95 / 100);
        assertEquals("[show]", states.toString());

        idle(12000);
        assertNull(view.getParent());
        assertEquals("[show, hide]", states.toString());
    }

    @Test
    public void earlyCloseWaitsForTheExposureTimeWithoutSkip() {
        SplashAdView view = new SplashAdView(activity);
        view.show(activity, options(20000, 60000, 30000), listener);
        view.close();

        idle(3000);
        assertSame(activity.findViewById(android.R.id.content), view.getParent());

        idle(20000);
        assertNull(view.getParent());
        assertEquals(View.GONE, view.findViewById(R.id.ad_splash_close).getVisibility());
        assertEquals("[show, hide]", states.toString());
    }
}
